/*
 * Holds typed references to the main activity layout's views, built either by inflating that
 * layout or by binding a view tree that is already inflated. Both inflate overloads end in bind.
 * bind looks up each required child by id, wraps the login background subtree in its own
 * LoginBinding, and passes everything to the private constructor. A missing child stops binding
 * with an exception that names the id, so every field of a built instance is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.utils.ViewFinder;

public final class MainActivityBinding2 implements ViewBinding {
  /**
   * The same object as contentLayout, because bind passes the cast root view for both.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ImageButton footerBackButton;

  @NonNull
  public final ImageButton footerHomeButton;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * A nested binding over the login background subtree rather than a single view, so that
   * subtree's own children are reached through it.
   */
  @NonNull
  public final LoginBinding loginBackground;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final WebView mainWebView;

  private MainActivityBinding2(@NonNull ConstraintLayout rootLayout,
                               @NonNull RelativeLayout loadingLayout,
                               @NonNull ImageButton footerBackButton,
                               @NonNull ImageButton footerHomeButton,
      @NonNull RelativeLayout footerLayout, @NonNull LottieAnimationView loadingView,
      @NonNull LoginBinding loginBackground, @NonNull ConstraintLayout contentLayout,
      @NonNull WebView mainWebView) {
    this.rootLayout = rootLayout;
    this.loadingLayout = loadingLayout;
    this.footerBackButton = footerBackButton;
    this.footerHomeButton = footerHomeButton;
    this.footerLayout = footerLayout;
    this.loadingView = loadingView;
    this.loginBackground = loginBackground;
    this.contentLayout = contentLayout;
    this.mainWebView = mainWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached by hand below. If attachToParent is true
    // and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast for both rootLayout and contentLayout, so a rootView that is not a
   * ConstraintLayout throws ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static MainActivityBinding2 bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the first
    // missing view. For example, if the footer home button is absent, binding stops there, later
    // lookups are skipped, and the exception names IdRes2.footerHomeButton.
    missingId: {
      id = IdRes2.LoadingLayOut;

      RelativeLayout loadingLayout = ViewFinder.findDescendantView(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      id = IdRes2.footerBackButton;
      ImageButton footerBackButton = ViewFinder.findDescendantView(rootView, id);
      if (footerBackButton == null) {
        break missingId;
      }
      id = IdRes2.footerHomeButton;
      ImageButton footerHomeButton = ViewFinder.findDescendantView(rootView, id);
      if (footerHomeButton == null) {
        break missingId;
      }
      id = IdRes2.footerLayout;
      RelativeLayout footerLayout = ViewFinder.findDescendantView(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      id = IdRes2.loadingView;
      LottieAnimationView loadingView = ViewFinder.findDescendantView(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = IdRes2.loginBGLayout;
      View loginBGLayout = ViewFinder.findDescendantView(rootView, id);
      if (loginBGLayout == null) {
        break missingId;
      }
      // Runs only after the nested root was found. Any failure inside it comes from LoginBinding
      // itself, not from this method's message.
      LoginBinding loginBackground = LoginBinding.bind(loginBGLayout);

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = IdRes2.mainWebView;
      WebView mainWebView = ViewFinder.findDescendantView(rootView, id);
      if (mainWebView == null) {
        break missingId;
      }

      return new MainActivityBinding2((ConstraintLayout) rootView, loadingLayout, footerBackButton, footerHomeButton,
          footerLayout, loadingView, loginBackground, contentLayout, mainWebView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
