/*
 * Abstract binding for a QR code detail screen. It holds a background image and the QR image, plus
 * a bindable use case that the concrete subclass reads when wiring clicks.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.idcard.views.card.detail.QRCodeDetailUseCase;

public abstract class QrCodeDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView qrImage;

  /**
   * Filled only through setUseCase, and null until then.
   */
  @Bindable
  protected QRCodeDetailUseCase useCase;

  protected QrCodeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, ImageView qrImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.qrImage = qrImage;
  }

  public abstract void setUseCase(@Nullable QRCodeDetailUseCase useCase);
}
