/*
 * Dialog for choosing a campus, a term from the stored term list, and whether to keep the saved
 * state. The constructor inflates the layout and sets the texts. setCampusPrefs and
 * setSelectedCampus fill the controls, and the getters read the choices back as codes and indexes.
 * setCampusPrefs must run first, because the spinner has no adapter and no terms until then.
 */
package campus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.eltevia.network.attend.response.ResCampusTermList;
import com.eltevia.sdk.R;
import com.eltevia.sdk.ui.component.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import app.attendance.Campus;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StringResources;
import prefs.CampusPrefs;

/**
 * 캠퍼스(관악/연건)와 연건 캠퍼스 학기를 고르는 다이얼로그
 */
public class CampusPicker extends CustomDialog {
    private final RadioGroup radioGroup;
    private final Spinner termSpinner;
    private final CheckBox saveStateCheck;

    public CampusPicker(Activity activity) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(LayoutRes.dialog_choose_campus, null);
        radioGroup = content.findViewById(IdRes2.radioGroup);
        termSpinner = content.findViewById(IdRes2.spHakgi);
        saveStateCheck = content.findViewById(IdRes2.includeSavedState);
        setContentContainer(content);
        setTitle(activity.getString(StringResources.title_choose_campus));
        setPositiveButtonText(activity.getString(R.string.button_ok));
        setNegativeButtonText(activity.getString(R.string.button_cancel));
    }

    /** 연건 캠퍼스 학기 목록을 표시한다 */
    public void setCampusPrefs(CampusPrefs campusPrefs) {
        List<String> terms = new ArrayList<>();
        // Term labels are added in list order, so a spinner position is also an index into
        // getYeongeonTermList.
        for (ResCampusTermList.TermList term : campusPrefs.getYeongeonTermList()) {
            terms.add(term.getYearTerm());
        }
        termSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, terms));
        saveStateCheck.setChecked(campusPrefs.isSaveState());
    }

    public void setSelectedCampus(Campus campus) {
        // Any campus other than YEONGEON, null included, selects the Gwanak button.
        radioGroup.check(campus == Campus.YEONGEON ? IdRes2.includeYeongeon : IdRes2.includeGwanak);
    }

    public void setCancelEnabled(boolean enabled) {
        // With false, the BACK key no longer cancels the dialog.
        setCancelable(enabled);
    }

    public int getSelectedCampusIndex() {
        // Any checked id other than the Yeongeon button, including -1 when nothing is checked,
        // yields the Gwanak code.
        return radioGroup.getCheckedRadioButtonId() == IdRes2.includeYeongeon
                ? Campus.YEONGEON.getCode() : Campus.GWANAK.getCode();
    }

    public int getSelectedTermIndex() {
        // The spinner reports -1 when nothing is selected, for example with an empty term list;
        // that value is raised to 0.
        return Math.max(termSpinner.getSelectedItemPosition(), 0);
    }

    public boolean isSaveState() {
        return saveStateCheck.isChecked();
    }
}
