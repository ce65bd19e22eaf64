/*
 * View binding for the PIN activity layout. inflate turns the layout resource into a view tree and
 * hands it to bind, which looks up the one required descendant and wraps the root. The root view
 * doubles as rootLayout, so the layout's top element must be a ConstraintLayout or the cast throws
 * ClassCastException.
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

public final class ActivityPinBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout pinLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityPinBinding2(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout pinLayout,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.pinLayout = pinLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards lets the parent supply
    // layout params while inflate still returns the layout's own root rather than the parent.
    View root = inflater.inflate(LayoutRes.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return to one shared error path, with
    // id still holding the resource that was missing.
    missingId: {
      id = IdRes2.PinLayout;
      RelativeLayout pinLayout = ViewFinder.findDescendantView(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityPinBinding2((ConstraintLayout) rootView, pinLayout, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
