/*
 * Sets an ImageView's drawable only when it differs by reference from the current one.
 */
package bindingadapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 이미지 뷰의 Drawable 바인딩
 */
public class DrawableBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view.getDrawable() != drawable) {
            view.setImageDrawable(drawable);
        }
    }
}
