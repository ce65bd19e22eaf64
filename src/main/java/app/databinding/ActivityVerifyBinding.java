/*
 * Binds the verify activity layout. inflate creates the view tree from its layout resource and
 * passes it to bind, which requires one RelativeLayout descendant and reuses the root itself as
 * rootLayout. A root that is not a ConstraintLayout fails the cast with ClassCastException, while
 * a missing descendant ends in a NullPointerException naming the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.utils.ViewFinder;

public final class ActivityVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout verifyLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout verifyLayout, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.verifyLayout = verifyLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no parent layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes2.VerifyLayout;
      RelativeLayout verifyLayout = ViewFinder.findDescendantView(rootView, id);
      if (verifyLayout == null) {
        break missingId;
      }
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityVerifyBinding((ConstraintLayout) rootView, verifyLayout, rootLayout);
    }
    // getResourceName turns the failing id back into its resource name for the message; an id
    // unknown to the resources throws Resources.NotFoundException from here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
