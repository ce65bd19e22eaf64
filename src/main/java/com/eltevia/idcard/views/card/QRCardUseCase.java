/*
 * Callbacks for the QR card view, each given the View that triggered it.
 */
package com.eltevia.idcard.views.card;

import android.view.View;

public interface QRCardUseCase {
    void onLostCard(View view);

    void onClickNfcIcon(View view);

    void onShowQRCodeDetail(View view);

    void onRefreshQRCode(View view);
}
