/*
 * Wraps an inflated layout_progress view whose root is a ConstraintLayout and exposes it as the
 * binding root. Both inflate overloads inflate the layout and pass the view to bind, which only
 * checks for null and casts, so the binding keeps no child view references.
 */
package com.peltetor.smartlogin.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetor.smartlogin.sdk.R;

/**
 * A view binding class for the layout_progress layout.
 */
public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public LayoutProgressBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return LayoutProgressBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the view is added only when attachToParent is true, and
    // parent must then be non-null for addView to work.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LayoutProgressBinding.bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // The check runs despite the NonNull annotation; a root that is not a ConstraintLayout fails
    // on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutProgressBinding((ConstraintLayout) rootView);
  }
}
