/*
 * Holds the abstract binding for a layout whose one exposed view is a status TextView, stored from
 * the constructor. The attendState variable is kept here, while its setter, and with it how
 * changes are tracked and rebound, is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.attend.model.AttendStateVM;

public abstract class AttendStateBinding extends ViewDataBinding {
  @NonNull
  public final TextView statusText;

  @Bindable
  protected AttendStateVM attendState;

  protected AttendStateBinding(Object bindingComponent, View root, int localFieldCount
      , TextView statusText
  ) {
    super(bindingComponent, root, localFieldCount);

    this.statusText = statusText;
  }

  public abstract void setAttendState(@Nullable AttendStateVM attendState);
}
