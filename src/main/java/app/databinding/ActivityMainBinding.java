/*
 * Defines the abstract binding for the main screen. The layout's eight fixed views come in through
 * the constructor and become public final fields. Three bindable variables are held here, but
 * their setters are abstract, so a subclass decides how each assignment is tracked and rebound.
 * The constructor hands the binding component, root view and observed-field count to
 * ViewDataBinding before it stores the views. Only the item variable gets a public getter.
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

import com.eltevia.attend.views.main.AttendMainUseCase;
import com.eltevia.component.actionbar.ActionBarUseCase;

import actionbar.ActionBarViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageButton footerBackButton;

  @NonNull
  public final ImageButton footerHomeButton;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final FrameLayout frmContainer;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout navView;

  @Bindable
  protected ActionBarViewModel item;

  @Bindable
  protected ActionBarUseCase actionBar;

  @Bindable
  protected AttendMainUseCase attendMain;

  /**
   * localFieldCount tells ViewDataBinding how many observable slots the subclass may register
   * listeners in, and each view argument is stored unchanged.
   */
  protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount
      , CoordinatorLayout coordinatorLayout
      , DrawerLayout drawerLayout
      , ImageButton footerBackButton
      , ImageButton footerHomeButton
      , RelativeLayout footerLayout
      , FrameLayout frmContainer
      , ListView listView
      , LinearLayout navView
  ) {
    super(bindingComponent, root, localFieldCount);

    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.footerBackButton = footerBackButton;
    this.footerHomeButton = footerHomeButton;
    this.footerLayout = footerLayout;
    this.frmContainer = frmContainer;
    this.listView = listView;
    this.navView = navView;
  }

  @Nullable
  public ActionBarViewModel getItem() {
    return item;
  }

  /**
   * Subclasses must store the value in item, because getItem reads that protected field directly.
   */
  public abstract void setItem(@Nullable ActionBarViewModel item);

  public abstract void setActionBar(@Nullable ActionBarUseCase actionBar);

  public abstract void setAttendMain(@Nullable AttendMainUseCase attendMain);
}
