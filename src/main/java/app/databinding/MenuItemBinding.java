/*
 * Data-binding implementation for a menu item row. The setters for the view model and click
 * listener, and the change callbacks from four observable fields of the view model, each OR bits
 * into a shared dirty mask and request a rebind. executeBindings later takes a snapshot of the
 * mask, clears it, and writes only the affected values to the root layout and the two text views.
 * Every read and write of the mask happens under the instance lock. Bit 6 (0x40), set by
 * invalidateAll, is part of every mask tested in executeBindings, so it forces a full rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

public class MenuItemBinding extends MenuBtnBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private app.databinding.MenuItemBinding.ForwardingClickListener mClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;
    public MenuItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views into an array: index 0 is the root layout, and indexes
        // 1 and 2 are the text views passed to the superclass. The null sIncludes and
        // sViewsWithIds mean there are no included layouts or extra ID-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MenuItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 matches the four registration slots, 0 to 3, used by
        // updateRegistration and dispatched in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags on the collected views now that the views have been found.
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 on its own already matches every test in
                // executeBindings.
                mDirtyFlags = 0x40L;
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
        // IDs 5 and 4 match the values the setters pass to notifyPropertyChanged. Any other ID
        // changes nothing and returns false, and a value of the wrong type fails the cast.
        if (5 == variableId) {
            setViewModel((com.eltevia.attend.model.MenuBtnVM) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.eltevia.attend.model.MenuBtnVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is part of the masks 0x51, 0x52, 0x54 and 0x58, so a new view model makes all
            // four observables be read and registered again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // 0x20 appears only in mask 0x60, so only the click listener wrapping and
            // setOnClickListener run again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings.
        // Returning true reports that a dirty bit was set, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onBackgroundChanged((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onIconChanged((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean ObservableEnabled, int fieldId) {
        // Only field ID 0 sets the bit; a change reported with any other field ID is ignored and
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onBackgroundChanged(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ObservableBackground, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ObservableTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIconChanged(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ObservableIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a change that arrives while
        // binding is running sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean menuItemEnabled = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> menuItemIconField = null;
        android.graphics.drawable.Drawable menuItemIcon = null;
        com.eltevia.attend.model.MenuBtnVM menuItem = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> menuItemTitleField = null;
        java.lang.String menuItemTitle = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> menuItemBackgroundField = null;
        android.graphics.drawable.Drawable menuItemBackground = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        app.databinding.MenuItemBinding.ForwardingClickListener clickListenerOnClickAndroidViewViewOnClickListener = null;
        // These defaults apply when the view model or one of its observables is null: disabled, no
        // drawables and no title text.
        boolean menuItemEnabledGet = false;

        // 0x5f covers the four observables, the view model and full invalidation; if none of them
        // is dirty, the view model reads are skipped entirely.
        if ((dirtyFlags & 0x5fL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {

                    if (menuItem != null) {
                        // read menuItem.isEnabled
                        menuItemEnabled = menuItem.isEnabled;
                    }
                    // Registration runs even when menuItem is null, so slot 0 follows whatever
                    // field the current view model holds.
                    updateRegistration(0, menuItemEnabled);


                    if (menuItemEnabled != null) {
                        // read menuItem.isEnabled.get()
                        menuItemEnabledGet = menuItemEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (menuItem != null) {
                        // read menuItem.background
                        menuItemBackgroundField = menuItem.background;
                    }
                    updateRegistration(1, menuItemBackgroundField);


                    if (menuItemBackgroundField != null) {
                        // read menuItem.background.get()
                        menuItemBackground = menuItemBackgroundField.get();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (menuItem != null) {
                        // read menuItem.title
                        menuItemTitleField = menuItem.title;
                    }
                    updateRegistration(2, menuItemTitleField);


                    if (menuItemTitleField != null) {
                        // read menuItem.title.get()
                        menuItemTitle = menuItemTitleField.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (menuItem != null) {
                        // read menuItem.icon
                        menuItemIconField = menuItem.icon;
                    }
                    updateRegistration(3, menuItemIconField);


                    if (menuItemIconField != null) {
                        // read menuItem.icon.get()
                        menuItemIcon = menuItemIconField.get();
                    }
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {



                // A single ForwardingClickListener is created lazily and reused, with only its
                // delegate swapped. When clickListener is null, the local value stays null and the
                // subtitle's listener is set to null further down.
                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClickAndroidViewViewOnClickListener = (((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new app.databinding.MenuItemBinding.ForwardingClickListener()) : mClickListenerOnClickAndroidViewViewOnClickListener).setDelegate(clickListener));
                }
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // The background drawable is applied to the root layout, while the icon drawable
            // becomes titleView's background below.
            ViewBindingAdapter.setBackground(this.rootLayout, menuItemBackground);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            ViewBindingAdapter.setBackground(this.titleView, menuItemIcon);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // Both text views get the same enabled state, which is false when no view model or
            // observable is present.
            this.titleView.setEnabled(menuItemEnabledGet);
            this.subtitleView.setEnabled(menuItemEnabledGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.subtitleView.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // The title string is written to subtitleView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, menuItemTitle);
        }
    }
    // Listener Stub Implementations
    public static class ForwardingClickListener implements android.view.View.OnClickListener{
        /**
         * Receives each click and passes it on to the listener currently set through setDelegate.
         */
        private android.view.View.OnClickListener delegate;
        public ForwardingClickListener setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returns null for a null delegate, so the binding installs no listener instead of one
            // that would forward to null.
            return delegate == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Assumes a non-null delegate was set, which holds for any instance that setDelegate
            // returned to the binding.
            this.delegate.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): menuItem.isEnabled
        flag 1 (0x2L): menuItem.background
        flag 2 (0x4L): menuItem.title
        flag 3 (0x8L): menuItem.icon
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): clickListener
        flag 6 (0x40L): null
    flag mapping end*/
}
