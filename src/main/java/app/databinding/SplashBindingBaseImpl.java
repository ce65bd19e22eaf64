/*
 * Data binding implementation for the splash layout that places the root and six child views into
 * fixed slots and passes the children to the base class. It declares no binding variables or
 * observed fields, so executeBindings only clears the dirty flag, which invalidateAll sets and
 * hasPendingBindings reads under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource2.IdRes2;

public class SplashBindingBaseImpl extends SplashBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * A nonzero value means a rebind is pending; every read and write synchronizes on this.
     */
    private long dirtyFlags;

    static {
        viewIdsMap.put(IdRes2.imgLoading, 1);
        viewIdsMap.put(IdRes2.imgLogo, 2);
        viewIdsMap.put(IdRes2.imgLoading2, 3);
        viewIdsMap.put(IdRes2.txtGuide, 4);
        viewIdsMap.put(IdRes2.progressBar, 5);
        viewIdsMap.put(IdRes2.txtCopyright, 6);
    }

    public SplashBindingBaseImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdsMap));
    }

    private SplashBindingBaseImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot numbers follow viewIdsMap, so imgLoading is slot 1, imgLogo slot 2 and imgLoading2
        // slot 3; changing one side without the other hands the wrong view to the base.
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2], (ProgressBar) bindings[5], (TextView) bindings[6], (TextView) bindings[4]);
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // invalidateAll sets the flag to 1 and schedules a rebind, replacing the initial -1.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
