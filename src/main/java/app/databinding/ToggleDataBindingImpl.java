/*
 * Binds an ItemViewModel and a click listener to a container, a checked text view and a
 * description text. Each setter or observable-field change sets one bit in pendingFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose inputs changed. The model's four observable fields are watched in
 * registration slots, so later changes come back through onFieldChange.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.viewmodel.ItemViewModel;

public class ToggleDataBindingImpl extends ToggleDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;;
  }
  @NonNull
  private final LinearLayout container;

  /**
   * Reused across rebinds, so both views get the same object; each rebind only changes the
   * listener it forwards to.
   */
  private ToggleDataBindingImpl.ClickListenerWrapper clickListenerWrapper;

  /**
   * Bits: 0x1 enabled, 0x2 background, 0x4 text, 0x8 checked, 0x10 data, 0x20 click listener, 0x40
   * full invalidation. It starts with every bit set until the constructor's invalidateAll sets it
   * to 0x40.
   */
  private long pendingFlags = -1L;

  public ToggleDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
   {
    // Collects three views; the private constructor reads index 0 as the container, 1 as the
    // description and 2 as the checked text view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ToggleDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[]bindings) {
    super(bindingComponent, root, 4
        , (CheckedTextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.checkedTextView.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    // Makes the first bind fill every view, because 0x40 is part of every mask in executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs; 0x40 alone is enough, since each mask includes it.
        pendingFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 5 goes to setData and id 4 to setClickListener; any other id returns false. A value of
    // the wrong type throws ClassCastException.
    if (5 == variableId) {
        setData((ItemViewModel) variable);
    }
    else if (4 == variableId) {
        setClickListener((View.OnClickListener) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  public void setClickListener(@Nullable View.OnClickListener Listener) {
    this.clickListener = Listener;
    synchronized(this) {
        pendingFlags |= 0x20L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  public void setData(@Nullable ItemViewModel Data) {
    this.data = Data;
    synchronized(this) {
        pendingFlags |= 0x10L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot is the one passed to updateRegistration in executeBindings; an unknown slot returns
    // false, so no rebind follows.
    switch (localFieldId) {
        case 0 :
            return onChangeEnabledState((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeDrawableState((ObservableField) object, fieldId);
        case 2 :
            return onChangeTextState((ObservableField) object, fieldId);
        case 3 :
            return onChangeCheckedState((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEnabledState(ObservableBoolean EnabledState, int fieldId) {
    // Only field id 0 sets the bit and returns true to request a rebind; other ids are ignored.
    if (fieldId == 0) {
      synchronized (this) {
          pendingFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDrawableState(ObservableField<Drawable> DrawableState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          pendingFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTextState(ObservableField<String> TextState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          pendingFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCheckedState(ObservableBoolean CheckedState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          pendingFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a change that arrives during binding
    // sets new bits and gets its own pass.
    long pendingFlags = 0;
    synchronized(this) {
        pendingFlags = this.pendingFlags;
        this.pendingFlags = 0;
    }
    ItemViewModel data = this.data;
    ObservableField<String> dataTextState = null;
    String dataTextStateGet = null;
    ObservableBoolean dataCheckedState = null;
    boolean dataCheckedStateGet = false;
    int dataGet = 0;
    ObservableField<Drawable> dataDrawableState = null;
    Drawable dataDrawableStateGet = null;
    ObservableBoolean dataEnabledState = null;
    boolean dataEnabledStateGet = false;
    View.OnClickListener clickListener = this.clickListener;
    ToggleDataBindingImpl.ClickListenerWrapper clickListenerWrapper1 = null;

    if ((pendingFlags & 0x7fL) != 0) {


        // 0x71 is enabled, data, listener and invalidation; the listener bit is included because
        // the click setup below also needs the enabled value.
        if ((pendingFlags & 0x71L) != 0) {
                    // read data != null ? data.enabledState : null
                    dataEnabledState = (data != null) ? data.getEnabled() : null;

            // Moves slot 0 to the current field, or drops it when data or the field is null, so
            // only the live field triggers onFieldChange.
            updateRegistration(0, dataEnabledState);


            if (dataEnabledState != null) {
                // read data.enabledState.get()
                dataEnabledStateGet = dataEnabledState.get();
            }
        }
        if ((pendingFlags & 0x52L) != 0) {

                    // read data != null ? data.drawableState : null
                    dataDrawableState = (data != null) ? data.getBackground() : null;

            updateRegistration(1, dataDrawableState);


            if (dataDrawableState != null) {
                // read data.drawableState.get()
                dataDrawableStateGet = dataDrawableState.get();
            }
        }
        if ((pendingFlags & 0x50L) != 0) {



                    // With no data the tag stays 0 and is still written to the container.
                    if (data != null) {
                        // read data.getTag()
                        dataGet = data.getTag();
                    }
        }
        // Example: setData alone leaves flags at 0x10, which every mask contains, so all five view
        // updates run. A text change alone gives 0x4, so only the 0x54 branches run.
        if ((pendingFlags & 0x54L) != 0) {

                    // read data != null ? data.textState : null
                    dataTextState = (data != null) ? data.getText() : null;

            updateRegistration(2, dataTextState);


            if (dataTextState != null) {
                // read data.textState.get()
                dataTextStateGet = dataTextState.get();
            }
        }
        if ((pendingFlags & 0x58L) != 0) {

                    // read data != null ? data.checkedState : null
                    dataCheckedState = (data != null) ? data.getChecked() : null;

            updateRegistration(3, dataCheckedState);


            if (dataCheckedState != null) {
                // read data.checkedState.get()
                dataCheckedStateGet = dataCheckedState.get();
            }
        }
    }
    // With a null listener clickListenerWrapper1 stays null, and setOnClick below gets no
    // listener.
    if ((pendingFlags & 0x71L) != 0) {
        if (clickListener != null) {
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ToggleDataBindingImpl.ClickListenerWrapper();
            }
                clickListenerWrapper1 = clickListenerWrapper.wrap(clickListener);
        }
    }
    if ((pendingFlags & 0x58L) != 0) {

        this.checkedTextView.setChecked(dataCheckedStateGet);
    }
    if ((pendingFlags & 0x71L) != 0) {

        // The enabled value is passed as the clickable flag; it is false when data or its enabled
        // field is null.
        ViewBindingAdapter.setOnClick(this.checkedTextView, clickListenerWrapper1, dataEnabledStateGet);
        ViewBindingAdapter.setOnClick(this.descriptionText, clickListenerWrapper1, dataEnabledStateGet);
    }
    if ((pendingFlags & 0x52L) != 0) {

        ViewBindingAdapter.setBackground(this.container, dataDrawableStateGet);
    }
    if ((pendingFlags & 0x50L) != 0) {

        this.container.setTag(dataGet);
    }
    if ((pendingFlags & 0x54L) != 0) {

        TextViewBindingAdapter.setText(this.descriptionText, dataTextStateGet);
    }
  }
  // Listener Stub Implementations
  public static class ClickListenerWrapper implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener value;
    /**
     * Returns null for a null listener so the view gets none; otherwise returns this same wrapper.
     */
    public ToggleDataBindingImpl.ClickListenerWrapper wrap(android.view.View.OnClickListener value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards to the last wrapped listener; views receive the wrapper only after a non-null
      // wrap.
      this.value.onClick(arg0);
    }
}
}
