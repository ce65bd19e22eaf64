/*
 * Abstract binding for a loading list row with a progress image and a message text. Its concrete
 * subclass turns the nullable loading flag and message into the row's visibility and text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final TextView messageView;

  /**
   * A Boolean rather than boolean, so null is allowed; the subclass reads null as false.
   */
  @Bindable
  protected Boolean loading;

  @Bindable
  protected String message;

  protected LoadingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView progressImage, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressImage = progressImage;
    this.messageView = messageView;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  public abstract void setMessage(@Nullable String message);
}
