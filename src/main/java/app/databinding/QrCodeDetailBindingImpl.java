/*
 * Concrete QR detail binding whose only job is to make a tap on the background image call the use
 * case's onClose. setUseCase stores the use case, marks bit 0x1 and requests a rebind.
 * executeBindings, run after invalidateAll or any such change, binds the reused listener and
 * attaches it, or clears it when the use case is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource2.IdRes2;

import com.eltevia.idcard.views.card.detail.QRCodeDetailUseCase;

public class QrCodeDetailBindingImpl extends QrCodeDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The imgQR id is mapped to slot 2, so mapBindings puts that view where the constructor
        // reads qrImage.
        sViewsWithIds.put(IdRes2.imgQR, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private CloseClickListener closeListener;

    // DIRTY 플래그 세트는 2진수: 11
    private long dirtyFlags = -1;

    public QrCodeDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the background image and the QR image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private QrCodeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.backgroundImage.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 forces the first pass; the 0x3 mask below treats it the same as a use-case
            // change.
            dirtyFlags = 0x2L;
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
        if (7 == variableId) {
            setUseCase((QRCodeDetailUseCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUseCase(@Nullable QRCodeDetailUseCase UseCase) {
        this.useCase = UseCase;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are read and reset in one locked step, so a setUseCase call during this
        // pass schedules another rebind rather than being dropped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        QRCodeDetailUseCase useCase = this.useCase;
        CloseClickListener useCaseCloseAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null use case the listener local stays null, and the background loses its
                // click handler.
                if (useCase != null) {
                    // read useCase::onClose
                    useCaseCloseAndroidViewViewOnClickListener = (((closeListener == null) ? (closeListener = new CloseClickListener()) : closeListener).bind(useCase));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.backgroundImage.setOnClickListener(useCaseCloseAndroidViewViewOnClickListener);
        }
    }
    /**
     * Reused across passes; bind returns itself for a non-null use case and null otherwise, and
     * onClick forwards the tapped view to onClose.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private QRCodeDetailUseCase value;
        public CloseClickListener bind(QRCodeDetailUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClose(arg0); 
        }
    }
}
