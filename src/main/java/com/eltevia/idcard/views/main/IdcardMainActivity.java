/*
 * Runs the ID-card flow in a single activity. onCreate registers with the event bus, binds the
 * layout and action-bar view model, reads the launch bundle, sets the footer toolbar margin, then
 * sends a step-transfer event that opens the QRScard screen. Screen changes pass through
 * moveNextStep on the UI thread. Back presses either go to onCloseMenu or pop and re-apply the
 * action bar for the fragment now in the container. Bus events set the drawer lock mode and the
 * footer visibility.
 */
package com.eltevia.idcard.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.eltevia.component.actionbar.ActionBarUseCase;
import com.eltevia.idcard.helper.IdcardStepTransferHelper;
import com.eltevia.idcard.views.IdcardBaseActivity;
import com.eltevia.idcard.views.card.QRCardFragment;
import com.eltevia.idcard.views.card.QRScardFragment;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.DialogEvent;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.databinding.DrawerMainBinding;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;

import attend.browser.BrowserFragment;

import actionbar.ActionBarViewModel;

import events.DrawerLockEvent;
import events.FooterButtonEvent;

public class IdcardMainActivity extends IdcardBaseActivity implements ActionBarUseCase {

    /**
     * The "bundle_data" extra of the launching intent, forwarded with the first step transfer;
     * null when the intent has no such extra.
     */
    private Bundle baseBundle;
    private DrawerMainBinding binding;
    /**
     * Cached toolbar layout params; refreshFooterMenu changes this same object and hands it back
     * to the toolbar.
     */
    private RelativeLayout.LayoutParams orginFooterRlparam;

    /**
     * Drawer edge checked by onBackPressed to decide whether a back press goes to onCloseMenu.
     */
    private final int SLIDE_MENU_DIRECTION = Gravity.END;

