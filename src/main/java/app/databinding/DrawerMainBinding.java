/*
 * Declares the data binding for a drawer-based main screen. A generated subclass passes the
 * coordinator, drawer, toolbar buttons, content container, menu list and drawer header to the
 * constructor. It also implements the two abstract setters, which store an action bar view model
 * and a use case and apply them to those views. The bindable fields are protected, so callers go
 * through the setters.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import actionbar.ActionBarViewModel;

import com.eltevia.component.actionbar.ActionBarUseCase;

public abstract class DrawerMainBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected ActionBarViewModel viewModel;
    @Nullable
    @Bindable
    protected ActionBarUseCase actionBarUseCase;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final DrawerLayout drawer;
    @NonNull
    public final ImageButton btnOpenDrawer;
    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final ListView menuList;
    @NonNull
    public final LinearLayout drawerHeader;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged; it sizes the slots the subclass
     * uses to observe changing values.
     */
    protected DrawerMainBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinator, DrawerLayout drawer, ImageButton btnOpenDrawer, ImageButton btnBack, RelativeLayout toolbar, FrameLayout contentContainer, ListView menuList, LinearLayout drawerHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.drawer = drawer;
        this.btnOpenDrawer = btnOpenDrawer;
        this.btnBack = btnBack;
        this.toolbar = toolbar;
        this.contentContainer = contentContainer;
        this.menuList = menuList;
        this.drawerHeader = drawerHeader;
    }

    public abstract void setViewModel(@Nullable ActionBarViewModel viewModel);

    /**
     * Returns the protected field as the subclass stored it, or null if no view model has been
     * set.
     */
    @Nullable
    public ActionBarViewModel getViewModel() {
        return this.viewModel;
    }

    public abstract void setActionBarUseCase(@Nullable ActionBarUseCase actionBarUseCase);
}
