package com.eltevia.idcard.views.card.form;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import common.lib.widget.form.LabeledInputField;
import common.lib.widget.radio.RadioButtonItem;

import com.eltevia.network.idcard.vo.MyCardVO;
import com.eltevia.sdk.utils.StringUtils;
import com.eltevia.sdk.utils.log.Logger;

import kr.ac.zenvodor.mobile.R;

public class FormUsimMemberVM {
    public static final int GENDER_INDEX_MALE = 0;
    public static final int GENDER_INDEX_FEMALE = 1;

    public LabeledInputField labelName;
    public LabeledInputField labelEmployeeNo;
    public LabeledInputField labelDepartment;
    public LabeledInputField labelDateOfBirth;

    public RadioButtonItem[] radioButtonGroup;

    public final ObservableInt inputFieldContainerVisible = new ObservableInt(View.GONE);

    public final ObservableField<String> titleGender = new ObservableField<>();

    public FormUsimMemberVM(Context context, boolean isStudent) {

        this.radioButtonGroup = new RadioButtonItem[2];

        Resources res = context.getResources();

        labelName = new LabeledInputField(
                res.getString(R.string.name),
                1,
                2);

        String empNoText;
        String departmentText;
        if (isStudent) {
          empNoText = res.getString(R.string.stu_no);
          departmentText = res.getString(R.string.stu_department);
        } else {
          empNoText = res.getString(R.string.employee_no);
          departmentText = res.getString(R.string.department);
        }

        labelEmployeeNo = new LabeledInputField(
                empNoText,
                1,
                2);

        labelDepartment = new LabeledInputField(
                departmentText,
                1,
                2);

        labelDateOfBirth = new LabeledInputField(
                res.getString(R.string.date_of_birth),
                1,
                2);
        labelDateOfBirth.hint.set(res.getString(R.string.date_of_birth_hint));

        titleGender.set(res.getString(R.string.gender));
        radioButtonGroup[GENDER_INDEX_MALE] = new RadioButtonItem(
                GENDER_INDEX_MALE,
                res.getString(R.string.male));

        radioButtonGroup[GENDER_INDEX_FEMALE] = new RadioButtonItem(
                GENDER_INDEX_FEMALE,
                res.getString(R.string.female));
    }

    public ObservableInt getInputFieldContainerVisible() {
        return inputFieldContainerVisible;
    }

    public LabeledInputField getLabelDateOfBirth() {
        return labelDateOfBirth;
    }

    public LabeledInputField getLabelDepartment() {
        return labelDepartment;
    }

    public LabeledInputField getLabelEmployeeNo() {
        return labelEmployeeNo;
    }

    public LabeledInputField getLabelName() {
        return labelName;
    }

    public RadioButtonItem[] getRadioButtonGroup() {
        return radioButtonGroup;
    }

    public int getSelectedRadioGroup() {
        for (RadioButtonItem radioButtonItem : radioButtonGroup) {
            if ( (radioButtonItem != null) && (radioButtonItem.checked.get()) ) {
                return radioButtonItem.getIndex();
            }
        }
        return -1;
    }

    public ObservableField<String> getTitleGender() {
        return titleGender;
    }

    public void initDayOfBirth(EditText dayOfBirthEditText) {
        if (dayOfBirthEditText != null) {
            dayOfBirthEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // yyMMdd 6
            dayOfBirthEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        }
    }

    public void initialize(MyCardVO card, boolean isKorLocale, boolean isStudent) {
        try {
            String userName = card.getUserName(isKorLocale);
            String departmentName = card.getFullDepartmentName(isKorLocale, isStudent);
            labelName.value.set(StringUtils.nullToEmpty(userName));
            labelEmployeeNo.value.set(StringUtils.nullToEmpty(card.getUserId()));
            labelDepartment.value.set(StringUtils.nullToEmpty(departmentName));
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
    }

    public void setSelectedRadioGroup(int newCheckIndex) {
        if ((newCheckIndex < 0) || (newCheckIndex >= radioButtonGroup.length)) {
            return;
        }
        for (RadioButtonItem radioButtonItem : radioButtonGroup) {
            if (radioButtonItem != null) {
                radioButtonItem.checked.set(newCheckIndex == radioButtonItem.getIndex());
            }
        }
    }
}
