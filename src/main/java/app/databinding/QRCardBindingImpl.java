/*
 * Binds a card's view model and use case to a card layout: four observable strings fill the title
 * and text views, and three views get click handlers that call the use case. The setters,
 * onFieldChange and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits under a lock and updates only the views whose
 * bits are set. The three listener objects are created once and reused, and each pass points them
 * at the current use case. The constructor maps the views from the root and invalidates
 * everything, so the first pass fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resource2.IdRes2;

import com.google.android.material.imageview.ShapeableImageView;
import com.eltevia.idcard.views.card.QRCardUseCase;
import com.eltevia.idcard.views.card.QRCardVM;

public class QRCardBindingImpl extends QRCardBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots 9 to 14 of the bindings array for views that are looked up by id
     * rather than bound to data.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    /**
     * Cached across passes; created on the first pass that has a non-null use case, then reused.
     */
    private QRCardBindingImpl.LostCardClickListener lostCardListener;
    private QRCardBindingImpl.DetailClickListener detailClickListener;
    private QRCardBindingImpl.RefreshClickListener refreshClickListener;
    // Bits: 1 line2, 2 line3, 4 line1, 8 title, 16 view model, 32 use case, 64 invalidate all.
    private long mDirtyFlags = -1L;

    public QRCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 15-slot array from the root: slots 0 to 8 are views with binding
        // expressions, and slots 9 to 14 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private QRCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding tracks, matching local field ids 0
        // to 3 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4, (Button) bindings[11], (CardView) bindings[12], (CardView) bindings[9], (ImageView) bindings[2], (ImageView) bindings[4], (ConstraintLayout) bindings[14], (ShapeableImageView) bindings[13], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[3], (TextView) bindings[10]);
        // The binding tags were needed only to find these views during mapping, so they are
        // cleared.
        super.frontImage.setTag(null);
        super.backImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        super.nameText.setTag(null);
        super.numberText.setTag(null);
        super.issueText.setTag(null);
        super.expiryText.setTag(null);
        super.statusText.setTag(null);
        this.setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings writes every text and listener.
        this.invalidateAll();
    }

    private boolean onChangeLine1(ObservableField<String> observable, int fieldId) {
        // Field id 0 means the whole value changed; returning true tells the base class to
        // schedule a rebind, and false ignores other ids.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeLine2(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeLine3(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeTitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable QRCardVM viewModel) {
        // Bit 16 is in the masks 81, 82, 84 and 88, so a new view model makes every text view
        // re-read its field.
        super.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 16L;
        }

        // 5 is the same variable id that setVariable routes to this setter.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setUseCase(@Nullable QRCardUseCase useCase) {
        // Bit 32 is in mask 96, so a new use case rebuilds all three click listeners.
        super.useCase = useCase;
        synchronized(this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls: 0 line2, 1 line3, 2 line1, 3 title.
        switch (localFieldId) {
            case 0:
                return this.onChangeLine2((ObservableField)object, fieldId);
            case 1:
                return this.onChangeLine3((ObservableField)object, fieldId);
            case 2:
                return this.onChangeLine1((ObservableField)object, fieldId);
            case 3:
                return this.onChangeTitle((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear the flags under the lock so a change that arrives during this pass sets
        // new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        QRCardVM viewModel = super.viewModel;
        QRCardUseCase useCase = super.useCase;
        String line2Val = null;
        String line3Val = null;
        String title = null;
        String line1Val = null;
        // 95 is 1+2+4+8+16+64, every text-related bit. If only line3 changed, the flags are 2, and
        // 2&81 is 0 but 2&82 is 2, so only line3 is read and only its two views are written.
        if ((dirtyFlags & 95L) != 0L) {
            if ((dirtyFlags & 81L) != 0L) {
                ObservableField<String> line2 = null;
                if (viewModel != null) {
                    line2 = viewModel.getLine2();
                }

                // Moves the change listener for slot 0 to this field; a null field unregisters it,
                // so after a view model swap the old field no longer triggers rebinds.
                this.updateRegistration(0, line2);
                if (line2 != null) {
                    line2Val = line2.get();
                }
            }

            if ((dirtyFlags & 82L) != 0L) {
                ObservableField<String> line3 = null;
                if (viewModel != null) {
                    line3 = viewModel.getLine3();
                }

                this.updateRegistration(1, line3);
                if (line3 != null) {
                    line3Val = line3.get();
                }
            }

            if ((dirtyFlags & 84L) != 0L) {
                ObservableField<String> line1 = null;
                if (viewModel != null) {
                    line1 = viewModel.getLine1();
                }

                this.updateRegistration(2, line1);
                if (line1 != null) {
                    line1Val = line1.get();
                }
            }

            if ((dirtyFlags & 88L) != 0L) {
                ObservableField<String> titleField = null;
                if (viewModel != null) {
                    titleField = viewModel.getTitle();
                }

                this.updateRegistration(3, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
        }

        RefreshClickListener refreshClickListenerWithUseCase = null;
        DetailClickListener detailClickListenerWithUseCase = null;
        LostCardClickListener lostCardListenerWithUseCase = null;
        // 96 is 32+64, set when the use case changed or everything was invalidated; with a null
        // use case the three listener locals stay null.
        if ((dirtyFlags & 96L) != 0L && useCase != null) {
            LostCardClickListener lostCard = this.lostCardListener;
            if (lostCard == null) {
                lostCard = new LostCardClickListener();
                this.lostCardListener = lostCard;
            }

            lostCardListenerWithUseCase = lostCard.withUseCase(useCase);
            DetailClickListener detail = this.detailClickListener;
            if (detail == null) {
                detail = new DetailClickListener();
                this.detailClickListener = detail;
            }

            detailClickListenerWithUseCase = detail.withUseCase(useCase);
            RefreshClickListener refresh = this.refreshClickListener;
            if (refresh == null) {
                refresh = new RefreshClickListener();
                this.refreshClickListener = refresh;
            }

            refreshClickListenerWithUseCase = refresh.withUseCase(useCase);
        }

        // This check is outside the null test, so a null use case clears the click listeners from
        // the three views.
        if ((dirtyFlags & 96L) != 0L) {
            super.frontImage.setOnClickListener(detailClickListenerWithUseCase);
            super.backImage.setOnClickListener(refreshClickListenerWithUseCase);
            super.expiryText.setOnClickListener(lostCardListenerWithUseCase);
        }

        if ((dirtyFlags & 88L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }

        if ((dirtyFlags & 84L) != 0L) {
            TextViewBindingAdapter.setText(super.nameText, line1Val);
        }

        if ((dirtyFlags & 81L) != 0L) {
            TextViewBindingAdapter.setText(super.numberText, line2Val);
        }

        // line3 is written to both issueText and statusText.
        if ((dirtyFlags & 82L) != 0L) {
            TextViewBindingAdapter.setText(super.issueText, line3Val);
            TextViewBindingAdapter.setText(super.statusText, line3Val);
        }

    }

    public boolean hasPendingBindings() {
        // True from construction until the first pass and after any setter or field change,
        // because each of them sets a bit.
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 64L;
        }

        this.requestRebind();
    }

    /**
     * Id 5 sets the view model and 7 the use case; any other id returns false. A value of the
     * wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            this.setViewModel((QRCardVM)variable);
        } else {
            if (7 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setUseCase((QRCardUseCase)variable);
        }

        return variableSet;
    }

    static {
        sIncludes = null;
        // The slot numbers must match the casts in the constructor, for example slot 11 is cast to
        // Button and slot 13 to ShapeableImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.cvSCardFront, 9);
        sViewsWithIds.put(IdRes2.txtTimeRemain, 10);
        sViewsWithIds.put(IdRes2.btnScardDetail, 11);
        sViewsWithIds.put(IdRes2.cvSCardBack, 12);
        sViewsWithIds.put(IdRes2.shpimgPhoto, 13);
        sViewsWithIds.put(IdRes2.lTopMenuContainer, 14);
    }

    /**
     * One instance is reused across passes; each pass replaces its use case in place.
     */
    public static class RefreshClickListener implements View.OnClickListener {
        private QRCardUseCase useCase;

        /**
         * Returns null for a null use case so the view is left without a listener rather than with
         * one that has nothing to call.
         */
        public QRCardBindingImpl.RefreshClickListener withUseCase(QRCardUseCase useCase) {
            this.useCase = useCase;
            return useCase == null ? null : this;
        }

        public void onClick(View arg0) {
            // Passes the clicked view through to the use case.
            this.useCase.onRefreshQRCode(arg0);
        }
    }

    /**
     * Same pattern as RefreshClickListener, but the click calls onShowQRCodeDetail; it is attached
     * to frontImage.
     */
    public static class DetailClickListener implements View.OnClickListener {
        private QRCardUseCase useCase;

        public QRCardBindingImpl.DetailClickListener withUseCase(QRCardUseCase useCase) {
            this.useCase = useCase;
            return useCase == null ? null : this;
        }

        public void onClick(View arg0) {
            this.useCase.onShowQRCodeDetail(arg0);
        }
    }

    /**
     * Same pattern again, but the click calls onLostCard; it is attached to expiryText.
     */
    public static class LostCardClickListener implements View.OnClickListener {
        private QRCardUseCase useCase;

        public QRCardBindingImpl.LostCardClickListener withUseCase(QRCardUseCase useCase) {
            this.useCase = useCase;
            return useCase == null ? null : this;
        }

        public void onClick(View arg0) {
            this.useCase.onLostCard(arg0);
        }
    }
}
