/*
 * Gives typed, non-null access to the verify-auth-check fragment layout's views: id, email and
 * phone texts with their titles, an error text, a verification input, a next button and a WebView.
 * inflate creates the layout detached, optionally adds it to a parent, then calls bind. bind
 * searches for seventeen required children one after another and stops at the first one absent,
 * throwing an exception that names its id. The root is cast to ConstraintLayout and the private
 * constructor called only when all seventeen are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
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

public final class VerifyAuthCheckBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout. It is separate from contentView, which is a
   * child looked up by IdRes2.ContentView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView idTextView;

  @NonNull
  public final TextView idTitle;

  @NonNull
  public final TextView phoneTextView;

  /**
   * Looked up with IdRes2.Title, whereas the titleView field below uses IdRes2.titleView and is a
   * LinearLayout. The two are different views despite their similar names.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView contextText;

  @NonNull
  public final TextView emailTitle;

  /**
   * Required like the others: a layout without this view cannot be bound even if no error is ever
   * shown.
   */
  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final LinearLayout titleView;

  @NonNull
  public final EditText verifyEditText;

  @NonNull
  public final TextView verifyTitle;

  @NonNull
  public final WebView verifyWebView;

  /**
   * Takes the root plus seventeen children in the same order bind finds them. Only bind calls it,
   * after checking each child for null.
   */
  private VerifyAuthCheckBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull RelativeLayout contentView,
                                 @NonNull TextView emailTextView,
                                 @NonNull TextView idTextView,
                                 @NonNull TextView idTitle,
                                 @NonNull TextView phoneTextView,
                                 @NonNull TextView titleText,
                                 @NonNull RelativeLayout topLayout,
                                 @NonNull ImageButton backButton,
                                 @NonNull TextView contextText,
                                 @NonNull TextView emailTitle,
                                 @NonNull TextView errorTextView,
                                 @NonNull AppCompatButton nextButton,
                                 @NonNull TextView phoneTitle,
                                 @NonNull LinearLayout titleView,
                                 @NonNull EditText verifyEditText,
                                 @NonNull TextView verifyTitle,
                                 @NonNull WebView verifyWebView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.emailTextView = emailTextView;
    this.idTextView = idTextView;
    this.idTitle = idTitle;
    this.phoneTextView = phoneTextView;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.backButton = backButton;
    this.contextText = contextText;
    this.emailTitle = emailTitle;
    this.errorTextView = errorTextView;
    this.nextButton = nextButton;
    this.phoneTitle = phoneTitle;
    this.titleView = titleView;
    this.verifyEditText = verifyEditText;
    this.verifyTitle = verifyTitle;
    this.verifyWebView = verifyWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false); the returned root has no parent.
   */
  @NonNull
  public static VerifyAuthCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyAuthCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. Passing true with a null parent makes
    // addView throw a NullPointerException before bind runs.
    View root = inflater.inflate(LayoutRes.fragment_verify_auth_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all seventeen ids and must itself be a ConstraintLayout. A wrong root
   * type shows up as ClassCastException only after every lookup succeeds.
   */
  @NonNull
  public static VerifyAuthCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so the value left in id after a break identifies
    // the failing view. For example, with verifyEditText missing, binding stops after fourteen
    // successful lookups, verifyTitle and verifyWebView are never searched, and the exception
    // reports IdRes2.verifyEditText.
    missingId: {
      id = IdRes2.ContentView;

      RelativeLayout contentView = ViewFinder.findDescendantView(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = IdRes2.EmailTextView;

      TextView emailTextView = ViewFinder.findDescendantView(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }
      id = IdRes2.IDTextView;

      TextView idTextView = ViewFinder.findDescendantView(rootView, id);
      if (idTextView == null) {
        break missingId;
      }
      id = IdRes2.IDTitle;

      TextView idTitle = ViewFinder.findDescendantView(rootView, id);
      if (idTitle == null) {
        break missingId;
      }
      id = IdRes2.PhoneTextView;

      TextView phoneTextView = ViewFinder.findDescendantView(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }
      id = IdRes2.Title;

      TextView titleText = ViewFinder.findDescendantView(rootView, id);
      if (titleText == null) {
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
      id = IdRes2.contextText;
      TextView contextText = ViewFinder.findDescendantView(rootView, id);
      if (contextText == null) {
        break missingId;
      }
      id = IdRes2.emailTitle;
      TextView emailTitle = ViewFinder.findDescendantView(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }
      id = IdRes2.errorTextView;
      TextView errorTextView = ViewFinder.findDescendantView(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }
      id = IdRes2.nextButton;
      AppCompatButton nextButton = ViewFinder.findDescendantView(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = IdRes2.phoneTitle;
      TextView phoneTitle = ViewFinder.findDescendantView(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }
      id = IdRes2.titleView;
      LinearLayout titleView = ViewFinder.findDescendantView(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = IdRes2.verifyEditText;
      EditText verifyEditText = ViewFinder.findDescendantView(rootView, id);
      if (verifyEditText == null) {
        break missingId;
      }
      id = IdRes2.verifyTitle;
      TextView verifyTitle = ViewFinder.findDescendantView(rootView, id);
      if (verifyTitle == null) {
        break missingId;
      }
      id = IdRes2.verifyWebView;
      WebView verifyWebView = ViewFinder.findDescendantView(rootView, id);
      if (verifyWebView == null) {
        break missingId;
      }

      return new VerifyAuthCheckBinding((ConstraintLayout) rootView, contentView, emailTextView,
          idTextView, idTitle, phoneTextView, titleText, topLayout, backButton, contextText,
          emailTitle, errorTextView, nextButton, phoneTitle, titleView, verifyEditText, verifyTitle,
          verifyWebView);
    }
    // Reached only through a break. The resource name gives package, type and entry, which is
    // easier to trace to the layout file than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
