/*
 * Data-binding class for the USIM member application form. It holds the bindable view model, the
 * use case and the certificate-number input listener, along with two child views. The setters are
 * abstract, so a subclass decides how a new value is stored and pushed into the views. Only the
 * view model has a getter here.
 */
package kr.ac.zenvodor.mobile.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.databinding.LabelInputBinding;

import com.eltevia.component.label.LabelInputUseCase;
import com.eltevia.idcard.views.card.form.FormUsimMemberUseCase;
import com.eltevia.idcard.views.card.form.FormUsimMemberVM;

/** fragment_form_usim_member 의 바인딩 (USIM 발급 신청서) */
public abstract class FragmentFormUsimMemberBinding extends ViewDataBinding {
    /**
     * Protected and nullable; useCase and certNumInputListener have no getters and can be read
     * only from a subclass.
     */
    @Nullable
    @Bindable
    protected FormUsimMemberVM vm;
    @Nullable
    @Bindable
    protected FormUsimMemberUseCase useCase;
    @Nullable
    @Bindable
    protected LabelInputUseCase certNumInputListener;
    /**
     * Set once by the constructor and never null after it.
     */
    @NonNull
    public final LabelInputBinding dateOfBirthLayout;
    @NonNull
    public final Spinner nationalitySpinner;

    /**
     * The first three arguments go unchanged to ViewDataBinding; the last two are the child
     * binding and spinner from the layout.
     */
    protected FragmentFormUsimMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            LabelInputBinding dateOfBirthLayout, Spinner nationalitySpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateOfBirthLayout = dateOfBirthLayout;
        this.nationalitySpinner = nationalitySpinner;
    }

    public abstract void setVm(@Nullable FormUsimMemberVM vm);

    @Nullable
    public FormUsimMemberVM getVm() {
        return vm;
    }

    public abstract void setUseCase(@Nullable FormUsimMemberUseCase useCase);

    public abstract void setCertNumInputListener(@Nullable LabelInputUseCase certNumInputListener);
}
