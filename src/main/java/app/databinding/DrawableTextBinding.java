/*
 * Binds an attendance item to a layout made of a container and a label. The container's background
 * comes from the item's observable icon, and the label's text from its observable title. Each
 * ObservableField is registered in its own slot, so a change in one sets only its dirty bit
 * through onFieldChange, while setItem and invalidateAll set broader bits. executeBindings takes
 * the flags, re-reads only the affected fields and pushes them into the views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import items.AttendItemVM;

public class DrawableTextBinding extends SectionHeaderBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout container;
  @NonNull
  private final TextView label;

  /**
   * Bit 0 is the icon field, bit 1 the title field, bit 2 a new item, and bit 3 a full
   * invalidation.
   */
  private long mDirtyFlags = -1L;

  @SuppressWarnings("unused")
  public DrawableTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private DrawableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Declares two observable slots: 0 for the icon field and 1 for the title field.
    super(bindingComponent, root, 2);

    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.label = (TextView) bindings[1];
    this.label.setTag(null);
    this.setRootTag(root);

    this.invalidateAll();
  }


  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1 << 3;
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

    if (5 == variableId) {
      setItem((AttendItemVM) variable);
    } else {
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onDrawableChanged((ObservableField<Drawable>) object, fieldId);
      }
      case 1: {
        return onTextChanged((ObservableField<String>) object, fieldId);
      }
    }

    return false;
  }

  private boolean onDrawableChanged(ObservableField<Drawable> drawable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 1L << 0;
        }

        return true;
      }
      default: {
        return false;
      }
    }
  }

  private boolean onTextChanged(ObservableField<String> text, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 1L << 1;
        }

        return true;
      }
      default: {
        return false;
      }
    }
  }

  @Override
  public void setItem(@Nullable AttendItemVM item) {
    // The item field is inherited. Replacing it sets bit 2, which makes executeBindings fetch both
    // fields again and move their registrations.
    this.item = item;
    synchronized (this) {
      mDirtyFlags |= 1L << 2;
    }

    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    final AttendItemVM item = this.item;
    // field
    ObservableField<Drawable> drawable = null;
    ObservableField<String> text = null;
    Drawable drawableGet = null;
    String textGet = null;

    // The mask (1 << 4) - 1 is 15, so this block runs when any of the four bits is set.
    if ((dirtyFlags & ((1 << 4) - 1)) != 0) {
      if ((dirtyFlags & ((1 << 3) | (1 << 2) | (1 << 0))) != 0) {
        // observable
        if (item != null) {
          drawable = item.getIcon();
        }

        // Re-registering slot 0 moves the listener to the current item's icon field, which keeps
        // later icon changes routed to onDrawableChanged.
        updateRegistration(0, drawable);

        if (drawable != null) {
          // getter
          drawableGet = drawable.get();
        }
      }

      if ((dirtyFlags & ((1 << 3) | (1 << 2) | (1 << 1))) != 0) {
        if (item != null) {
          text = item.getTitle();
        }

        updateRegistration(1, text);

        if (text != null) {
          // getter
          textGet = text.get();
        }
      }
    }

    // For example, a title change sets only bit 1. The icon is neither read nor reapplied, and
    // only the label is updated.
    if ((dirtyFlags & ((1 << 3) | (1 << 2) | (1 << 0))) != 0) {
      // A null item or a null icon field leaves drawableGet null, and that null is passed to
      // setBackground.
      ViewBindingAdapter.setBackground(this.container, drawableGet);
    }

    if ((dirtyFlags & ((1 << 3) | (1 << 2) | (1 << 1))) != 0) {
      // binding
      TextViewBindingAdapter.setText(this.label, textGet);
    }
  }
}
