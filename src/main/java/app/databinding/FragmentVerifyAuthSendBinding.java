/*
 * Holds typed references to the controls of an authentication send screen found under a
 * ConstraintLayout root. bind resolves eleven descendants in a fixed order and stops at the first
 * one it cannot find, reporting that id. Only when every lookup succeeds does it build the holder.
 * Both inflate overloads end in bind, so freshly inflated and existing view trees pass the same
 * checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.utils.ViewFinder;

public final class FragmentVerifyAuthSendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout authEmailButton;

  @NonNull
  public final LinearLayout authPassButton;

  @NonNull
  public final LinearLayout authSmsButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * Filled from the view whose id is IdRes2.titleView.
   */
  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private so that holders come only from bind, which has checked every argument for null first.
   */
  private FragmentVerifyAuthSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout authEmailButton, @NonNull LinearLayout authPassButton,
      @NonNull LinearLayout authSmsButton, @NonNull LinearLayout bottomLayout,
      @NonNull TextView emailText, @NonNull TextView idText, @NonNull TextView phoneText,
      @NonNull RelativeLayout topLayout, @NonNull ImageButton backButton,
      @NonNull AppCompatButton nextButton, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.authEmailButton = authEmailButton;
    this.authPassButton = authPassButton;
    this.authSmsButton = authSmsButton;
    this.bottomLayout = bottomLayout;
    this.emailText = emailText;
    this.idText = idText;
    this.phoneText = phoneText;
    this.topLayout = topLayout;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyAuthSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyAuthSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params; the view is added to it by
    // hand when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_verify_auth_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyAuthSendBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that on a break it still names the view that was
    // missing. For example, if authSmsButton is absent, the two earlier lookups have passed and
    // the message reports IdRes2.AuthSMSButton.
    int id;
    missingId: {
      id = IdRes2.AuthEmailButton;
      LinearLayout authEmailButton = ViewFinder.findDescendantView(rootView, id);
      if (authEmailButton == null) {
        break missingId;
      }

      id = IdRes2.AuthPASSButton;
      LinearLayout authPassButton = ViewFinder.findDescendantView(rootView, id);
      if (authPassButton == null) {
        break missingId;
      }

      id = IdRes2.AuthSMSButton;
      LinearLayout authSmsButton = ViewFinder.findDescendantView(rootView, id);
      if (authSmsButton == null) {
        break missingId;
      }

      // The order decides only which id is reported when several views are absent; the first
      // failing lookup wins.
      id = IdRes2.BottomLayout;
      LinearLayout bottomLayout = ViewFinder.findDescendantView(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = IdRes2.EmailTextView;
      TextView emailText = ViewFinder.findDescendantView(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = IdRes2.IDTextView;
      TextView idText = ViewFinder.findDescendantView(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = IdRes2.PhoneTextView;
      TextView phoneText = ViewFinder.findDescendantView(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = IdRes2.TopLayout;
      RelativeLayout topLayout = ViewFinder.findDescendantView(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = IdRes2.backButton;
      ImageButton backButton = ViewFinder.findDescendantView(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = IdRes2.nextButton;
      AppCompatButton nextButton = ViewFinder.findDescendantView(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = IdRes2.titleView;
      LinearLayout titleLayout = ViewFinder.findDescendantView(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here after all eleven lookups have passed.
      return new FragmentVerifyAuthSendBinding((ConstraintLayout) rootView, authEmailButton,
          authPassButton, authSmsButton, bottomLayout, emailText, idText, phoneText, topLayout,
          backButton, nextButton, titleLayout);
    }
    // Reached only through a break. The NullPointerException carries the resource name; for
    // example, when only the next button is missing, the message ends with the name of
    // IdRes2.nextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
