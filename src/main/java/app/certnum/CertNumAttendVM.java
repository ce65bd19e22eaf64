/*
 * Holds the four inputs of the attendance certification number for binding and joins them in
 * order; each starts as an empty string, so the joined value is empty before any input, and inputs
 * 1, 2, 3 and 4 give 1234.
 */
package app.certnum;

import androidx.databinding.ObservableField;

/**
 * 인증번호 4자리 입력값
 */
public class CertNumAttendVM {
    public final ObservableField<String> input1 = new ObservableField<>("");
    public final ObservableField<String> input2 = new ObservableField<>("");
    public final ObservableField<String> input3 = new ObservableField<>("");
    public final ObservableField<String> input4 = new ObservableField<>("");

    /** 입력된 인증번호 */
    public String getCertNum() {
        return input1.get() + input2.get() + input3.get() + input4.get();
    }
}
