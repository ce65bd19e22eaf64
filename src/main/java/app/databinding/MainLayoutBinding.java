/*
 * Binds the main drawer layout. It has an included action-bar layout whose child binding receives
 * the action-bar view model and use case. The view model is registered as an observable in slot 0,
 * and the use case is stored without observation. Both mark dirty bits and request a rebind, and
 * executeBindings forwards only the flagged values to the child. Pending state, invalidation and
 * lifecycle owner are all propagated to the child, so the two bindings update together.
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
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import actionbar.ActionBarViewModel;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;

import com.eltevia.component.actionbar.ActionBarUseCase;

public class MainLayoutBinding extends DrawerMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;
    @NonNull
    private final LinearLayout contentLayout;
    // bit 0: view model, bit 1: use case, bit 2: invalidate all
    private long dirtyFlags;

    @Nullable
    private final ActionBarBinding actionBar;

    static {
        // Ten binding slots. Slot 1, the content layout, includes view_actionbar, whose binding is
        // placed in slot 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        includedLayouts.setIncludes(1, new String[]{"view_actionbar"}, new int[]{2}, new int[]{LayoutRes.view_actionbar});
        // Views found by id rather than by layout tag go into slots 3 to 9, in the order the
        // constructor reads them.
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(IdRes2.coordinatorLayout, 3);
        viewIdsMap.put(IdRes2.frmContainer, 4);
        viewIdsMap.put(IdRes2.footerLayout, 5);
        viewIdsMap.put(IdRes2.footerBackButton, 6);
        viewIdsMap.put(IdRes2.footerHomeButton, 7);
        viewIdsMap.put(IdRes2.nav_view, 8);
        viewIdsMap.put(IdRes2.listview, 9);
    }

    public MainLayoutBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, includedLayouts, viewIdsMap));
    }

    private MainLayoutBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 0 is the drawer root. One local field is reserved for the view-model observable.
        super(dataBindingComponent, view, 1, (CoordinatorLayout) bindings[3], (DrawerLayout) bindings[0], (ImageButton) bindings[6], (ImageButton) bindings[7], (RelativeLayout) bindings[5], (FrameLayout) bindings[4], (ListView) bindings[9], (LinearLayout) bindings[8]);
        this.dirtyFlags = -1L;
        this.drawer.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.actionBar = (ActionBarBinding) bindings[2];
        // Registers the action-bar binding as a child, so it follows this binding's rebind cycle.
        setContainedBinding(this.actionBar);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Only a whole-object notification (field id 0) marks bit 0. Other field ids return false and
     * schedule no rebind.
     */
    private boolean onChangeViewModel(ActionBarViewModel actionBarViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ActionBarViewModel actionBarViewModel) {
        // Registering before storing moves the slot 0 listener from the old view model to the new
        // one. A null view model just unregisters it.
        updateRegistration(0, actionBarViewModel);
        this.viewModel = actionBarViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActionBarUseCase(@Nullable ActionBarUseCase actionBarUseCase) {
        // The use case is stored without observation; only calling this setter again marks bit 1.
        this.actionBarUseCase = actionBarUseCase;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionBarViewModel actionBarViewModel = this.viewModel;
        ActionBarUseCase actionBarUseCase = this.actionBarUseCase;
        // 6 is 2|4: a use-case change or invalidate-all.
        long useCaseFlags = flags & 6;
        // 5 is 1|4: a view-model change or invalidate-all. For example, after setActionBarUseCase
        // alone, flags is 2; 2 & 5 is 0, so only the use case is forwarded.
        if ((flags & 5) != 0) {
            this.actionBar.setActionBarState(actionBarViewModel);
        }
        if (useCaseFlags != 0) {
            this.actionBar.setActionBarUseCase(actionBarUseCase);
        }
        // Runs the child's pending bindings right away, so the action bar reflects the values just
        // forwarded in this same pass.
        ViewDataBinding.executeBindingsOn(this.actionBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included action bar also counts as pending for this binding.
        if (this.actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        // The child is invalidated too, so a full refresh also redraws the action bar.
        this.actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ActionBarViewModel) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child needs the same owner for any lifecycle-aware values it binds.
        this.actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the view model and id 2 is the use case, matching the ids passed to
        // notifyPropertyChanged. Other ids return false.
        boolean handled = true;
        if (1 == variableId) {
            setViewModel((ActionBarViewModel) variable);
        } else if (2 == variableId) {
            setActionBarUseCase((ActionBarUseCase) variable);
        } else {
            handled = false;
        }
        return handled;
    }
}
