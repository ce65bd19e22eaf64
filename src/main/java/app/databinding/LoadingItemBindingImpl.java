/*
 * Concrete loading-row binding that shows the progress image only while loading is true, and shows
 * the message or, when it is null, a stock loading string. Setters store a variable, mark its
 * dirty bit and request a rebind. executeBindings later takes and clears the pending bits under
 * the lock and updates only the views whose inputs changed. invalidateAll marks everything, so the
 * first pass sets both views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resource2.StringResources;

public class LoadingItemBindingImpl extends LoadingItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit 0x1 means loading changed, 0x2 means message changed and 0x4 means refresh everything.
     * The masks 0x5 and 0x6 below pair each variable's bit with the full-refresh bit.
     */
    private long dirtyFlags = -1;

    public LoadingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the layout. The private constructor reads slot
        // 0 as the root LinearLayout, slot 1 as the progress image and slot 2 as the message view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.progressImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, replacing any pending bits with the full-refresh bit
            // 0x4, which both the 0x5 and 0x6 masks include.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (3 == variableId) {
            setMessage((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            // The flag is set inside the lock because executeBindings reads and clears it under
            // the same lock.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable String Message) {
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        // A local copy is taken and the field zeroed first, so a setter that runs during this pass
        // marks a new rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean loading = this.loading;
        java.lang.String message = this.message;

        int loadingProgressImageAndroidViewViewVISIBLEViewGONE = 0;
        java.lang.String dataMessage = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxLoading = false;
        boolean dataMessageNull = false;

        // With bit 0x1 or 0x4 set, loading is unboxed with null counted as false; for example,
        // null gives View.GONE and true gives View.VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {

                // read ViewDataBinding.safeUnbox(loading)
                androidxDatabindingViewDataBindingSafeUnboxLoading = ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLoading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read ViewDataBinding.safeUnbox(loading) ? View.VISIBLE : View.GONE
                loadingProgressImageAndroidViewViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Only a null message is detected here, so an empty string is kept and shown as is; the
        // following block swaps null for list_item_loading_next_page, read from the message view's
        // resources.
        if ((dirtyFlags & 0x6L) != 0) {

                // read message == null
                dataMessageNull = (message) == (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(dataMessageNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // a missing message falls back to the loading text
            dataMessage = ((dataMessageNull) ? (this.messageView.getResources().getString(StringResources.list_item_loading_next_page)) : (message));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.progressImage.setVisibility(loadingProgressImageAndroidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only views whose inputs changed are touched; a pass with just 0x1 set leaves the
            // text alone.
            TextViewBindingAdapter.setText(this.messageView, dataMessage);
        }
    }
}
