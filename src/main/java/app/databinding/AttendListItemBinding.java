/*
 * Binds one attendance row to a MainHeaderProVM and an optional click listener, using header views
 * inherited from the superclass plus ten views of its own. executeBindings registers each of the
 * view model's ten observables under a local id from 0 to 9. When one of them fires, onFieldChange
 * turns that id into one bit of dirtyFlags and a rebind is requested. The two setters set bits
 * 1024 and 2048, and invalidateAll sets 4096. executeBindings takes and clears the flags in one
 * step, then reads and writes only the views whose masks contain a set bit.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.resource2.IdRes2;
import com.eltevia.attend.model.MainHeaderProVM;

public class AttendListItemBinding extends MainHeaderProBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps the imgToday view id to slot 16 of the bindings array, which is the ImageView handed
     * first to the superclass constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that has a non-null listener and reused after that; each pass only
     * retargets it through bind.
     */
    private DelegatingClickListener delegatingClickListener;
    /**
     * Bit layout: bits 0–9 match the localFieldId of each observable, 1024 is a new view model,
     * 2048 a new click listener and 4096 a full invalidate. Starting at -1 marks everything dirty
     * until the constructor's invalidateAll replaces it. Every access goes through
     * synchronized(this).
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView academicNumText;
    @NonNull
    private final LinearLayout weekLayout;
    @NonNull
    private final TextView korDateText;
    @NonNull
    private final TextView weekText;
    @NonNull
    private final TextView engDateText;
    @NonNull
    private final ImageView attendStateIcon;
    @NonNull
    private final TextView lectureTimeText;
    @NonNull
    private final TextView professorText;
    @NonNull
    private final LinearLayout infoLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.imgToday, 16);
    }

    public AttendListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 17-slot array, where tagged views land at their
        // tag index and imgToday at 16; there are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private AttendListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the count of observable local ids that onFieldChange handles (0–9). The slots not
        // passed to the superclass are kept below as this class's own fields.
        super(bindingComponent, root, 10, (ImageView) bindings[16], (LinearLayout) bindings[5], (LinearLayout) bindings[7],
                (RelativeLayout) bindings[1], (TextView) bindings[3], (TextView) bindings[11], (TextView) bindings[2]);
        // The tags only served mapBindings to find each view, so they are cleared on every bound
        // view.
        leftContainer.setTag(null);
        rightContainer.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        academicNumText = (TextView) bindings[10];
        academicNumText.setTag(null);
        weekLayout = (LinearLayout) bindings[12];
        weekLayout.setTag(null);
        korDateText = (TextView) bindings[13];
        korDateText.setTag(null);
        weekText = (TextView) bindings[14];
        weekText.setTag(null);
        engDateText = (TextView) bindings[15];
        engDateText.setTag(null);
        attendStateIcon = (ImageView) bindings[4];
        attendStateIcon.setTag(null);
        lectureTimeText = (TextView) bindings[6];
        lectureTimeText.setTag(null);
        professorText = (TextView) bindings[8];
        professorText.setTag(null);
        infoLayout = (LinearLayout) bindings[9];
        infoLayout.setTag(null);
        container.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        countText.setTag(null);
        // Attaches this binding to the root view so the library can find it from the view later.
        setRootTag(root);
        // Runs last, once all fields are assigned, so the first executeBindings fills every view.
        // With no view model yet, texts bind to null, the shared visibility is 0 (VISIBLE), the
        // week layout is GONE and the English date shows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every rebind mask in executeBindings includes
            // 0x1000, so the other bits would add nothing.
            dirtyFlags = 4096L;
        }
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked, because it has no contained bindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 5 and 4 are the same ones passed to notifyPropertyChanged in the matching setters. A
        // false result tells the caller that this layout has no variable with that id.
        if (5 == variableId) {
            setViewModel((MainHeaderProVM) variable);
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches an id that executeBindings passed to updateRegistration, and its
        // handler sets bit 1 << id. An unknown id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeWeekText((ObservableField<Spanned>) object, fieldId);
            case 1:
                return onChangeVisibility((ObservableInt) object, fieldId);
            case 2:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeLocation((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeProfessor((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeInfoVisibility((ObservableInt) object, fieldId);
            case 6:
                return onChangeLectureTime((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeWeekTextEnabled((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeAttendState((ObservableField<Drawable>) object, fieldId);
            case 9:
                return onChangeAcademicNum((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeWeekText(ObservableField<Spanned> weekText, int fieldId) {
        // fieldId 0 is what an observable reports for a whole-value change, for example from
        // ObservableField.set. Any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibility(ObservableInt visibility, int fieldId) {
        // Bit 2 belongs to mask 0x1402, so a change here updates only the five views that share
        // this visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLocation(ObservableField<String> location, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProfessor(ObservableField<String> professor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInfoVisibility(ObservableInt infoVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLectureTime(ObservableField<String> lectureTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWeekTextEnabled(ObservableBoolean weekTextEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAttendState(ObservableField<Drawable> attendState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAcademicNum(ObservableField<String> academicNum, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Stores the listener, marks bit 2048, notifies observers of variable 4 and schedules a
        // rebind, in that order. Only the 0x1800 blocks react, so the view model's data is not
        // reread.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 2048;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MainHeaderProVM viewModel) {
        // Bit 1024 is in every field mask, so all ten observables are reread and re-registered
        // against the new instance. The click-listener blocks (0x1800) do not run.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1024;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The copy and the reset happen under one lock. A change that arrives while this method
        // runs therefore sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int textVisibility = 0;
        int engDateVisibility = 0;
        MainHeaderProVM viewModel = this.viewModel;
        Spanned weekText = null;
        Drawable attendStateDrawable = null;
        int korDateVisibility = 0;
        int infoViewVisibility = 0;
        boolean IsKorean = false;
        String academicNum = null;
        boolean isEnableWeekText = false;
        String title = null;
        int weekLayoutVisibility = 0;
        String location = null;
        String lectureTime = null;
        String professor = null;

        // only the parts whose dirty flags are set get read and rebound
        if ((((dirtyFlags & 0x17ffL) != 0))) {


            // 0x1401 means invalidate, new view model or weekText changed (bit 0). Example: after
            // setViewModel the flags are 0x400, and 0x400 & 0x1401 is not zero, so this block
            // runs.
            if ((dirtyFlags & 0x1401L) != 0) {
                ObservableField<Spanned> weekTextField = null;
                if (viewModel != null) {
                    weekTextField = viewModel.weekText;
                }
                // Moves the id-0 listener to the current weekText field, or drops it when the
                // field or the view model is null, so later changes reach onChangeWeekText.
                updateRegistration(0, weekTextField);
                if (weekTextField != null) {
                    weekText = weekTextField.get();
                }
            }
            if ((dirtyFlags & 0x1402L) != 0) {
                ObservableInt visibilityField = null;
                if (viewModel != null) {
                    visibilityField = viewModel.visibility;
                }
                updateRegistration(1, visibilityField);
                if (visibilityField != null) {
                    textVisibility = visibilityField.get();
                }
            }
            if ((dirtyFlags & 0x1404L) != 0) {
                ObservableField<String> titleField = null;
                if (viewModel != null) {
                    titleField = viewModel.title;
                }
                updateRegistration(2, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
            // isKorLocale is a plain field, not an observable. It is reread only on invalidate or
            // a new view model, and changing it alone never requests a rebind.
            if ((dirtyFlags & 0x1400L) != 0) {
                if (viewModel != null) {
                    IsKorean = viewModel.isKorLocale;
                }
                if ((dirtyFlags & 0x1400L) != 0) {
                    if (IsKorean) {
                        dirtyFlags |= 0x40000;
                        dirtyFlags |= 0x4000;
                    } else {
                        dirtyFlags |= 0x20000;
                        dirtyFlags |= 0x2000;
                    }
                }
                // Exactly one date text is visible: korDateText for the Korean locale, engDateText
                // otherwise. With a null view model IsKorean stays false, so the English one
                // shows.
                korDateVisibility = IsKorean ? View.VISIBLE : View.GONE;
                engDateVisibility = IsKorean ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1408L) != 0) {
                ObservableField<String> locationField = null;
                if (viewModel != null) {
                    locationField = viewModel.location;
                }
                updateRegistration(3, locationField);
                if (locationField != null) {
                    location = locationField.get();
                }
            }
            if ((dirtyFlags & 0x1410L) != 0) {
                ObservableField<String> professorField = null;
                if (viewModel != null) {
                    professorField = viewModel.professor;
                }
                updateRegistration(4, professorField);
                if (professorField != null) {
                    professor = professorField.get();
                }
            }
            if ((dirtyFlags & 0x1420L) != 0) {
                ObservableInt showInfoViewField = null;
                if (viewModel != null) {
                    showInfoViewField = viewModel.showInfoView;
                }
                updateRegistration(5, showInfoViewField);
                if (showInfoViewField != null) {
                    infoViewVisibility = showInfoViewField.get();
                }
            }
            if ((dirtyFlags & 0x1440L) != 0) {
                ObservableField<String> lectureTimeField = null;
                if (viewModel != null) {
                    lectureTimeField = viewModel.lectureTime;
                }
                updateRegistration(6, lectureTimeField);
                if (lectureTimeField != null) {
                    lectureTime = lectureTimeField.get();
                }
            }
            if ((dirtyFlags & 0x1480L) != 0) {
                ObservableBoolean isEnableWeekTextField = null;
                if (viewModel != null) {
                    isEnableWeekTextField = viewModel.isEnableWeekText;
                }
                updateRegistration(7, isEnableWeekTextField);
                if (isEnableWeekTextField != null) {
                    isEnableWeekText = isEnableWeekTextField.get();
                }
                if ((dirtyFlags & 0x1480L) != 0) {
                    if (isEnableWeekText) {
                        dirtyFlags |= 0x10000;
                    } else {
                        dirtyFlags |= 0x8000;
                    }
                }
                // The week layout is GONE unless the flag is true, which includes a null view
                // model or a null field.
                weekLayoutVisibility = isEnableWeekText ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1500L) != 0) {
                ObservableField<Drawable> icAttendStateField = null;
                if (viewModel != null) {
                    icAttendStateField = viewModel.icAttendState;
                }
                updateRegistration(8, icAttendStateField);
                if (icAttendStateField != null) {
                    attendStateDrawable = icAttendStateField.get();
                }
            }
            if ((dirtyFlags & 0x1600L) != 0) {
                ObservableField<String> academicNumField = null;
                if (viewModel != null) {
                    academicNumField = viewModel.academicNum;
                }
                updateRegistration(9, academicNumField);
                if (academicNumField != null) {
                    academicNum = academicNumField.get();
                }
            }
        }
        // Stays null unless the mask 0x1800 (invalidate or setClickListener) hits and a listener
        // is set; null then clears the icon's listener below.
        DelegatingClickListener clickListenerViewModel = null;

        if (((dirtyFlags & 0x1800L) != 0)) {


            if (clickListener != null) {
                // The single wrapper is reused and only retargeted; bind returns it for the
                // non-null listener checked just above.
                clickListenerViewModel = (delegatingClickListener == null) ? (delegatingClickListener = new DelegatingClickListener()) : delegatingClickListener;
                clickListenerViewModel = clickListenerViewModel.bind(clickListener);
            }
        }

        // All five views follow the one visibility observable. A null view model gives 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x1402) != 0) {

            this.leftContainer.setVisibility(textVisibility);
            this.rightContainer.setVisibility(textVisibility);
            this.infoLayout.setVisibility(textVisibility);
            this.titleText.setVisibility(textVisibility);
            this.subtitleText.setVisibility(textVisibility);
        }
        if ((dirtyFlags & 0x1600) != 0) {

            TextViewBindingAdapter.setText(this.academicNumText, academicNum);
        }
        if ((dirtyFlags & 0x1480) != 0) {

            this.weekLayout.setVisibility(weekLayoutVisibility);
        }
        if ((dirtyFlags & 0x1400) != 0) {

            this.korDateText.setVisibility(korDateVisibility);
            this.engDateText.setVisibility(engDateVisibility);
        }
        if ((dirtyFlags & 0x1401) != 0) {

            TextViewBindingAdapter.setText(this.weekText, weekText);
        }
        if ((dirtyFlags & 0x1500) != 0) {

            // The drawable is set as the icon's background, and null clears it.
            ViewBindingAdapter.setBackground(this.attendStateIcon, attendStateDrawable);
        }
        if ((dirtyFlags & 0x1800) != 0) {

            // Runs only for bits 2048 or 4096, so replacing the view model leaves the icon's
            // listener untouched.
            this.attendStateIcon.setOnClickListener(clickListenerViewModel);
        }
        if ((dirtyFlags & 0x1440) != 0) {

            TextViewBindingAdapter.setText(this.lectureTimeText, lectureTime);
        }
        if ((dirtyFlags & 0x1410) != 0) {

            TextViewBindingAdapter.setText(this.professorText, professor);
        }
        if ((dirtyFlags & 0x1420) != 0) {

            // The inherited container follows showInfoView, not the visibility value used for
            // infoLayout and the text views above.
            this.container.setVisibility(infoViewVisibility);
        }
        if ((dirtyFlags & 0x1408) != 0) {

            // Location text goes into the inherited subtitleText, and below the title goes into
            // countText.
            TextViewBindingAdapter.setText(this.subtitleText, location);
        }
        if ((dirtyFlags & 0x1404) != 0) {

            TextViewBindingAdapter.setText(this.countText, title);
        }
    }

    /**
     * Gives the view one stable listener object whose target bind can swap on later passes.
     */
    public static class DelegatingClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        public DelegatingClickListener bind(android.view.View.OnClickListener listener) {
            this.listener = listener;
            // Returns null for a null target, so the caller installs no listener at all.
            return this.listener == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Installed on a view only after bind returned this instance, so the target is
            // non-null here.
            this.listener.onClick(arg0);
        }
    }
}
