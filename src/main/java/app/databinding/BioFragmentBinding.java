/*
 * Binds the bio screen layout into a holder of its child views. inflate builds the view tree from
 * a layout resource and hands the root to bind. bind looks up eight required descendants by ID and
 * stores them, with the root, in final fields. Callers can either inflate a fresh tree or bind one
 * that already exists. A missing view fails at once with an exception that names its resource ID,
 * and the root must be a RelativeLayout because bind casts it.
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
import androidx.viewbinding.ViewBinding;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.utils.ViewFinder;

public final class BioFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final AppCompatButton useBioButton;

  private BioFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentText,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull RelativeLayout topLayout,
      @NonNull ImageButton backButton, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout titleLayout, @NonNull AppCompatButton useBioButton) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.subTitle = subTitle;
    this.title = title;
    this.topLayout = topLayout;
    this.backButton = backButton;
    this.bottomLayout = bottomLayout;
    this.titleLayout = titleLayout;
    this.useBioButton = useBioButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and never attaches, so the returned root is left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the parent is only passed along to the inflater.
    // When attachToParent is true the view is added by hand, so parent must then be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(LayoutRes.fragment_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BioFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the error message names the view
    // that was not found.
    int id;
    // Labeled block: each null lookup breaks out of it. Reaching the return means all eight views
    // were found, in this order.
    missingId: {
      id = IdRes2.ContentText;
      TextView contentText = ViewFinder.findDescendantView(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = IdRes2.SubTitle;
      TextView subTitle = ViewFinder.findDescendantView(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = IdRes2.Title;
      TextView title = ViewFinder.findDescendantView(rootView, id);
      if (title == null) {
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

      // The titleLayout field is filled from the IdRes2.titleView ID.
      id = IdRes2.titleView;
      LinearLayout titleLayout = ViewFinder.findDescendantView(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = IdRes2.useBioButton;
      AppCompatButton useBioButton = ViewFinder.findDescendantView(rootView, id);
      if (useBioButton == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the bound root is not a RelativeLayout.
      return new BioFragmentBinding((RelativeLayout) rootView, contentText, subTitle, title,
          topLayout, backButton, bottomLayout, titleLayout, useBioButton);
    }
    // Example: if SubTitle is absent, id still equals IdRes2.SubTitle because no later assignment
    // ran, so that resource's full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
