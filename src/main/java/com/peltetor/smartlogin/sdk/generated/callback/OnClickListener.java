package com.peltetor.smartlogin.sdk.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;
    public final int listenerId;

    public OnClickListener(Listener listener2, int i) {
        this.listener = listener2;
        this.listenerId = i;
    }

    @Override
    public void onClick(View view) {
        this.listener._internalCallbackOnClick(this.listenerId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int i, View view);
    }
}
