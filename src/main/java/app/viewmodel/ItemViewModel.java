/*
 * Holds the bindable state of one selectable item. Lombok's @Getter gives a getter for every
 * field, and the observable fields notify bound views when set.
 */
package app.viewmodel;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import lombok.Getter;

/**
 * 선택형 항목(라디오/체크)의 상태: 사용 여부, 배경, 글자, 선택 여부, 태그
 */
@Getter
public class ItemViewModel {
    /**
     * Items start enabled and unchecked; background stays null until it is set.
     */
    private final ObservableBoolean enabled = new ObservableBoolean(true);
    private final ObservableField<Drawable> background = new ObservableField<>();
    private final ObservableField<String> text = new ObservableField<>();
    private final ObservableBoolean checked = new ObservableBoolean();
    private int tag;

    public ItemViewModel(int tag, String text) {
        this.tag = tag;
        this.text.set(text);
    }
}
