/*
 * Callbacks bound to the terms screen's accept, cancel and checkbox views.
 */
package com.eltevia.idcard.views.terms;

import android.view.View;

public interface TermsUseCase {

    public void onAccept(View view);

    public void onCancel(View view);

    void onClickTermsAcceptButton(View view, boolean checked);
}
