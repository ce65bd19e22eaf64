package bindingadapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 데이터 바인딩: ImageView 의 이미지
 */
public class DrawableBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
