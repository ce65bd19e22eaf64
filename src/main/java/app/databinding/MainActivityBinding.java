/*
 * Binds the main screen's layout: it resolves views into a fixed-size array, holds the action bar
 * view model and use case, and on each rebind pushes both into the included action bar binding and
 * wires the back and home buttons to the use case. Setters and change callbacks only set bits in
 * dirtyFlags under the instance lock. executeBindings then takes and clears those bits and applies
 * only what they select. The view model is the one observed value, in slot 0, so property changes
 * inside it also mark it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class MainActivityBinding extends BaseMainBinding {
	// actionbar
	@Nullable
	private final ActionBarBinding actionBarBinding;
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	private final LinearLayout rootLayout;
	private MainActivityBinding.MoveToBackClickListener moveToBackListener;
	/**
	 * Bit 1 marks the view model, bit 2 the use case and bit 4 everything; starting at -1 sets
	 * every bit, so the first executeBindings applies all of them.
	 */
	private long dirtyFlags = -1L;

	static {
		// Size 12 matches the bindings array; the include sits inside the view at slot 1 and its
		// binding is stored at slot 4.
		sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[]{"view_actionbar"}, new int[]{4}, new int[]{LayoutRes.view_actionbar});
		// These views are found by resource id rather than by tag and fill slots 5 to 11.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(IdRes2.coordinatorLayout, 5);
		sViewsWithIds.put(IdRes2.sub_webview_navi, 6);
		sViewsWithIds.put(IdRes2.btnFoward, 7);
		sViewsWithIds.put(IdRes2.btnReload, 8);
		sViewsWithIds.put(IdRes2.btnFavorite, 9);
		sViewsWithIds.put(IdRes2.btnMenu, 10);
		sViewsWithIds.put(IdRes2.frmContainer, 11);
	}

	public MainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	private boolean onActionBarViewModelChanged(ActionBarViewModel actionBarViewModel, int fieldId) {
		// Only field id 0 dirties the view model; any other property id is reported as not
		// handled.
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}


	@Override
	public void setActionBarViewModel(@Nullable ActionBarViewModel actionBarViewModel) {
		// Slot 0 is re-pointed to the new value so its property changes reach
		// onActionBarViewModelChanged.
		updateRegistration(0, actionBarViewModel);
		this.actionBarViewModel = actionBarViewModel;
		synchronized (this) {
			dirtyFlags |= 1L;
		}

		notifyPropertyChanged(1);
		super.requestRebind();
	}



	@Override
	public void setActionBarUseCase(@Nullable ActionBarUseCase actionBarUseCase) {
		this.actionBarUseCase = actionBarUseCase;
		synchronized (this) {
			this.dirtyFlags |= 2L;
		}

		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0L;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		ActionBarViewModel viewModel = this.actionBarViewModel;
		ActionBarUseCase useCase = this.actionBarUseCase;
		long viewModelDirty = dirtyFlags & 5L;
		MoveToBackClickListener moveToBackListener = null;
		// Masks 6 and 5 both contain bit 4, so invalidateAll (flags = 4) rebinds both variables. A
		// use case change (flags = 2) passes mask 6 but not mask 5, which leaves the action bar
		// state untouched. A single listener instance is reused across rebinds.
		if ((dirtyFlags & 6L) != 0L && useCase != null) {
			if (this.moveToBackListener == null) {
				MoveToBackClickListener listener = new MoveToBackClickListener();
				this.moveToBackListener = listener;
			}

			moveToBackListener = this.moveToBackListener.bindUseCase(useCase);
		}

		// With a null use case the local listener stays null, so both buttons lose their click
		// handlers.
		if ((dirtyFlags & 6L) != 0L) {
			this.backButton.setOnClickListener(moveToBackListener);
			this.homeButton.setOnClickListener(moveToBackListener);
			this.actionBarBinding.setActionBarUseCase(useCase);
		}

		if (viewModelDirty != 0L) {
			this.actionBarBinding.setActionBarState(viewModel);
		}

		// Runs the included binding's pending work now, so it is updated in the same pass.
		ViewDataBinding.executeBindingsOn(this.actionBarBinding);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}

		// Pending work in the included binding also counts as pending here.
		return this.actionBarBinding.hasPendingBindings();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 4L;
		}

		this.actionBarBinding.invalidateAll();
		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return this.onActionBarViewModelChanged((ActionBarViewModel) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		this.actionBarBinding.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean handled = true;
		if (1 == variableId) {
			this.setActionBarViewModel((ActionBarViewModel) variable);
		} else if (2 == variableId) {
			this.setActionBarUseCase((ActionBarUseCase) variable);
		} else {
			handled = false;
		}

		return handled;
	}

	private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1, (ImageView) bindings[9], (ImageView) bindings[7], (ImageView) bindings[2], (ImageView) bindings[10],
				(ImageView) bindings[3], (ImageView) bindings[8], (CoordinatorLayout) bindings[5], (DrawerLayout) bindings[0],
				(FrameLayout) bindings[11], (LinearLayout) bindings[6]);
		this.backButton.setTag(null);
		this.homeButton.setTag(null);
		this.drawerLayout.setTag(null);
		this.rootLayout = (LinearLayout) bindings[1];
		this.rootLayout.setTag(null);
		this.actionBarBinding = (ActionBarBinding) bindings[4];
		setContainedBinding(this.actionBarBinding);
		setRootTag(root);
		invalidateAll();
	}

	public static class MoveToBackClickListener implements OnClickListener {
		private ActionBarUseCase useCase;

		public MoveToBackClickListener bindUseCase(ActionBarUseCase useCase) {
			this.useCase = useCase;
			return useCase == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			this.useCase.onMoveToBack(view);
		}
	}
}
