/*
 * Declares the view references and the two bindable action bar variables behind the main screen's
 * binding. A subclass passes in the resolved views through the constructor and implements both
 * setters, which store the value and schedule a rebind. The view fields are final and set once.
 * The two variables are protected so the subclass can read them when it applies bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import actionbar.ActionBarViewModel;

import com.eltevia.component.actionbar.ActionBarUseCase;

public abstract class BaseMainBinding extends ViewDataBinding {
	@NonNull
	public final ImageView backButton;
	@NonNull
	public final LinearLayout webviewNavigationLayout;
	@NonNull
	public final DrawerLayout drawerLayout;
	@NonNull
	public final ImageView favoriteButton;
	@NonNull
	public final ImageView forwardButton;
	@NonNull
	public final FrameLayout containerLayout;
	@NonNull
	public final ImageView menuButton;
	@NonNull
	public final ImageView homeButton;
	@NonNull
	public final ImageView reloadButton;
	@Bindable
	protected ActionBarUseCase actionBarUseCase;
	@Bindable
	protected ActionBarViewModel actionBarViewModel;
	@NonNull
	public final CoordinatorLayout coordinatorLayout;

	/**
	 * Parameters come in a different order from the field declarations, so a subclass must pass
	 * each view in exactly this position. The super call takes the binding component, the root
	 * view and the number of observable slots to track.
	 */
	protected BaseMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView favoriteButton, ImageView forwardButton, ImageView backButton, ImageView menuButton, ImageView homeButton, ImageView reloadButton, CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout, FrameLayout containerLayout, LinearLayout webviewNavigationLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.favoriteButton = favoriteButton;
		this.forwardButton = forwardButton;
		this.backButton = backButton;
		this.menuButton = menuButton;
		this.homeButton = homeButton;
		this.reloadButton = reloadButton;
		this.coordinatorLayout = coordinatorLayout;
		this.drawerLayout = drawerLayout;
		this.containerLayout = containerLayout;
		this.webviewNavigationLayout = webviewNavigationLayout;
	}

	@Nullable
	public ActionBarViewModel getActionBarViewModel() {
		return actionBarViewModel;
	}

	public abstract void setActionBarViewModel(@Nullable ActionBarViewModel actionBarViewModel);
	public abstract void setActionBarUseCase(@Nullable ActionBarUseCase actionBarUseCase);
}
