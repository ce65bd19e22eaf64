/*
 * Gives typed, non-null access to the user verification fragment layout's views. inflate always
 * inflates detached, optionally adds the root to a parent, and passes it to bind. bind looks up
 * ten required children in a fixed order. It then either builds the instance through the private
 * constructor or throws an exception that names the first id it could not find. The root itself
 * must be a RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.utils.ViewFinder;

public final class UserVerifyBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot. It is not one of the ten children looked up
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView contextText;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton privacyButton;

  /**
   * Bound from IdRes2.titleView, while the titleView field comes from IdRes2.Title. Match fields
   * by the id used in bind, not by their names.
   */
  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final EditText userIdEditText;

  private UserVerifyBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentView,
                            @NonNull TextView titleView, @NonNull RelativeLayout topLayout,
                            @NonNull ImageButton backButton, @NonNull LinearLayout bottomLayout,
                            @NonNull TextView contextText, @NonNull AppCompatButton nextButton,
                            @NonNull AppCompatButton privacyButton,
                            @NonNull LinearLayout titleContainer, @NonNull EditText userIdEditText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.titleView = titleView;
    this.topLayout = topLayout;
    this.backButton = backButton;
    this.bottomLayout = bottomLayout;
    this.contextText = contextText;
    this.nextButton = nextButton;
    this.privacyButton = privacyButton;
    this.titleContainer = titleContainer;
    this.userIdEditText = userIdEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created with no parent and left
   * unattached.
   */
  @NonNull
  public static UserVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so a true flag with a null
    // parent fails at addView with a NullPointerException before bind runs.
    View root = inflater.inflate(LayoutRes.fragment_user_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to RelativeLayout at construction throws ClassCastException if rootView is some other
   * type, but only after all ten lookups succeed.
   */
  @NonNull
  public static UserVerifyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the missing view. For
    // example, if nextButton is absent, binding stops there, privacyButton and the later views are
    // never searched, and the message reports IdRes2.nextButton.
    missingId: {
      id = IdRes2.ContentView;

      RelativeLayout contentView = ViewFinder.findDescendantView(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = IdRes2.Title;

      TextView titleView = ViewFinder.findDescendantView(rootView, id);
      if (titleView == null) {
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
      id = IdRes2.bottomLayout;
      LinearLayout bottomLayout = ViewFinder.findDescendantView(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = IdRes2.contextText;
      TextView contextText = ViewFinder.findDescendantView(rootView, id);
      if (contextText == null) {
        break missingId;
      }
      id = IdRes2.nextButton;
      AppCompatButton nextButton = ViewFinder.findDescendantView(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = IdRes2.privacyButton;
      AppCompatButton privacyButton = ViewFinder.findDescendantView(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }
      id = IdRes2.titleView;
      LinearLayout titleContainer = ViewFinder.findDescendantView(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      id = IdRes2.userIDEditText;
      EditText userIdEditText = ViewFinder.findDescendantView(rootView, id);
      if (userIdEditText == null) {
        break missingId;
      }

      return new UserVerifyBinding((RelativeLayout) rootView, contentView, titleView, topLayout,
          backButton, bottomLayout, contextText, nextButton, privacyButton, titleContainer,
          userIdEditText);
    }
    // Reached only by a break out of the block above. Using the resource name makes the message
    // readable instead of showing a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
