/*
 * Declares the binding for a toggle row made of a checked text view and a description text, driven
 * by an item model and a click listener.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ItemViewModel;

public abstract class ToggleDataBinding extends ViewDataBinding {
  @NonNull
  public final CheckedTextView checkedTextView;

  @NonNull
  public final TextView descriptionText;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Its observable fields drive the views; it is set through setData in the subclass.
   */
  @Bindable
  protected ItemViewModel data;

  protected ToggleDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckedTextView checkedTextView, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedTextView = checkedTextView;
    this.descriptionText = descriptionText;
  }
}
