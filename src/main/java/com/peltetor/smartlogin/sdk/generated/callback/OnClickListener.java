/*
 * Adapts Android's View.OnClickListener to a single callback interface, forwarding every click to
 * the Listener along with the instance's integer id.
 */
package com.peltetor.smartlogin.sdk.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;
    /**
     * Passed back as sourceId, so one Listener can tell apart the instances that share it.
     */
    public final int listenerId;

    public OnClickListener(Listener listener, int listenerId) {
        this.listener = listener;
        this.listenerId = listenerId;
    }

    @Override
    public void onClick(View view) {
        this.listener._internalCallbackOnClick(this.listenerId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
