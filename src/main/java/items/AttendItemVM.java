/*
 * Bindable view model holding a title and an optional icon in ObservableFields. The fields are
 * created once and returned directly, so layouts see later set calls on them. The one-argument
 * constructor leaves the icon null.
 */
package items;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

/**
 * 제목과 아이콘(배경)을 가진 출결 메뉴 아이템 (설정 화면의 항목, 섹션 헤더)
 */
public class AttendItemVM {
    private final ObservableField<String> title = new ObservableField<>();
    private final ObservableField<Drawable> icon = new ObservableField<>();

    public AttendItemVM(String title) {
        this.title.set(title);
    }

    public AttendItemVM(String title, Drawable icon) {
        this.title.set(title);
        this.icon.set(icon);
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<Drawable> getIcon() {
        return icon;
    }
}
