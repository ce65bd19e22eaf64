package bindingadapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** 바인딩된 Drawable 을 ImageView 에 넣는다 */
public class DrawableBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
