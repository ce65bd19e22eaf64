/*
 * Holds the observable state of the top toolbar for data binding: a title, a background and three
 * icon slots, each paired with an ObservableInt visibility that layouts bind to. The title and
 * toolbar start visible and every icon starts GONE; setActionBarMode is the only method here that
 * changes a visibility, and it touches just the start icon.
 */
package actionbar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import lombok.Getter;

/** 액션바(상단 툴바) 상태 */
@Getter
public class ActionBarViewModel extends BaseObservable {

    /**
     * setActionBarMode shows the start icon only for BACK; NONE, and also a null mode, hide it.
     */
    public enum ActionBarMode {
        NONE, BACK
    }

    private final Resources resources;

    /**
     * The fields are public and final so bindings keep observing the same instances; callers
     * change values through set, never by reassigning a field.
     */
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableInt titleVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt toolbarVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableField<Drawable> background = new ObservableField<>();
    public final ObservableField<Drawable> startIcon = new ObservableField<>();
    public final ObservableInt startIconVisibility = new ObservableInt(View.GONE);
    public final ObservableField<Drawable> centerIcon = new ObservableField<>();
    public final ObservableInt centerIconVisibility = new ObservableInt(View.GONE);
    public final ObservableField<Drawable> endIcon = new ObservableField<>();
    public final ObservableInt endIconVisibility = new ObservableInt(View.GONE);

    public ActionBarViewModel(Resources resources) {
        this.resources = resources;
    }

    /** BACK: 뒤로가기 아이콘 표시, NONE: 숨김 */
    public void setActionBarMode(ActionBarMode mode) {
        startIconVisibility.set(mode == ActionBarMode.BACK ? View.VISIBLE : View.GONE);
    }
}
