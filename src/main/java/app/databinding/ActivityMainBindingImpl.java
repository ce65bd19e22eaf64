/*
 * Binds the main screen layout. The public constructor lets mapBindings collect ten views, by tag
 * or by the id table below, into an array whose slots are cast to the superclass fields. An
 * included action-bar layout becomes a contained binding. Setters store a variable, set its bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those flags and pushes
 * only the changed values into the action-bar binding. Bit 0 marks the item, bit 2 the action-bar
 * use case, and bit 3 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import actionbar.ActionBarViewModel;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;

import com.eltevia.attend.views.main.AttendMainUseCase;
import com.eltevia.component.actionbar.ActionBarUseCase;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = new IncludedLayouts(10);
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes.setIncludes(1, new String[] {"view_actionbar"}, new int[] {2}, new int[] {LayoutRes.view_actionbar});
    // Maps each view id to its slot in the binding array. Slots 0 to 2 (the root drawer, the
    // content container and the include) are not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes2.coordinatorLayout, 3);
    sViewsWithIds.put(IdRes2.frmContainer, 4);
    sViewsWithIds.put(IdRes2.footerLayout, 5);
    sViewsWithIds.put(IdRes2.footerBackButton, 6);
    sViewsWithIds.put(IdRes2.footerHomeButton, 7);
    sViewsWithIds.put(IdRes2.nav_view, 8);
    sViewsWithIds.put(IdRes2.listview, 9);
  }

  @NonNull
  private final LinearLayout contentContainer;
  @Nullable
  private final ActionBarBinding actionBarBinding;

  private long mDirtyFlags = -1L;

  @SuppressWarnings("unused")
  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (CoordinatorLayout) bindings[3]
        , (DrawerLayout) bindings[0]
        , (ImageButton) bindings[6]
        , (ImageButton) bindings[7]
        , (RelativeLayout) bindings[5]
        , (FrameLayout) bindings[4]
        , (ListView) bindings[9]
        , (LinearLayout) bindings[8]
    );

    this.drawerLayout.setTag(null);
    this.contentContainer = (LinearLayout) bindings[1];
    this.contentContainer.setTag(null);
    this.actionBarBinding = (ActionBarBinding) bindings[2];
    this.setContainedBinding(this.actionBarBinding);

    this.setRootTag(root);

    this.invalidateAll();
  }


  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. Bit 3 alone makes executeBindings push both item and actionBar,
      // and the included binding is invalidated as well.
      mDirtyFlags = 1 << 3;
    }

    this.actionBarBinding.invalidateAll();

    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }

    if (this.actionBarBinding.hasPendingBindings()) {
      return true;
    }

    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;

    // Returns false for any id other than these three, so the caller learns that the variable does
    // not belong to this layout.
    if (7 == variableId) {
      setAttendMain((AttendMainUseCase) variable);
    } else if (1 == variableId) {
      setItem((ActionBarViewModel) variable);
    } else if (2 == variableId) {
      setActionBar((ActionBarUseCase) variable);
    } else {
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);

    this.actionBarBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onItemChanged((ActionBarViewModel) object, fieldId);
      }
    }

    return false;
  }

  private boolean onItemChanged(ActionBarViewModel item, int fieldId) {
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

  @Override
  public void setItem(@Nullable ActionBarViewModel item) {
    // Moves the change listener in slot 0 from the old item to the new one before the field is
    // replaced.
    updateRegistration(0, item);

    this.item = item;
    synchronized (this) {
      mDirtyFlags |= 1L << 0;
    }

    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setActionBar(@Nullable ActionBarUseCase actionBar) {
    this.actionBar = actionBar;
    synchronized (this) {
      mDirtyFlags |= 1L << 2;
    }

    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setAttendMain(@Nullable AttendMainUseCase attendMain) {
    // Only stores the value. No dirty bit is set, no rebind is requested, and executeBindings
    // never reads it.
    this.attendMain = attendMain;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the flags under the lock means a setter that runs during the bind sets
      // fresh bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    final ActionBarViewModel item = this.item;
    final ActionBarUseCase actionBar = this.actionBar;

    // For example, after setActionBar alone the flags are 0b100, so this block is skipped and only
    // setActionBarUseCase runs below.
    if ((dirtyFlags & ((1 << 3) | (1 << 0))) != 0) {
      this.actionBarBinding.setActionBarState(item);
    }

    if ((dirtyFlags & ((1 << 2) | (1 << 3))) != 0) {
      this.actionBarBinding.setActionBarUseCase(actionBar);
    }

    // Runs the included binding's pending work now, so the values just pushed reach its views in
    // this same pass.
    executeBindingsOn(this.actionBarBinding);
  }
}
