/*
 * Abstract data-binding holder for an action bar layout. It keeps final references to the app bar,
 * toolbar, title and three icon views, all passed in by a subclass constructor. It also declares
 * two bindable variables that only a concrete subclass can fill, through the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.eltevia.component.actionbar.ActionBarUseCase;

import actionbar.ActionBarViewModel;

public abstract class ActionBarBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  /**
   * Bindable variables are protected fields that start null; a subclass's setter stores them so
   * that its binding pass can read them.
   */
  @Bindable
  protected ActionBarUseCase actionBarUseCase;

  @Bindable
  protected ActionBarViewModel actionBarState;

  /**
   * The view arguments arrive already resolved from the layout, and super receives the binding
   * component, root and local field count before they are stored.
   */
  protected ActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView startIcon, ImageView endIcon, ImageView centerIcon,
      Toolbar toolbar, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.centerIcon = centerIcon;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  public abstract void setActionBarUseCase(@Nullable ActionBarUseCase actionBarUseCase);

  public abstract void setActionBarState(@Nullable ActionBarViewModel actionBarState);
}
