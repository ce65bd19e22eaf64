/*
 * Abstract data binding for a label-and-input layout. It holds a TextView label, an EditText input
 * and two bindable variables, an item model and a use case, which a subclass sets and binds.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.labelinput.LabelInputItem;

import com.eltevia.component.label.LabelInputUseCase;

public abstract class LabelInputBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected LabelInputItem viewModel;
    @Nullable
    @Bindable
    protected LabelInputUseCase useCase;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final EditText inputText;

    /**
     * Passes binding setup straight to ViewDataBinding and stores the two views.
     */
    protected LabelInputBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelText, EditText inputText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.inputText = inputText;
    }
}
