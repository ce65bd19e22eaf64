/*
 * Binds a layout that holds a web view and a progress bar inside a RelativeLayout root. It has no
 * variables and no observed fields, so its binding work comes down to clearing dirty flags. The
 * public constructor lets mapBindings fill a three-slot array, with the root at 0 and the
 * id-matched views at 1 and 2. It then casts those slots into the superclass constructor.
 * invalidateAll sets a single bit, and executeBindings simply clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.resource2.IdRes2;

import com.eltevia.component.webkit.CustomWebView;

public class ProgressWebViewBinding extends WebViewBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    @SuppressWarnings("unused")
    public ProgressWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProgressWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares zero observable slots, since nothing here registers for change callbacks.
        super(bindingComponent, root, 0, (ProgressBar) bindings[2]
            , (RelativeLayout) bindings[0]
            , (CustomWebView) bindings[1]
        );

        this.container.setTag(null);
        this.setRootTag(root);

        this.invalidateAll();
    }

    static {
        // This static block runs when the class is initialized, before any constructor, so the
        // table is ready even though it appears after the constructors.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.webview, 1);
        sViewsWithIds.put(IdRes2.progress, 2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

        // batch finished
    }
}
