/*
 * View model of one label-and-input row for data binding. Each part is an observable field, and
 * Lombok's @Getter gives each one a getter so bound views see changes.
 */
package app.labelinput;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;

import lombok.Getter;

/**
 * 이름표와 입력값 한 줄: 배경, 이름표와 그 폭, 입력값과 그 폭, 힌트
 */
@Getter
public class LabelInputItem {
    private final ObservableField<Drawable> background = new ObservableField<>();
    private final ObservableField<String> label = new ObservableField<>();
    /**
     * The weights set the share of the row's width, default 1 until the constructor sets them.
     */
    private final ObservableFloat labelWeight = new ObservableFloat(1f);
    private final ObservableField<String> inputText = new ObservableField<>();
    private final ObservableFloat inputWeight = new ObservableFloat(1f);
    private final ObservableField<String> hint = new ObservableField<>();

    public LabelInputItem(String label, float labelWeight, float inputWeight) {
        this.label.set(label);
        this.labelWeight.set(labelWeight);
        this.inputWeight.set(inputWeight);
        // The input starts as "" rather than null. Background and hint stay null until set.
        this.inputText.set("");
    }
}
