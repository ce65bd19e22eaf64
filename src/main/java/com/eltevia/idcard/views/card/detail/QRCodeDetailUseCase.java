/*
 * The QR code detail view's single callback, for closing it.
 */
package com.eltevia.idcard.views.card.detail;

import android.view.View;

public interface QRCodeDetailUseCase {
    void onClose(View view);
}
