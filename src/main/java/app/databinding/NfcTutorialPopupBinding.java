/*
 * Declares the binding for a popup layout with three image views and a message text. It exposes
 * these views as fixed, non-null fields and leaves storing the bindable popup use case to a
 * concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.idcard.views.guide.NfcTutorialPopupUseCase;

public abstract class NfcTutorialPopupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView messageText;

  @Bindable
  protected NfcTutorialPopupUseCase popupUseCase;

  protected NfcTutorialPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.messageText = messageText;
  }

  /**
   * Subclasses must store the value in popupUseCase; null is accepted.
   */
  public abstract void setPopupUseCase(@Nullable NfcTutorialPopupUseCase popupUseCase);
}
