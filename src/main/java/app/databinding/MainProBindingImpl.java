/*
 * Binds the professor's main screen. A MainProViewModel drives two visibility observables and
 * supplies sub view models to the included header and the two included menu buttons. A
 * MainProUseCase supplies click handling through four reusable listener wrappers. The included
 * layouts become child bindings, and this binding invalidates them, links them to its lifecycle
 * owner, checks them for pending work and executes them after its own pass. Each setter or
 * observable change marks a bit in dirtyFlags, and executeBindings takes and clears the flags,
 * updates the affected views, then flushes the children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LifecycleOwner;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StringResources;
import attend.main.pro.MainProViewModel;
import com.eltevia.attend.component.sectionheader.SectionHeaderForAttend;
import com.eltevia.attend.model.MainHeaderProVM;
import com.eltevia.attend.model.MenuBtnVM;
import com.eltevia.attend.views.pro.main.MainProUseCase;

public class MainProBindingImpl extends MainProBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The four wrappers are created on the first pass with a use case and then only retargeted, so
     * the views keep the same listener objects.
     */
    private AttendanceClickListener attendanceListener;
    private CertNumClickListener certNumListener;
    private OppositionClickListener oppositionListener;
    private RefreshClickListener refreshListener;
    /**
     * Bits: 1 noLectureVisibility, 8 todayListVisibility, 16 header view model, 32 use case, 64
     * full invalidate. onChangeProHeader and onChangeFooter set bits 2 and 4. Starts at -1 until
     * the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout footerLayout;
    @NonNull
    private final LinearLayout bottomLayout;
    @Nullable
    private final MenuBtnBinding firstMenuBtn;
    @Nullable
    private final MenuBtnBinding secondMenuBtn;

    static {
        // 11 binding slots. Slot 1 includes the header-pro and footer layouts into slots 5 and 6.
        // Slot 3 includes the menu-button layout twice, into slots 7 and 8.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"view_attend_main_header_pro", "list_item_footer"}, new int[]{5, 6}, new int[]{LayoutRes.view_attend_main_header_pro, LayoutRes.list_item_footer});
        sIncludes.setIncludes(3, new String[]{"view_attend_menu_btn", "view_attend_menu_btn"}, new int[]{7, 8}, new int[]{LayoutRes.view_attend_menu_btn, LayoutRes.view_attend_menu_btn});
        sViewsWithIds = new SparseIntArray();
        // Untagged views found by id: smartAttendHeader goes to slot 9 and lvNotice to slot 10.
        sViewsWithIds.put(IdRes2.smartAttendHeader, 9);
        sViewsWithIds.put(IdRes2.lvNotice, 10);
    }

    public MainProBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MainProBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable local ids, 0–3, that onFieldChange handles.
        super(bindingComponent, root, 4, (ImageButton) bindings[4], (LoadingItemBinding) bindings[6], (MainHeaderProBinding) bindings[5], (ListView) bindings[2], (ListView) bindings[10], (SectionHeaderForAttend) bindings[9]);
        backButton.setTag(null);
        // Registers the included bindings as children of this one.
        setContainedBinding(headerLayout);
        setContainedBinding(proHeader);
        menuList.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        footerLayout = (LinearLayout) bindings[1];
        footerLayout.setTag(null);
        bottomLayout = (LinearLayout) bindings[3];
        bottomLayout.setTag(null);
        firstMenuBtn = (MenuBtnBinding) bindings[7];
        setContainedBinding(firstMenuBtn);
        secondMenuBtn = (MenuBtnBinding) bindings[8];
        setContainedBinding(secondMenuBtn);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 alone is enough, because every mask in executeBindings, including 0x60, contains
            // 0x40.
            dirtyFlags = 64L;
        }
        // Each child is invalidated as well, so it fully rebinds when executeBindingsOn runs it.
        proHeader.invalidateAll();
        headerLayout.invalidateAll();
        firstMenuBtn.invalidateAll();
        secondMenuBtn.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this binding has any dirty bit or any child reports pending work.
        if (proHeader.hasPendingBindings()) {
            return true;
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (firstMenuBtn.hasPendingBindings()) {
            return true;
        }
        if (secondMenuBtn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 takes the screen view model and 7 the use case; the setters notify with the same
        // ids.
        if (5 == variableId) {
            setHeaderViewModel((MainProViewModel) variable);
        } else if (7 == variableId) {
            setMainProUseCase((MainProUseCase) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to every child so that all of them observe with one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        proHeader.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
        firstMenuBtn.setLifecycleOwner(lifecycleOwner);
        secondMenuBtn.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 3 are registered by executeBindings for the two ObservableInt visibilities.
        switch (localFieldId) {
            case 0:
                return onChangeNoLectureVisibility((ObservableInt) object, fieldId);
            case 1:
                return onChangeProHeader((MainHeaderProBinding) object, fieldId);
            case 2:
                return onChangeFooter((LoadingItemBinding) object, fieldId);
            case 3:
                return onChangeTodayListVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFooter(LoadingItemBinding footer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProHeader(MainHeaderProBinding proHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoLectureVisibility(ObservableInt noLectureVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTodayListVisibility(ObservableInt todayListVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHeaderViewModel(@Nullable MainProViewModel HeaderViewModel) {
        // Bit 16 falls inside masks 0x51, 0x50 and 0x58, so both visibilities and the three sub
        // view models are reread. The listeners are left as they are.
        this.headerViewModel = HeaderViewModel;
        synchronized (this) {
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setMainProUseCase(@Nullable MainProUseCase MainProUseCase) {
        // Bit 32 reaches only mask 0x60, so only the click listeners are rebuilt and reinstalled.
        this.mainProUseCase = MainProUseCase;
        synchronized (this) {
            dirtyFlags |= 32;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under one lock, so changes arriving during this pass
        // schedule a new one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int noLectureVisible = 0;
        int todayListVisible = 0;
        MainProViewModel headerViewModel = this.headerViewModel;
        MenuBtnVM oppositionButton = null;
        MainHeaderProVM proHeaderViewModel = null;
        MenuBtnVM recertButton = null;
        MainProUseCase mainProUseCase = this.mainProUseCase;

        // only the parts whose dirty flags are set get read and rebound
        if ((((dirtyFlags & 0x59) != 0))) {

            // 0x51 means invalidate, a new view model or a noLectureVisibility change.
            if (((dirtyFlags & 0x51) != 0)) {
                ObservableInt noLectureVisibility = null;
                if (headerViewModel != null) {
                    noLectureVisibility = headerViewModel.noLectureVisibility;
                }
                updateRegistration(0, noLectureVisibility);
                if (noLectureVisibility != null) {
                    noLectureVisible = noLectureVisibility.get();
                }
            }
            // These getters are not observed, so the three sub view models are refreshed only on
            // invalidate or a new view model.
            if (((dirtyFlags & 0x50) != 0)) {

                if (headerViewModel != null) {
                    oppositionButton = headerViewModel.getOppositionButton();
                    proHeaderViewModel = headerViewModel.getHeaderViewModel();
                    recertButton = headerViewModel.getRecertButton();
                }
            }
            if (((dirtyFlags & 0x58) != 0)) {
                ObservableInt todayListVisibility = null;
                if (headerViewModel != null) {
                    todayListVisibility = headerViewModel.todayListVisibility;
                }
                updateRegistration(3, todayListVisibility);
                if (todayListVisibility != null) {
                    todayListVisible = todayListVisibility.get();
                }
            }
        }
        CertNumClickListener certNumClickListener = null;
        AttendanceClickListener attendanceClickListener = null;
        OppositionClickListener oppositionClickListenerMainProUseCase = null;
        RefreshClickListener refreshClickListener = null;

        if (((dirtyFlags & 0x60) != 0)) {


            if (mainProUseCase != null) {
                // bind returns the wrapper itself here, because mainProUseCase was checked
                // non-null above.
                certNumClickListener = (certNumListener == null) ? (certNumListener = new CertNumClickListener()) : certNumListener;
                attendanceClickListener = attendanceListener == null ? attendanceListener = new AttendanceClickListener() : attendanceListener;
                oppositionClickListenerMainProUseCase = oppositionListener == null ? oppositionListener = new OppositionClickListener() : oppositionListener;
                refreshClickListener = refreshListener == null ? refreshListener = new RefreshClickListener() : refreshListener;

                certNumClickListener = certNumClickListener.bind(mainProUseCase);
                attendanceClickListener = attendanceClickListener.bind(mainProUseCase);
                oppositionClickListenerMainProUseCase = oppositionClickListenerMainProUseCase.bind(mainProUseCase);
                refreshClickListener = refreshClickListener.bind(mainProUseCase);
            }
        }

        // With a null use case all four values are null, which clears the listeners. backButton
        // gets the refresh handler, the header the attendance handler, and the menu buttons the
        // cert-number and opposition handlers.
        if ((dirtyFlags & 0x60) != 0) {

            this.backButton.setOnClickListener(refreshClickListener);
            this.proHeader.setClickListener(attendanceClickListener);
            this.firstMenuBtn.setClickListener(certNumClickListener);
            this.secondMenuBtn.setClickListener(oppositionClickListenerMainProUseCase);
        }

        if ((dirtyFlags & 0x51) != 0) {

            // The root of headerLayout follows noLectureVisibility; a null view model gives 0,
            // which is VISIBLE.
            this.headerLayout.getRoot().setVisibility(noLectureVisible);
        }
        // Runs only on a full invalidate (bit 64): it turns loading off and sets the empty-lecture
        // message from resources.
        if ((dirtyFlags & 0x40) != 0) {

            this.headerLayout.setLoading(false);
            this.headerLayout.setMessage(this.getRoot().getResources().getString(StringResources.list_item_empty_lecture));
        }
        if ((dirtyFlags & 0x50) != 0) {

            // A null view model passes null to all three children, which clears their data.
            this.proHeader.setViewModel(proHeaderViewModel);
            this.firstMenuBtn.setViewModel(recertButton);
            this.secondMenuBtn.setViewModel(oppositionButton);
        }
        if ((dirtyFlags & 0x58) != 0) {

            this.menuList.setVisibility(todayListVisible);
        }
        // The children run after this binding has pushed their new variables, so they bind those
        // values in the same pass.
        executeBindingsOn(this.proHeader);
        executeBindingsOn(this.headerLayout);
        executeBindingsOn(this.firstMenuBtn);
        executeBindingsOn(this.secondMenuBtn);
    }

    /**
     * Each listener class forwards a click to one MainProUseCase method. bind returns null for a
     * null use case, so no listener is installed in that case.
     */
    public static class OppositionClickListener implements android.view.View.OnClickListener {
        private MainProUseCase useCase;

        public OppositionClickListener bind(MainProUseCase useCase) {
            this.useCase = useCase;
            return this.useCase == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.useCase.onSearchOppositionMenuSelected(arg0);
        }
    }

    public static class RefreshClickListener implements android.view.View.OnClickListener {
        private MainProUseCase useCase;

        public RefreshClickListener bind(MainProUseCase useCase) {
            this.useCase = useCase;
            return this.useCase == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.useCase.onRefreshMenuSelected(arg0);
        }
    }

    public static class AttendanceClickListener implements android.view.View.OnClickListener {
        private MainProUseCase useCase;

        public AttendanceClickListener bind(MainProUseCase useCase) {
            this.useCase = useCase;
            return this.useCase == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.useCase.onAttendanceSelected(arg0);
        }
    }

    /**
     * Installed only after bind returned it for a non-null use case, so onClick never sees a null
     * useCase.
     */
    public static class CertNumClickListener implements android.view.View.OnClickListener {
        private MainProUseCase useCase;

        public CertNumClickListener bind(MainProUseCase useCase) {
            this.useCase = useCase;
            return this.useCase == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.useCase.onStartCertNumMenuSelected(arg0);
        }
    }
}
