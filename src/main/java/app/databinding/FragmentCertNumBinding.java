/*
 * Declares the abstract binding for a screen with a confirm button, four separate EditText inputs
 * and a message TextView, all stored as public final fields from the constructor. Two bindable
 * variables, a view model and a use case, are kept here. Their setters are abstract, which leaves
 * change tracking and rebinding to a subclass. Only the view model has a getter.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.attend.views.std.certnum.CertNumAttendUseCase;

import app.certnum.CertNumAttendVM;

public abstract class FragmentCertNumBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  @NonNull
  public final EditText fourthInput;

  @NonNull
  public final TextView messageText;

  @Bindable
  protected CertNumAttendVM item;

  @Bindable
  protected CertNumAttendUseCase certNumAttend;

  protected FragmentCertNumBinding(Object bindingComponent, View root, int localFieldCount
      , Button confirmButton
      , EditText firstInput
      , EditText secondInput
      , EditText thirdInput
      , EditText fourthInput
      , TextView messageText
  ) {
    super(bindingComponent, root, localFieldCount);

    this.confirmButton = confirmButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.messageText = messageText;
  }

  @Nullable
  public CertNumAttendVM getItem() {
    return item;
  }

  /**
   * Subclasses must write item, because getItem returns that field.
   */
  public abstract void setItem(@Nullable CertNumAttendVM item);

  public abstract void setCertNumAttend(@Nullable CertNumAttendUseCase certNumAttend);
}
