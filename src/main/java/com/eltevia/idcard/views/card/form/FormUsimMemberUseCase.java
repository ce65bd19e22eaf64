/*
 * Actions the USIM member form binds to: cancel, submit and the two gender choices.
 */
package com.eltevia.idcard.views.card.form;

import android.view.View;

public interface FormUsimMemberUseCase {
    void onCancel(View view);
    void onSubmit(View view);
    void setSelectedGengerTypeMale(View view);
    void setSelectedGengerTypeFemale(View view);
}
