/*
 * Binds a settings screen made of a root LinearLayout that holds a section header and six item
 * rows, each an included child binding, plus two buttons and three inner layouts. Two variables
 * feed it. A SettingItems view model supplies one item object per row, and a use-case object
 * supplies click handlers through six small listener classes. Setters record a dirty bit and
 * request a rebind. executeBindings later reads and clears those bits under the object lock,
 * pushes only the groups whose bits are set into the children, and then runs each child's own
 * pending bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AttendSettingBindingImpl extends AttendSettingBinding  {

    /**
     * Records, for each of the four container slots 0 to 3, which included layouts sit inside it
     * and which binding slots receive their child bindings; its size of 13 matches the slot count
     * passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // Slot 0, the root, holds the header and three rows, which land in slots 4 to 7; the
        // layouts in slots 1, 2 and 3 each hold one more row, landing in slots 8, 9 and 10.
        sIncludes.setIncludes(0, 
            new String[] {"view_attend_section_header", "view_attend_title_arrow", "view_attend_title_arrow", "view_attend_title_arrow"},
            new int[] {4, 5, 6, 7},
            new int[] {app.resource2.LayoutRes.view_attend_section_header, app.resource2.LayoutRes.view_attend_title_arrow, app.resource2.LayoutRes.view_attend_title_arrow, app.resource2.LayoutRes.view_attend_title_arrow});
        sIncludes.setIncludes(1, 
            new String[] {"view_attend_title_arrow"},
            new int[] {8},
            new int[] {app.resource2.LayoutRes.view_attend_title_arrow});
        sIncludes.setIncludes(2, 
            new String[] {"view_attend_title_arrow"},
            new int[] {9},
            new int[] {app.resource2.LayoutRes.view_attend_title_arrow});
        sIncludes.setIncludes(3, 
            new String[] {"view_attend_title_arrow"},
            new int[] {10},
            new int[] {app.resource2.LayoutRes.view_attend_title_arrow});

        // The two buttons are located by view id rather than by tag and stored in slots 11 and 12,
        // which the private constructor casts to Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resource2.IdRes2.btn_1, 11);
        sViewsWithIds.put(app.resource2.IdRes2.btn_2, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final app.databinding.SectionHeaderBinding mboundView01;
    @Nullable
    private final AttendItemBinding mboundView1;
    @Nullable
    private final AttendItemBinding mboundView2;
    @Nullable
    private final AttendItemBinding mboundView3;
    @Nullable
    private final AttendItemBinding mboundView4;
    @Nullable
    private final AttendItemBinding mboundView5;
    @Nullable
    private final AttendItemBinding mboundView6;
    // listeners
    private app.databinding.AttendSettingBindingImpl.LicenseClickListener mViewModelLicenseListener;
    /**
     * Each listener instance is cached across rebinds and reused, with only its use-case reference
     * swapped, so a row keeps the same listener object for the life of this binding.
     */
    private app.databinding.AttendSettingBindingImpl.TermsClickListener mViewModelTermsClickEventAndroidViewViewOnClickListener;
    private app.databinding.AttendSettingBindingImpl.BeaconClickListener mViewModelBeaconListener;
    private app.databinding.AttendSettingBindingImpl.CampusClickListener mViewModelCampusListener;
    private app.databinding.AttendSettingBindingImpl.AuthorityClickListener mViewModelAuthorityListener;
    private app.databinding.AttendSettingBindingImpl.ResetClickListener mViewModelResetListener;
    /**
     * Bit 0x1 marks the view model changed, 0x2 the use case, and 0x4 a full invalidation;
     * starting at -1 sets every bit, and the constructor's invalidateAll then replaces the value
     * with 0x4.
     */
    private long mDirtyFlags = -1L;
    public AttendSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root once and fills a 13-slot array using the layout
        // tags, the include table and the id table, so the slot numbers used in the private
        // constructor must stay in step with those tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AttendSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that this binding observes no fields, which is why
        // onFieldChange has nothing to handle; slots 11 and 12 are the buttons and slots 1 to 3
        // the inner layouts.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Clears the tags that mapBindings used to find these layouts, so the views end up with no
        // tag.
        this.timeLayout.setTag(null);
        this.daysLayout.setTag(null);
        this.alarmLayout.setTag(null);
        this.mboundView01 = (app.databinding.SectionHeaderBinding) bindings[4];
        // setContainedBinding attaches each child to this parent; the header comes from slot 4 and
        // the six rows from slots 5 to 10.
        setContainedBinding(this.mboundView01);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (AttendItemBinding) bindings[5];
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (AttendItemBinding) bindings[6];
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (AttendItemBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (AttendItemBinding) bindings[8];
        setContainedBinding(this.mboundView4);
        this.mboundView5 = (AttendItemBinding) bindings[9];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (AttendItemBinding) bindings[10];
        setContainedBinding(this.mboundView6);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pushes both variables, even while
        // they are still null, into every row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing is enough, because 0x4 matches both the 0x5 and 0x6 masks
        // in executeBindings, so every group is redone.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Each child gets its own full invalidation first, then a single rebind is requested for
        // this binding.
        mboundView01.invalidateAll();
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the flag read happens under the lock; after it, the children are checked in
            // order and the first one with pending work ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable does not belong here; a
        // value of the wrong type for id 5 or 7 throws ClassCastException at the cast.
        if (5 == variableId) {
            setViewModel((app.attend.viewmodel.SettingItems) variable);
        }
        else if (7 == variableId) {
            setUseCase((com.eltevia.attend.views.setting.AttendSettingUseCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.attend.viewmodel.SettingItems viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Sets only bit 0x1, so the next pass refreshes the row items but leaves the click
            // listeners alone; notifyPropertyChanged uses the same id 5 that setVariable maps to
            // the view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setUseCase(@Nullable com.eltevia.attend.views.setting.AttendSettingUseCase useCase) {
        this.useCase = useCase;
        synchronized(this) {
            // Sets only bit 0x2. For example, with the flags at 0x2, 0x2 & 0x5 is 0, so the items
            // are not re-read, while 0x2 & 0x6 is 2, so all six listeners are rebuilt.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is handed to every included child so that the header and all rows share
        // this binding's owner.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, since the constructor passes 0, so there is never
        // a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read into locals once, so each group below works from one consistent
        // snapshot even if a setter runs meanwhile.
        app.attend.viewmodel.SettingItems viewModel = this.viewModel;
        com.eltevia.attend.views.setting.AttendSettingUseCase useCase = this.useCase;
        items.AttendItemVM beaconVM = null;
        items.AttendItemVM licenseVM = null;
        items.AttendItemVM campusVM = null;
        items.AttendItemVM authVM = null;
        items.AttendItemVM titleVM = null;
        items.AttendItemVM termsVM = null;
        app.databinding.AttendSettingBindingImpl.LicenseClickListener viewModelLicenseListener = null;
        app.databinding.AttendSettingBindingImpl.AuthorityClickListener viewModelAuthorityListener = null;
        app.databinding.AttendSettingBindingImpl.CampusClickListener viewModelCampusListener = null;
        app.databinding.AttendSettingBindingImpl.ResetClickListener viewModelResetListener = null;
        app.databinding.AttendSettingBindingImpl.TermsClickListener viewModelTermsClickEventAndroidViewViewOnClickListener = null;
        items.AttendItemVM resetVM = null;
        app.databinding.AttendSettingBindingImpl.BeaconClickListener viewModelBeaconListener = null;

        // Mask 0x5 matches the view-model bit or the full-invalidation bit; with a null view model
        // every item local stays null, and the rows are then given null items.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.campusItem
                    campusVM = viewModel.getCampusItem();
                    // read viewModel.licenseItem
                    licenseVM = viewModel.getLicenseItem();
                    // read viewModel.authorityItem
                    authVM = viewModel.getAuthorityItem();
                    // read viewModel.titleItem
                    titleVM = viewModel.getTitleItem();
                    // read viewModel.beaconItem
                    beaconVM = viewModel.getBeaconItem();
                    // read viewModel.resetItem
                    resetVM = viewModel.getResetItem();
                    // read viewModel.termsItem
                    termsVM = viewModel.getTermsItem();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null use case every listener local stays null, so each row's click
                // listener is cleared; otherwise each cached listener is created on first use and
                // re-pointed at the current use case.
                if (useCase != null) {
                    // read useCase::onOpenLicense
                    viewModelLicenseListener = (((mViewModelLicenseListener == null) ? (mViewModelLicenseListener = new app.databinding.AttendSettingBindingImpl.LicenseClickListener()) : mViewModelLicenseListener).setUseCase(useCase));
                    // read useCase::onOpenTermsOfService
                    viewModelTermsClickEventAndroidViewViewOnClickListener = (((mViewModelTermsClickEventAndroidViewViewOnClickListener == null) ? (mViewModelTermsClickEventAndroidViewViewOnClickListener = new app.databinding.AttendSettingBindingImpl.TermsClickListener()) : mViewModelTermsClickEventAndroidViewViewOnClickListener).setUseCase(useCase));
                    // read useCase::onCheckBeaconSignal
                    viewModelBeaconListener = (((mViewModelBeaconListener == null) ? (mViewModelBeaconListener = new app.databinding.AttendSettingBindingImpl.BeaconClickListener()) : mViewModelBeaconListener).setUseCase(useCase));
                    // read useCase::onChangeCampus
                    viewModelCampusListener = (((mViewModelCampusListener == null) ? (mViewModelCampusListener = new app.databinding.AttendSettingBindingImpl.CampusClickListener()) : mViewModelCampusListener).setUseCase(useCase));
                    // read useCase::onChangeAuthority
                    viewModelAuthorityListener = (((mViewModelAuthorityListener == null) ? (mViewModelAuthorityListener = new app.databinding.AttendSettingBindingImpl.AuthorityClickListener()) : mViewModelAuthorityListener).setUseCase(useCase));
                    // read useCase::onResetCampusData
                    viewModelResetListener = (((mViewModelResetListener == null) ? (mViewModelResetListener = new app.databinding.AttendSettingBindingImpl.ResetClickListener()) : mViewModelResetListener).setUseCase(useCase));
                }
        }
        // This order fixes what each slot shows: the header gets the title item, and rows one to
        // six get beacon, terms, license, authority, campus and reset items in that order.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView01.setItem(titleVM);
            this.mboundView1.setItem(beaconVM);
            this.mboundView2.setItem(termsVM);
            this.mboundView3.setItem(licenseVM);
            this.mboundView4.setItem(authVM);
            this.mboundView5.setItem(campusVM);
            this.mboundView6.setItem(resetVM);
        }
        // Listeners are paired row by row with the items set above, so a click on a row calls the
        // use-case method that matches that row's item.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setClickListener(viewModelBeaconListener);
            this.mboundView2.setClickListener(viewModelTermsClickEventAndroidViewViewOnClickListener);
            this.mboundView3.setClickListener(viewModelLicenseListener);
            this.mboundView4.setClickListener(viewModelAuthorityListener);
            this.mboundView5.setClickListener(viewModelCampusListener);
            this.mboundView6.setClickListener(viewModelResetListener);
        }
        // Children run their pending bindings last, after they have received this pass's items and
        // listeners, so their views reflect the values just set.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
    }
    // Listener Stub Implementations
    public static class LicenseClickListener implements android.view.View.OnClickListener{
        private com.eltevia.attend.views.setting.AttendSettingUseCase value;
        /**
         * Returning null for a null use case lets a caller end up with no listener at all instead
         * of one with nothing to call; the cached instance still stores the null.
         */
        public LicenseClickListener setUseCase(com.eltevia.attend.views.setting.AttendSettingUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through unchanged to the use case.
            this.value.onOpenLicense(arg0); 
        }
    }
    /**
     * Follows the same caching and null-return pattern as LicenseClickListener, routing clicks to
     * onOpenTermsOfService.
     */
    public static class TermsClickListener implements android.view.View.OnClickListener{
        private com.eltevia.attend.views.setting.AttendSettingUseCase value;
        public TermsClickListener setUseCase(com.eltevia.attend.views.setting.AttendSettingUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOpenTermsOfService(arg0); 
        }
    }
    /**
     * Same pattern, routing clicks to onCheckBeaconSignal on the current use case.
     */
    public static class BeaconClickListener implements android.view.View.OnClickListener{
        private com.eltevia.attend.views.setting.AttendSettingUseCase value;
        public BeaconClickListener setUseCase(com.eltevia.attend.views.setting.AttendSettingUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCheckBeaconSignal(arg0); 
        }
    }
    /**
     * Same pattern, routing clicks to onChangeCampus on the current use case.
     */
    public static class CampusClickListener implements android.view.View.OnClickListener{
        private com.eltevia.attend.views.setting.AttendSettingUseCase value;
        public CampusClickListener setUseCase(com.eltevia.attend.views.setting.AttendSettingUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onChangeCampus(arg0); 
        }
    }
    /**
     * Same pattern, routing clicks to onChangeAuthority on the current use case.
     */
    public static class AuthorityClickListener implements android.view.View.OnClickListener{
        private com.eltevia.attend.views.setting.AttendSettingUseCase value;
        public AuthorityClickListener setUseCase(com.eltevia.attend.views.setting.AttendSettingUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onChangeAuthority(arg0); 
        }
    }
    /**
     * Same pattern, routing clicks to onResetCampusData on the current use case.
     */
    public static class ResetClickListener implements android.view.View.OnClickListener{
        private com.eltevia.attend.views.setting.AttendSettingUseCase value;
        public ResetClickListener setUseCase(com.eltevia.attend.views.setting.AttendSettingUseCase value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onResetCampusData(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): useCase
        flag 2 (0x4L): null
    flag mapping end*/
}
