/*
 * Binds an AttendStateVM to a layout whose root shows the model's background and whose two text
 * views show the count, its colour and a count suffix. A long of dirty bits records what changed:
 * setAttendState and each of the model's four observable fields set their own bit, and
 * invalidateAll sets one bit that stands for everything. requestRebind schedules executeBindings,
 * which takes and clears the bits under the lock, re-registers the four observables of the current
 * model and pushes to each view only the values whose bits are set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.eltevia.attend.model.AttendStateVM;

public class AttendStateBindingImpl extends AttendStateBinding  {

    /**
     * No included layouts and no id-mapped views, so mapBindings finds all three views through
     * their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final TextView mCountSuffixView;

    /**
     * Bits: 0x1 text colour, 0x2 background, 0x4 count, 0x8 count suffix, 0x10 model replaced,
     * 0x20 full refresh. The field starts as all ones until the constructor's invalidateAll
     * narrows it to 0x20.
     */
    private long mDirtyFlags = -1;

    public AttendStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root layout, 1 the status text handed to the superclass, and
        // 2 the count suffix view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AttendStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, one per model field, matching cases 0 to 3 of
        // onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mCountSuffixView = (TextView) bindings[2];
        this.mCountSuffixView.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view even if no model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is attendState; any other id returns false so the caller knows it was not
        // applied here.
        if (5 == variableId) {
            setAttendState((AttendStateVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttendState(@Nullable AttendStateVM Item) {
        this.attendState = Item;
        synchronized(this) {
            // Only 0x10 is raised, yet it lies inside every mask used by executeBindings, so a new
            // model refreshes all four views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a bit is raised only for fieldId
        // 0, which is what ObservableField and ObservableInt report when set is called.
        switch (localFieldId) {
            case 0 :
                return onTextColorChanged((ObservableInt) object, fieldId);
            case 1 :
                return onBackgroundChanged((ObservableField<Drawable>) object, fieldId);
            case 2 :
                return onCountChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onCountSuffixChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onTextColorChanged(ObservableInt item_TextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBackgroundChanged(ObservableField<Drawable> item_Background, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountChanged(ObservableField<String> item_Count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountSuffixChanged(ObservableField<String> item_CountSuffix, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during the rebind raises a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemTextColorGet = 0;
        android.graphics.drawable.Drawable itemBackgroundGet = null;
        java.lang.String itemCountGet = null;
        java.lang.String itemCountSuffixGet = null;
        androidx.databinding.ObservableInt item_TextColor = null;
        AttendStateVM item = attendState;
        ObservableField<Drawable> item_Background = null;
        ObservableField<String> item_Count = null;
        ObservableField<String> item_CountSuffix = null;

        // 0x3f covers all six bits, so the fields are re-read and re-registered on any change;
        // with a null model all four locals stay null and registration detaches the previous
        // model's observables.
        if ((dirtyFlags & 0x3fL) != 0) {


                if (item != null) {
                    // read item.textColor
                    item_TextColor = item.textColor;
                    // read item.background
                    item_Background = item.background;
                    // read item.count
                    item_Count = item.count;
                    // read item.countSuffix
                    item_CountSuffix = item.countSuffix;
                }
            updateRegistration(0, item_TextColor);
            updateRegistration(1, item_Background);
            updateRegistration(2, item_Count);
            updateRegistration(3, item_CountSuffix);


            // Each mask is the field's own bit plus 0x30, so a value is re-read when it changed,
            // when the model was replaced or on a full refresh; a null observable leaves the
            // default 0 or null.
            if ((dirtyFlags & 0x31L) != 0) {

                        if (item_TextColor != null) {
                            // read item.textColor.get()
                            itemTextColorGet = item_TextColor.get();
                        }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                        if (item_Background != null) {
                            // read item.background.get()
                            itemBackgroundGet = item_Background.get();
                        }
            }
            // Example: a count change raises 0x4; 0x4 & 0x34 is non-zero so count is read, while
            // 0x31, 0x32 and 0x38 miss and the colour, background and suffix stay as they are.
            if ((dirtyFlags & 0x34L) != 0) {

                        if (item_Count != null) {
                            // read item.count.get()
                            itemCountGet = item_Count.get();
                        }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                        if (item_CountSuffix != null) {
                            // read item.countSuffix.get()
                            itemCountSuffixGet = item_CountSuffix.get();
                        }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            ViewBindingAdapter.setBackground(this.mRootLayout, itemBackgroundGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.mCountSuffixView, itemCountSuffixGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, itemCountGet);
        }
        // With no model the colour is the default 0, which as an ARGB value is fully transparent.
        if ((dirtyFlags & 0x31L) != 0) {

            this.statusText.setTextColor(itemTextColorGet);
        }
    }

}
