/*
 * Binds the USIM member form to a FormUsimMemberVM and a FormUsimMemberUseCase: each setter stores
 * its variable, sets its bit in mDirtyFlags and requests a rebind, and executeBindings later reads
 * and clears those bits and refreshes only the views that the set bits cover. The view model's
 * visibility, title and two radio checked observables are registered as fields 0 to 3, so a change
 * in any of them marks the view model bit again. Four included label-input layouts get their own
 * view models, and the date of birth include also gets the certificate number listener. The
 * pending bindings of all four includes are executed at the end of every pass.
 */
package kr.ac.zenvodor.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.databinding.LabelInputBinding;
import app.databinding.LabelInputBindingImpl;
import app.resource2.LayoutRes;
import app.viewmodel.ItemViewModel;

import com.eltevia.component.label.LabelInputUseCase;
import com.eltevia.idcard.views.card.form.FormUsimMemberUseCase;
import com.eltevia.idcard.views.card.form.FormUsimMemberVM;

public class FragmentFormUsimMemberBindingImpl extends FragmentFormUsimMemberBinding {

    /**
     * Include table: the root (binding index 0) holds three view_label_input layouts mapped to
     * indexes 7, 8 and 9, and inputFieldContainer (index 1) holds one mapped to index 10, which
     * the superclass keeps as dateOfBirthLayout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Twelve slots match the view count that the public constructor passes to mapBindings, so
        // the binding indexes run from 0 to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
            new String[] {"view_label_input", "view_label_input", "view_label_input"},
            new int[] {7, 8, 9},
            new int[] {LayoutRes.view_label_input, LayoutRes.view_label_input, LayoutRes.view_label_input});
        sIncludes.setIncludes(1,
            new String[] {"view_label_input"},
            new int[] {10},
            new int[] {LayoutRes.view_label_input});
    }
    // views
    @NonNull
    private final LinearLayout inputFieldContainer;
    @NonNull
    private final TextView titleGender;
    @NonNull
    private final RadioButton maleRadio;
    @NonNull
    private final RadioButton femaleRadio;
    @NonNull
    private final Button cancelButton;
    @NonNull
    private final Button submitButton;
    @NonNull
    private final LabelInputBindingImpl nameLayout;
    @NonNull
    private final LabelInputBindingImpl employeeNoLayout;
    @NonNull
    private final LabelInputBindingImpl departmentLayout;

    // 0x1 vm (and its observables), 0x2 useCase, 0x4 certNumInputListener
    private long mDirtyFlags = -1L;

    public FragmentFormUsimMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 12-entry array by binding index, creating the
        // included bindings from sIncludes; the private constructor then casts each slot to its
        // view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, null));
    }

    private FragmentFormUsimMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable field slots, and executeBindings registers ids 0 to 3.
        // Slot 10 (the date of birth include) and slot 11 (a Spinner) go to the superclass, which
        // owns those fields.
        super(bindingComponent, root, 4
            , (LabelInputBinding) bindings[10]
            , (Spinner) bindings[11]
            );
        this.inputFieldContainer = (LinearLayout) bindings[1];
        this.titleGender = (TextView) bindings[2];
        this.maleRadio = (RadioButton) bindings[3];
        this.femaleRadio = (RadioButton) bindings[4];
        this.cancelButton = (Button) bindings[5];
        this.submitButton = (Button) bindings[6];
        this.nameLayout = (LabelInputBindingImpl) bindings[7];
        // setContainedBinding links each include to this binding; the date of birth include,
        // assigned by the superclass, is linked as well.
        setContainedBinding(this.nameLayout);
        this.employeeNoLayout = (LabelInputBindingImpl) bindings[8];
        setContainedBinding(this.employeeNoLayout);
        this.departmentLayout = (LabelInputBindingImpl) bindings[9];
        setContainedBinding(this.departmentLayout);
        setContainedBinding(this.dateOfBirthLayout);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks every variable dirty, so the first pass binds all views even if no setter has been
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x7 is 0x1 | 0x2 | 0x4, so all three branches of executeBindings run on the next
            // pass.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, because the field starts at -1, until a pass clears the
            // flags, and true again after any setter or observed field change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always false: no variable is accepted by id, so values reach this binding only through
        // setVm, setUseCase and setCertNumInputListener.
        return false;
    }

    @Override
    public void setVm(@Nullable FormUsimMemberVM vm) {
        this.vm = vm;
        synchronized (this) {
            // Flags change under the lock because executeBindings reads and clears them under the
            // same lock; a setter that runs during a pass leaves its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setUseCase(@Nullable FormUsimMemberUseCase useCase) {
        this.useCase = useCase;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setCertNumInputListener(@Nullable LabelInputUseCase certNumInputListener) {
        this.certNumInputListener = certNumInputListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every registered field (ids 0 to 3) comes from the view model, so any change re-runs
        // only the view model branch; returning true tells ViewDataBinding to schedule a rebind.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot, then reset, so a flag that is set while the views are being updated is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FormUsimMemberVM vm = this.vm;
        FormUsimMemberUseCase useCase = this.useCase;

        if ((dirtyFlags & 0x1L) != 0) {
            ObservableInt visible = vm == null ? null : vm.getInputFieldContainerVisible();
            ObservableField<String> title = vm == null ? null : vm.getTitleGender();
            ItemViewModel male = vm == null ? null : vm.getRadioButtonGroup()[FormUsimMemberVM.GENDER_INDEX_MALE];
            ItemViewModel female = vm == null ? null : vm.getRadioButtonGroup()[FormUsimMemberVM.GENDER_INDEX_FEMALE];
            // updateRegistration replaces the observer in each slot; passing null when the view
            // model or item is missing drops the old observer, so a replaced view model stops
            // triggering rebinds.
            updateRegistration(0, visible);
            updateRegistration(1, title);
            updateRegistration(2, male == null ? null : male.getChecked());
            updateRegistration(3, female == null ? null : female.getChecked());

            // With no view model the container is hidden; for example, setVm(null) sets GONE
            // instead of keeping the last visibility.
            this.inputFieldContainer.setVisibility(visible == null ? View.GONE : visible.get());
            this.titleGender.setText(title == null ? null : title.get());
            bindRadio(this.maleRadio, male);
            bindRadio(this.femaleRadio, female);
            this.nameLayout.setLabelInput(vm == null ? null : vm.getLabelName());
            this.employeeNoLayout.setLabelInput(vm == null ? null : vm.getLabelEmployeeNo());
            this.departmentLayout.setLabelInput(vm == null ? null : vm.getLabelDepartment());
            ((LabelInputBindingImpl) this.dateOfBirthLayout).setLabelInput(vm == null ? null : vm.getLabelDateOfBirth());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // A null useCase clears the listeners, so clicks no longer reach a use case that was
            // replaced.
            this.cancelButton.setOnClickListener(useCase == null ? null : useCase::onCancel);
            this.submitButton.setOnClickListener(useCase == null ? null : useCase::onSubmit);
            this.maleRadio.setOnClickListener(useCase == null ? null : useCase::setSelectedGengerTypeMale);
            this.femaleRadio.setOnClickListener(useCase == null ? null : useCase::setSelectedGengerTypeFemale);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            ((LabelInputBindingImpl) this.dateOfBirthLayout).setUseCase(this.certNumInputListener);
        }
        // Runs on every pass, even one with no flags set, so changes made inside an include are
        // flushed together with this binding.
        executeBindingsOn(nameLayout);
        executeBindingsOn(employeeNoLayout);
        executeBindingsOn(departmentLayout);
        executeBindingsOn(dateOfBirthLayout);
    }

    /**
     * With no item the radio shows no text and is unchecked, and a null checked observable also
     * leaves it unchecked; item.getText() is read without a null check, so an item must supply
     * text.
     */
    private static void bindRadio(RadioButton radio, ItemViewModel item) {
        ObservableBoolean checked = item == null ? null : item.getChecked();
        radio.setText(item == null ? null : item.getText().get());
        radio.setChecked(checked != null && checked.get());
    }
}
