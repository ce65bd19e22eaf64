/*
 * Binds the attendance main screen to an AttendMainViewModel and a MainStdUseCase, on top of the
 * views that MainStdBinding already holds. The constructor maps fourteen views and included
 * bindings from the inflated tree, then marks everything dirty. Setters, observable callbacks and
 * invalidateAll each OR a bit into dirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits, updates only the views whose bits are set, and then flushes the
 * seven child bindings. Five small listener classes forward clicks to the use case; they are
 * reused across rebinds and cleared when the use case is null.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.attend.main.AttendMainViewModel;
import app.resource2.LayoutRes;

import com.eltevia.attend.model.AttendStateVM;
import com.eltevia.attend.model.MainHeaderStuVM;
import com.eltevia.attend.model.MenuBtnVM;
import com.eltevia.attend.views.std.main.MainStdUseCase;

public class AttendMainBinding extends MainStdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(14);

    @Nullable
    private static final SparseIntArray SPARSE_IDS = null;

    // Included layouts: header at 7, three state views at 8-10, three menu buttons at 11-13
    static {
        INCLUDES.setIncludes(1, new String[]{"view_attend_main_header_stu"}, new int[]{7},
                new int[]{LayoutRes.view_attend_main_header_stu});
        INCLUDES.setIncludes(2, new String[]{"view_attend_state", "view_attend_state", "view_attend_state"},
                new int[]{8, 9, 10},
                new int[]{LayoutRes.view_attend_state, LayoutRes.view_attend_state, LayoutRes.view_attend_state});
        INCLUDES.setIncludes(5, new String[]{"view_attend_menu_btn", "view_attend_menu_btn", "view_attend_menu_btn"},
                new int[]{11, 12, 13},
                new int[]{LayoutRes.view_attend_menu_btn, LayoutRes.view_attend_menu_btn, LayoutRes.view_attend_menu_btn});
    }

    @NonNull
    private final LinearLayout topLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    @NonNull
    private final LinearLayout bottomLayout;
    @Nullable
    private final AttendStateBinding firstStateBinding;
    @Nullable
    private final AttendStateBinding secondStateBinding;
    @Nullable
    private final AttendStateBinding thirdStateBinding;
    @NonNull
    private final LinearLayout menuLayout;
    @Nullable
    private final MenuBtnBinding firstMenuBtnBinding;
    @Nullable
    private final MenuBtnBinding secondMenuBtnBinding;
    @Nullable
    private final MenuBtnBinding thirdMenuBtnBinding;
    /**
     * These listener instances are created lazily in executeBindings and rebound to each new use
     * case rather than reallocated.
     */
    private AttendMainBinding.AttendanceClickListener attendanceListener;
    private AttendanceMenuClickListener attendanceMenuListener;
    private OppositionMenuClickListener oppositionMenuListener;
    private RefreshMenuClickListener refreshMenuListener;
    private CertNumMenuClickListener certNumMenuListener;
    /**
     * Bit meanings: 0x1 visibility observable changed, 0x2 header changed, 0x4 message text
     * observable changed, 0x8 view model set, 0x10 use case set, 0x20 full invalidate. It starts
     * at -1, and the constructor's invalidateAll then replaces that with 0x20.
     */
    private long dirtyFlags = -1L;

    public AttendMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns 14 slots: plain views at 0-6, the header
        // binding at 7, state bindings at 8-10 and menu button bindings at 11-13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, SPARSE_IDS));
    }

    private AttendMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 7, 3 and 4 become the superclass's menuButton, headerStu, containerLayout and
        // messageText. The 3 is the number of local observable slots that onFieldChange
        // dispatches.
        super(bindingComponent, root, 3, (ImageButton) bindings[6], (HeaderStuBinding) bindings[7], (RelativeLayout) bindings[3], (TextView) bindings[4]);
        menuButton.setTag(null);
        // Registering each included binding as contained routes its rebind requests through this
        // binding.
        setContainedBinding(headerStu);
        topLayout = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view; the same is done for
        // each mapped plain view.
        topLayout.setTag(null);
        contentLayout = (RelativeLayout) bindings[1];
        contentLayout.setTag(null);
        bottomLayout = (LinearLayout) bindings[2];
        bottomLayout.setTag(null);
        firstStateBinding = (AttendStateBinding) bindings[8];
        setContainedBinding(firstStateBinding);
        secondStateBinding = (AttendStateBinding) bindings[9];
        setContainedBinding(secondStateBinding);
        thirdStateBinding = (AttendStateBinding) bindings[10];
        setContainedBinding(thirdStateBinding);
        menuLayout = (LinearLayout) bindings[5];
        menuLayout.setTag(null);
        firstMenuBtnBinding = (MenuBtnBinding) bindings[11];
        setContainedBinding(firstMenuBtnBinding);
        secondMenuBtnBinding = (MenuBtnBinding) bindings[12];
        setContainedBinding(secondMenuBtnBinding);
        thirdMenuBtnBinding = (MenuBtnBinding) bindings[13];
        setContainedBinding(thirdMenuBtnBinding);
        containerLayout.setTag(null);
        messageText.setTag(null);
        // Tags the root with this binding so lookups on the root view find it.
        setRootTag(root);
        // This must stay after every child field is assigned, because invalidateAll calls
        // invalidateAll on each child.
        invalidateAll();
    }

    /**
     * Only fieldId 0 (the whole object changed) sets bit 0x2. Any other property id is ignored and
     * returns false, so no rebind is requested.
     */
    private boolean onHeaderChanged(HeaderStuBinding headerStuBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, the certificate-number text field. Bit 0x4 makes the next pass re-read the text and
     * reapply it to messageText.
     */
    private boolean onMessageChanged(ObservableField<Spanned> messageText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0, the certificate-number visibility ObservableInt. Bit 0x1 makes the next pass re-read
     * it and reapply the container's visibility.
     */
    private boolean onCountChanged(ObservableInt count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAttendViewModel(@Nullable AttendMainViewModel attendViewModel) {
        this.attendViewModel = attendViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setMainUseCase(@Nullable MainStdUseCase mainUseCase) {
        this.mainUseCase = mainUseCase;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock. A change that arrives while the views
        // update sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int certNumVisibilityObservableGet = 0;
        Spanned certNumTextObservableGet = null;
        ObservableField<Spanned> certNumTextObservable = null;
        AttendStateVM lateStateViewModel = null;
        MenuBtnVM oppositionButtonViewModel = null;
        AttendMainViewModel attendViewModel = this.attendViewModel;
        MenuBtnVM attendButtonViewModel = null;
        MainHeaderStuVM headerViewModel = null;
        ObservableInt certNumVisibilityObservable = null;
        AttendStateVM attendStateViewModel = null;
        MenuBtnVM certNumButtonViewModel = null;
        AttendStateVM absenceStateViewModel = null;
        MainStdUseCase mainUseCase = this.mainUseCase;
        AttendanceClickListener attendanceClickListener = null;
        AttendanceMenuClickListener attendanceMenuClickListener = null;
        OppositionMenuClickListener oppositionMenuClickListener = null;
        RefreshMenuClickListener refreshMenuClickListener = null;
        CertNumMenuClickListener certNumMenuClickListener = null;

        // 0x2d is the union of the bits the view-model reads below depend on (0x1, 0x4, 0x8,
        // 0x20). A pass with only 0x10 set skips all of them.
        if ((dirtyFlags & 0x2dL) != 0) {

            // Child view models are re-fetched only when the view model was replaced or everything
            // was invalidated. With a null view model they stay null and are pushed to the
            // children as null.
            if ((dirtyFlags & 0x28L) != 0) {

                if (attendViewModel != null) {
                    lateStateViewModel = attendViewModel.getLateStateViewModel();
                    attendStateViewModel = attendViewModel.getAttendStateViewModel();
                    oppositionButtonViewModel = attendViewModel.getOppositionButtonViewModel();
                    attendButtonViewModel = attendViewModel.getAttendButtonViewModel();
                    headerViewModel = attendViewModel.getHeaderViewModel();
                    certNumButtonViewModel = attendViewModel.getCertNumButtonViewModel();
                    absenceStateViewModel = attendViewModel.getAbsenceStateViewModel();
                }
            }
            // Also entered on a plain visibility change. For example, flags 0x1 run this block and
            // its matching apply step, but not the 0x28 or 0x2c blocks, so only the container's
            // visibility is reapplied.
            if ((dirtyFlags & 0x29L) != 0) {

                if (attendViewModel != null) {
                    certNumVisibilityObservable = attendViewModel.certNumVisibility;
                }
                // Moves the slot-0 listener onto the current observable and drops any listener on
                // a previous view model's field. A null observable just unregisters.
                updateRegistration(0, certNumVisibilityObservable);

                if (certNumVisibilityObservable != null) {
                    // Stays 0 without a view model or field, and 0 is View.VISIBLE when applied to
                    // the container.
                    certNumVisibilityObservableGet = certNumVisibilityObservable.get();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                if (attendViewModel != null) {
                    certNumTextObservable = attendViewModel.certNumText;
                }
                // Same re-registration for slot 2, so a replaced view model's old text field stops
                // triggering rebinds.
                updateRegistration(2, certNumTextObservable);

                if (certNumTextObservable != null) {
                    certNumTextObservableGet = certNumTextObservable.get();
                }
            }
        }
        // Listeners are built only when the use case changed or everything was invalidated. If the
        // use case is null the locals stay null, so the apply step below removes click handling
        // from all five targets.
        if ((dirtyFlags & 0x30L) != 0) {
            if (mainUseCase != null) {
                if (this.attendanceListener == null) {
                    this.attendanceListener = new AttendanceClickListener();
                }
                // bind returns the same reused instance, now pointing at the new use case, or null
                // for a null use case.
                attendanceClickListener = this.attendanceListener.bind(mainUseCase);
                if (this.attendanceMenuListener == null) {
                    this.attendanceMenuListener = new AttendanceMenuClickListener();
                }
                attendanceMenuClickListener = this.attendanceMenuListener.bind(mainUseCase);
                if (this.oppositionMenuListener == null) {
                    this.oppositionMenuListener = new OppositionMenuClickListener();
                }
                oppositionMenuClickListener = this.oppositionMenuListener.bind(mainUseCase);
                if (this.refreshMenuListener == null) {
                    this.refreshMenuListener = new RefreshMenuClickListener();
                }
                refreshMenuClickListener = this.refreshMenuListener.bind(mainUseCase);
                if (this.certNumMenuListener == null) {
                    this.certNumMenuListener = new CertNumMenuClickListener();
                }
                certNumMenuClickListener = this.certNumMenuListener.bind(mainUseCase);
            }
        }

        // Refresh goes to the menu button and attendance to the header. The three menu button
        // bindings get attendance, certificate-number and opposition listeners, in the same order
        // as their view models below.
        if ((dirtyFlags & 0x30L) != 0) {
            menuButton.setOnClickListener(refreshMenuClickListener);
            headerStu.setClickListener(attendanceClickListener);
            firstMenuBtnBinding.setClickListener(attendanceMenuClickListener);
            secondMenuBtnBinding.setClickListener(certNumMenuClickListener);
            thirdMenuBtnBinding.setClickListener(oppositionMenuClickListener);

        }
        if ((dirtyFlags & 0x28L) != 0) {
            headerStu.setViewModel(headerViewModel);
            // State slots 8-10 show the attend, absence and late states, in that order.
            firstStateBinding.setAttendState(attendStateViewModel);
            secondStateBinding.setAttendState(absenceStateViewModel);
            thirdStateBinding.setAttendState(lateStateViewModel);
            firstMenuBtnBinding.setViewModel(attendButtonViewModel);
            secondMenuBtnBinding.setViewModel(certNumButtonViewModel);
            thirdMenuBtnBinding.setViewModel(oppositionButtonViewModel);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The observable's int is passed straight through as a View visibility constant.
            this.containerLayout.setVisibility(certNumVisibilityObservableGet);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            TextViewBindingAdapter.setText(this.messageText, certNumTextObservableGet);
        }
        // Children are flushed after their inputs are set, so they render the new values in this
        // same pass instead of waiting for their own scheduled rebind.
        executeBindingsOn(headerStu);
        executeBindingsOn(firstStateBinding);
        executeBindingsOn(secondStateBinding);
        executeBindingsOn(thirdStateBinding);
        executeBindingsOn(firstMenuBtnBinding);
        executeBindingsOn(secondMenuBtnBinding);
        executeBindingsOn(thirdMenuBtnBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerStu.hasPendingBindings()) {
            return true;
        }
        if (firstStateBinding.hasPendingBindings()) {
            return true;
        }
        if (secondStateBinding.hasPendingBindings()) {
            return true;
        }
        if (thirdStateBinding.hasPendingBindings()) {
            return true;
        }
        if (firstMenuBtnBinding.hasPendingBindings()) {
            return true;
        }
        if (secondMenuBtnBinding.hasPendingBindings()) {
            return true;
        }
        if (thirdMenuBtnBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. 0x20 alone matches every mask in
            // executeBindings, so every view rebinds on the next pass.
            dirtyFlags = 0x20L;
        }
        headerStu.invalidateAll();
        firstStateBinding.invalidateAll();
        secondStateBinding.invalidateAll();
        thirdStateBinding.invalidateAll();
        firstMenuBtnBinding.invalidateAll();
        secondMenuBtnBinding.invalidateAll();
        thirdMenuBtnBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCountChanged((ObservableInt) object, fieldId);
            case 1:
                return onHeaderChanged((HeaderStuBinding) object, fieldId);
            case 2:
                return onMessageChanged((ObservableField<Spanned>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerStu.setLifecycleOwner(lifecycleOwner);
        firstStateBinding.setLifecycleOwner(lifecycleOwner);
        secondStateBinding.setLifecycleOwner(lifecycleOwner);
        thirdStateBinding.setLifecycleOwner(lifecycleOwner);
        firstMenuBtnBinding.setLifecycleOwner(lifecycleOwner);
        secondMenuBtnBinding.setLifecycleOwner(lifecycleOwner);
        thirdMenuBtnBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 5:
                setAttendViewModel((AttendMainViewModel) variable);
                break;
            case 7:
                setMainUseCase((MainStdUseCase) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * All five listeners share this shape: bind returns null for a null use case, so the view
     * receives a null listener. onClick forwards the clicked view to one use-case callback, here
     * the refresh handler.
     */
    public static class RefreshMenuClickListener implements View.OnClickListener {
        private MainStdUseCase useCase;

        public RefreshMenuClickListener bind(MainStdUseCase useCase) {
            this.useCase = useCase;
            return (useCase == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.useCase.onRefreshMenuSelected(view);
        }
    }

    /**
     * Forwards clicks from the first menu button binding to the attendance menu handler.
     */
    public static class AttendanceMenuClickListener implements View.OnClickListener {
        private MainStdUseCase useCase;

        public AttendanceMenuClickListener bind(MainStdUseCase useCase) {
            this.useCase = useCase;
            return (useCase == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.useCase.onAttendanceMenuSelected(view);
        }
    }

    /**
     * Set on the header binding and forwards its clicks to the attendance handler.
     */
    public static class AttendanceClickListener implements View.OnClickListener {
        private MainStdUseCase useCase;

        public AttendanceClickListener bind(MainStdUseCase useCase) {
            this.useCase = useCase;
            return (useCase == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.useCase.onAttendanceSelected(view);
        }
    }

    /**
     * Forwards clicks from the second menu button binding to the certificate-number menu handler.
     */
    public static class CertNumMenuClickListener implements View.OnClickListener {
        private MainStdUseCase useCase;

        public CertNumMenuClickListener bind(MainStdUseCase useCase) {
            this.useCase = useCase;
            return (useCase == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.useCase.onCertNumMenuSelected(view);
        }
    }

    /**
     * Forwards clicks from the third menu button binding to the opposition menu handler.
     */
    public static class OppositionMenuClickListener implements View.OnClickListener {
        private MainStdUseCase useCase;

        public OppositionMenuClickListener bind(MainStdUseCase useCase) {
            this.useCase = useCase;
            return (useCase == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.useCase.onOppositionMenuSelected(view);
        }
    }
}
