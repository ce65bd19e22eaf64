/*
 * Binds a list row that has a background icon, a text label and an arrow image. setItem and
 * setClickListener store values and set dirty bits, and the item's observable icon and title
 * fields set bits when they change. executeBindings then reads and clears the bits and updates
 * only the views whose inputs changed. The icon becomes the row background, the title becomes the
 * label text, and the wrapped listener handles clicks on the row root.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import items.AttendItemVM;
import app.resource2.IdRes2;

public class MenuItemBindingImpl extends AttendItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the arrow image id to slot 2, so mapBindings puts it where the superclass constructor
     * reads it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout itemRoot;
    /**
     * Created on the first bind that has a listener and reused afterwards, so later rebinds only
     * swap its inner listener.
     */
    private MenuItemBindingImpl.ArrowClickListener arrowListener;
    // Bits: 1 icon, 2 title, 4 item, 8 click listener, 16 invalidate all.
    private long mDirtyFlags = -1L;

    public MenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Asks for three view slots: 0 is the row root, 1 is the label, 2 is the arrow image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MenuItemBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The 2 reserves two observation slots, 0 for the icon field and 1 for the title field,
        // and onFieldChange dispatches on them.
        super(bindingComponent, root[0], 2, (ImageView) bindings[2], (TextView) bindings[1]);
        this.itemRoot = (RelativeLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.label.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty, so the first pass fills the views even if no variable is ever
        // set.
        this.invalidateAll();
    }

    private boolean onChangeIcon(ObservableField<Drawable> observable, int fieldId) {
        // Only fieldId 0 sets the bit and reports a change; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeTitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        super.clickListener = clickListener;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable AttendItemVM item) {
        super.item = item;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeIcon((ObservableField)object, fieldId);
            case 1:
                return this.onChangeTitle((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Bits are copied and cleared under the lock, so a change that arrives during binding sets
        // a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AttendItemVM item = super.item;
        View.OnClickListener clickListener = super.clickListener;
        String title = null;
        Drawable icon = null;
        // For example, setItem alone leaves 4: it matches 21 and 22, so both fields are re-read,
        // but not 24, so the click listener stays untouched.
        if ((dirtyFlags & 23L) != 0L) {
            if ((dirtyFlags & 21L) != 0L) {
                ObservableField<Drawable> iconField = null;
                if (item != null) {
                    iconField = item.getIcon();
                }

                // Moves slot 0 onto the current item's icon field, or unregisters it when the item
                // is null, so a previous item's changes no longer mark this row.
                this.updateRegistration(0, iconField);
                if (iconField != null) {
                    icon = iconField.get();
                }
            }

            if ((dirtyFlags & 22L) != 0L) {
                ObservableField<String> titleField = null;
                if (item != null) {
                    titleField = item.getTitle();
                }

                this.updateRegistration(1, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
        }

        MenuItemBindingImpl.ArrowClickListener androidViewViewOnClickListener = null;
        // When the listener bit is set and the listener is null, the wrapper stays null and the
        // row's click handler is cleared below.
        if ((dirtyFlags & 24L) != 0L && clickListener != null) {
            MenuItemBindingImpl.ArrowClickListener arrowListener = this.arrowListener;
            if (arrowListener == null) {
                arrowListener = new ArrowClickListener();
                this.arrowListener = arrowListener;
            }

            androidViewViewOnClickListener = arrowListener.withListener(clickListener);
        }

        if ((dirtyFlags & 21L) != 0L) {
            ViewBindingAdapter.setBackground(this.itemRoot, icon);
        }

        if ((dirtyFlags & 24L) != 0L) {
            this.itemRoot.setOnClickListener(androidViewViewOnClickListener);
        }

        if ((dirtyFlags & 22L) != 0L) {
            TextViewBindingAdapter.setText(this.label, title);
        }

    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Every mask in executeBindings includes 16, so this single bit makes the next pass
            // rewrite all views.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 and 4 are the same ids the setters pass to notifyPropertyChanged; any other id is left
        // unset and returns false.
        if (5 == variableId) {
            this.setItem((AttendItemVM)variable);
        } else {
            if (4 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setClickListener((View.OnClickListener)variable);
        }

        return variableSet;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.imgArrow, 2);
    }

    public static class ArrowClickListener implements View.OnClickListener {
        private View.OnClickListener listener;

        /**
         * Returning null for a null listener lets the caller set the result straight on a view to
         * turn clicks off.
         */
        public MenuItemBindingImpl.ArrowClickListener withListener(View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        public void onClick(View arg0) {
            this.listener.onClick(arg0);
        }
    }
}
