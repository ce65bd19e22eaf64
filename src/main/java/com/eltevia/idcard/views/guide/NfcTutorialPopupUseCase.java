/*
 * Close and confirm callbacks for the NFC tutorial popup.
 */
package com.eltevia.idcard.views.guide;

import android.view.View;

public interface NfcTutorialPopupUseCase {
    void onClose(View view);

    void onConfirm(View view);
}
