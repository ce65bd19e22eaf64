/*
 * Adapts CompoundButton's check-change callback into one Listener method that also receives an int
 * id. This lets one listener serve many buttons and tell them apart by id.
 */
package kr.ac.zenvodor.mobile.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Listener listener;
    public final int listenerId;

    public OnCheckedChangeListener(Listener listener, int listenerId) {
        this.listener = listener;
        this.listenerId = listenerId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Forwards the button and its new checked state unchanged, tagged with the id given at
        // construction.
        this.listener._internalCallbackOnCheckedChanged(this.listenerId, button, checked);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked);
    }
}