    @Subscribe
    public void setDrawerLockMode(DrawerLockEvent event) {
        try {
            // Any exception here, including one from a binding that is not yet set, is logged
            // rather than thrown back to the bus.
            binding.drawer.setDrawerLockMode(event.getLockMode());
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
    }

    @Subscribe
    public void showFooterButton(FooterButtonEvent event) {

        // Only events whose owner is this class's fully qualified name act here; events for other
        // owners are ignored.
        if (IdcardMainActivity.class.getName().equals(event.getOwner())) {

            boolean isShow = event.isShow();
            Logger.d(" >> owner=" + event.getOwner() + ", isShow=" + isShow);
            binding.toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void moveToMainScr() {

        Logger.d(" >>");
        String nextViewNm = QRScardFragment.class.getName();
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ nextViewNm=" + nextViewNm);
        }

        StepTransferEvent stepTransferEvent = new StepTransferEvent();
        // The step carries CLEAR_TOP and the launch bundle; IdcardStepTransferHelper decides how
        // they are applied.
        stepTransferEvent.setIntentFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stepTransferEvent.setView(nextViewNm);
        stepTransferEvent.setBundle(baseBundle);
        moveNextStep(stepTransferEvent);

        Logger.d(" <<");
    }

    private void refreshFooterMenu(boolean isVisiblePlusMenu) {
        // Fetches the params lazily in case this runs before onCreate has cached them.
        if (this.orginFooterRlparam == null) {
            orginFooterRlparam = (RelativeLayout.LayoutParams) binding.toolbar.getLayoutParams();
        }

        // The bottom margin is 70dp when the plus menu shows and 20dp when it does not, converted
        // by ViewUtils.dipToPixel.
        if (isVisiblePlusMenu) {
            orginFooterRlparam.bottomMargin = ViewUtils.dipToPixel(this, 70f);
        } else {
            orginFooterRlparam.bottomMargin = ViewUtils.dipToPixel(this, 20f);
        }
        // Setting the params again is what makes the toolbar lay out with the new margin.
        binding.toolbar.setLayoutParams(orginFooterRlparam);

        binding.toolbar.setVisibility(View.VISIBLE);
    }

    // region abstractBaseActivity
    @Subscribe
    @Override
    public void dialogDelegateMsg(DialogEvent event) {
        super.dialogDelegateMsg(event);
    }

    @Override
    public int getFragmentContainerResId() {
        return IdRes2.frmContainer;
    }

    @Subscribe
    @Override
    public void moveNextStep(final StepTransferEvent stepTransferEvent) {
        Logger.d(">>");
        // Posting to the UI thread lets bus events from other threads change fragments; on the UI
        // thread, runOnUiThread runs the action at once.
        runOnUiThread(() -> {
            IdcardStepTransferHelper.moveNextStep(IdcardMainActivity.this, stepTransferEvent);
        });
        // When called off the UI thread, this exit log can appear before the transfer has run.
        Logger.d("<<");
    }
    // endregion

    // region abstractBaseActivity
    @Override
    public void onOpenMenu(View view) {
    }


    public void onCloseMenu() {
    }

    @Override
    public void onMoveToBack(View view) {

        Logger.d(" >>");
        onBackPressed();
        Logger.d(" <<");
    }

    public void onClickHomeButton(View view) {

        Logger.d(" >>");
        finish();
        Logger.d(" <<");
    }

    public void onClickPreButton(View view) {
        Logger.d(" >>");
        Fragment currentFragment = getCurrentFragment(IdRes2.frmContainer);

        // The browser fragment handles back itself instead of the activity popping it.
        if (currentFragment instanceof BrowserFragment) {
            ((BrowserFragment) currentFragment).handleBackPress();
        } else {
            onBackPressed();
        }
        Logger.d(" <<");
    }


    // endregion

    @Override
    public void onBackPressed() {

        if (binding.drawer.isDrawerOpen(SLIDE_MENU_DIRECTION)) {

            onCloseMenu();

        } else {

            super.onBackPressed();

            // The container is read again after the super call, so this is the fragment the user
            // now sees.
            Fragment currentFragment = getCurrentFragment(IdRes2.frmContainer);

            if (currentFragment instanceof QRCardFragment) {
                if (Logger.isLoggable(Log.INFO)) {
                    Logger.i(" ++ Injects the onResume event.");
                }
                // onResume is called by hand so the revealed QR card screen refreshes.
                currentFragment.onResume();
            }
            // A null fragment sets the action bar to NONE mode.
            withApplyActionBarIn(currentFragment);
        }
    } // end onBackPressed


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBusProvider.getBus().register(this);

        Logger.d(" >>");
        // Binding must be set first, because the drawer lock, click listeners and footer steps
        // below all go through it.
        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_idcard_main);

        readBundle();

        ActionBarViewModel actionBarViewModel = new ActionBarViewModel(getResources());
        binding.setViewModel(actionBarViewModel);
        binding.setActionBarUseCase(this);

        setDrawerLockMode(new DrawerLockEvent().setLocked(false));

        binding.btnOpenDrawer.setOnClickListener(this::onClickPreButton);
        binding.btnBack.setOnClickListener(this::onClickHomeButton);

        orginFooterRlparam = (RelativeLayout.LayoutParams) binding.toolbar.getLayoutParams();
        orginFooterRlparam.bottomMargin = ViewUtils.dipToPixel(this, 70f);
        binding.toolbar.setLayoutParams(orginFooterRlparam);
        binding.toolbar.setVisibility(View.VISIBLE);

        refreshFooterMenu(true);

        // The first screen is requested last, once readBundle has filled baseBundle for the
        // transfer.
        moveToMainScr();

        Logger.d(" <<");
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Resets the helper's home-fragment name to empty when this activity is destroyed.
        IdcardStepTransferHelper.setHomeFragmentName("");
    }

    protected void readBundle() {

        Intent intent = getIntent();
        this.baseBundle = intent.getBundleExtra("bundle_data");

    }


    @Subscribe
    public void withApplyActionBarIn(Fragment toLoadFragment) {
        Logger.d(" >>");
        ActionBarViewModel viewModel = binding.getViewModel();

        if (toLoadFragment == null) {

            viewModel.setActionBarMode(ActionBarViewModel.ActionBarMode.NONE);
            Logger.d(" <<");
            return;
        }
        if (Logger.isLoggable(Log.INFO)) {
            Logger.i(" ++ fragment=" + toLoadFragment);
        }

        viewModel.setActionBarMode(ActionBarViewModel.ActionBarMode.BACK);

        if (toLoadFragment instanceof QRCardFragment || toLoadFragment instanceof QRScardFragment) {
            refreshFooterMenu(true);
        } else {
            refreshFooterMenu(false);
        }

        String titleString = "";
        if (!TextUtils.isEmpty(titleString)) {
            viewModel.title.set(titleString);
        }
        Logger.d(" <<");
    }
}
