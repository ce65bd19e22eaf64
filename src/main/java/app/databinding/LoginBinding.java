/*
 * View binding for the login layout that only wraps an existing view tree. bind finds the login
 * button, background image and logo under the root, reuses the root ConstraintLayout as
 * rootLayout, and returns a holder only if all three views are present. There is no inflate method
 * here, so callers inflate the layout themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource2.IdRes2;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final ImageView loginBackground;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView loginLogo;

  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton loginButton,
      @NonNull ImageView loginBackground, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView loginLogo) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginBackground = loginBackground;
    this.rootLayout = rootLayout;
    this.loginLogo = loginLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id, and the code after the block
    // turns it into the error message.
    missingId: {
      id = IdRes2.LoginButton;
      AppCompatButton loginButton = app.utils.ViewFinder.findDescendantView(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = IdRes2.loginBG;
      ImageView loginBackground = app.utils.ViewFinder.findDescendantView(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }
      // The root cast sits between the lookups, so a root of the wrong type throws
      // ClassCastException before the logo is even checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = IdRes2.loginLogo;
      ImageView loginLogo = app.utils.ViewFinder.findDescendantView(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      return new LoginBinding((ConstraintLayout) rootView, loginButton, loginBackground, rootLayout,
          loginLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
