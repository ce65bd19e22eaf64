/*
 * Holds the observable state for the USIM member form: four labeled inputs, a two-entry gender
 * radio group and a visibility flag for the extra input block. The fragment fills it once from the
 * card data, limits the birth-date field, and reads back the birth text and selected gender;
 * setSelectedRadioGroup keeps the radio choice exclusive, and each item's tag equals its array
 * index.
 */
package com.eltevia.idcard.views.card.form;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.labelinput.LabelInputItem;
import app.viewmodel.ItemViewModel;

import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.log.Logger;

import kr.ac.zenvodor.mobile.R;

public class FormUsimMemberVM {
    /**
     * Used both as array index and as item tag, so the tag returned by getSelectedRadioGroup can
     * be compared with these constants.
     */
    public static final int GENDER_INDEX_MALE = 0;
    public static final int GENDER_INDEX_FEMALE = 1;

    public LabelInputItem labelName;
    public LabelInputItem labelEmployeeNo;
    public LabelInputItem labelDepartment;
    public LabelInputItem labelDateOfBirth;

    public ItemViewModel[] radioButtonGroup;

    /**
     * Hidden by default; the fragment shows it only when the telecom is LGU.
     */
    public final ObservableInt inputFieldContainerVisible = new ObservableInt(View.GONE);

    public final ObservableField<String> titleGender = new ObservableField<>();

    public FormUsimMemberVM(Context context, boolean isStudent) {

        // Two slots, indexed by the GENDER_INDEX constants.
        this.radioButtonGroup = new ItemViewModel[2];

        Resources res = context.getResources();

        labelName = new LabelInputItem(
                res.getString(R.string.name),
                1,
                2);

        String empNoText;
        String departmentText;
        // Students get student-number and student-department labels instead of the employee ones.
        if (isStudent) {
          empNoText = res.getString(R.string.stu_no);
          departmentText = res.getString(R.string.stu_department);
        } else {
          empNoText = res.getString(R.string.employee_no);
          departmentText = res.getString(R.string.department);
        }

        labelEmployeeNo = new LabelInputItem(
                empNoText,
                1,
                2);

        labelDepartment = new LabelInputItem(
                departmentText,
                1,
                2);

        labelDateOfBirth = new LabelInputItem(
                res.getString(R.string.date_of_birth),
                1,
                2);
        labelDateOfBirth.getHint().set(res.getString(R.string.date_of_birth_hint));

        titleGender.set(res.getString(R.string.gender));
        radioButtonGroup[GENDER_INDEX_MALE] = new ItemViewModel(
                GENDER_INDEX_MALE,
                res.getString(R.string.male));

        radioButtonGroup[GENDER_INDEX_FEMALE] = new ItemViewModel(
                GENDER_INDEX_FEMALE,
                res.getString(R.string.female));
    }

    public ObservableInt getInputFieldContainerVisible() {
        return inputFieldContainerVisible;
    }

    public LabelInputItem getLabelDateOfBirth() {
        return labelDateOfBirth;
    }

    public LabelInputItem getLabelDepartment() {
        return labelDepartment;
    }

    public LabelInputItem getLabelEmployeeNo() {
        return labelEmployeeNo;
    }

    public LabelInputItem getLabelName() {
        return labelName;
    }

    public ItemViewModel[] getRadioButtonGroup() {
        return radioButtonGroup;
    }

    /**
     * Returns the tag of the first checked item, or -1 when none is checked, which the fragment
     * turns into the choose-gender alert.
     */
    public int getSelectedRadioGroup() {
        for (ItemViewModel radioButtonItem : radioButtonGroup) {
            if ( (radioButtonItem != null) && (radioButtonItem.getChecked().get()) ) {
                return radioButtonItem.getTag();
            }
        }
        return -1;
    }

    public ObservableField<String> getTitleGender() {
        return titleGender;
    }

    public void initDayOfBirth(EditText dayOfBirthEditText) {
        if (dayOfBirthEditText != null) {
            // Digits only, up to six, which is the exact length validateFormValue demands before
            // parsing the first two characters as a year.
            dayOfBirthEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // yyMMdd 6
            dayOfBirthEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        }
    }

    /**
     * A null card or a failing getter throws inside the try and is only logged, so the fields
     * after the failing step are left unset.
     */
    public void initialize(MyCardVO card, boolean isKorLocale, boolean isStudent) {
        try {
            String userName = card.getUserName(isKorLocale);
            String departmentName = card.getFullDepartmentName(isKorLocale, isStudent);
            labelName.getInputText().set(StringUtils.nullToEmpty(userName));
            labelEmployeeNo.getInputText().set(StringUtils.nullToEmpty(card.getUserId()));
            labelDepartment.getInputText().set(StringUtils.nullToEmpty(departmentName));
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
    }

    public void setSelectedRadioGroup(int newCheckIndex) {
        // Out-of-range indexes, including -1, are ignored and leave the current choice as it is.
        if ((newCheckIndex < 0) || (newCheckIndex >= radioButtonGroup.length)) {
            return;
        }
        for (ItemViewModel radioButtonItem : radioButtonGroup) {
            if (radioButtonItem != null) {
                // Checks the item whose tag matches and clears every other one, so at most one
                // choice is checked.
                radioButtonItem.getChecked().set(newCheckIndex == radioButtonItem.getTag());
            }
        }
    }
}
