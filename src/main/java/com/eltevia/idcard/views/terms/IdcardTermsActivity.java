/*
 * Decides whether the current login has already accepted every mandatory term, and routes either
 * to the splash screen or to a terms screen. onCreate reads the intent into userData and
 * baseBundle. If idcard access is granted, readTermsData then loads the bundled terms.json asset,
 * weighs it against the terms stored in IdcardConfigDataSource, and hands the chosen list to
 * checkAcceptTermsOfAgreement. That method either starts IdcardSplashActivity and finishes, or
 * packs the terms and user data into baseBundle and sends a StepTransferEvent for TermsFragment
 * through moveNextStep. readBundle must run before readTermsData.
 */
package com.eltevia.idcard.views.terms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.eltevia.component.actionbar.ActionBarUseCase;
import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.helper.IdcardStepTransferHelper;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.model.vo.TermsVO;
import com.eltevia.idcard.views.IdcardBaseActivity;
import com.eltevia.idcard.views.intro.IdcardSplashActivity;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.IOUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.databinding.BaseMainBinding;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import actionbar.ActionBarViewModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class IdcardTermsActivity extends IdcardBaseActivity implements ActionBarUseCase {

    /**
     * Taken from the "bundle_data" intent extra, or made fresh in readBundle, and sent with the
     * step event to TermsFragment.
     */
    private Bundle baseBundle;
    private Gson gson = new Gson();

    private BaseMainBinding binding;
    private IdcardConfigDataSource configDataSource;

    private IdcardUserData userData = new IdcardUserData();
    /**
     * Replaced by readTermsData, and emptied when loading fails.
     */
    private List<TermsVO> termsList = new ArrayList<>();

    private void checkAcceptTermsOfAgreement() {
        Logger.d(" >>");

        int mandatoryTermCount = 0;
        int totalMandatoryTermCount = 0;
        int agreeCount = 0;

        for (TermsVO terms : termsList) {

            // An acceptance counts only for the login that gave it, so a term accepted under
            // another login id is reset to "N" before counting.
            if (!TextUtils.equals(terms.getAcceptedLoginId(), userData.getLoginId())) {
                terms.setIsAccept("N");
            }

            if (TextUtils.equals(terms.getIsMandatory(), "Y")) {
                totalMandatoryTermCount++;
                if (TextUtils.equals(terms.getIsAccept(), "Y")) {
                    mandatoryTermCount++;
                }
            } else {
                // Optional terms only feed agreeCount, which is logged and never affects routing.
                if (TextUtils.equals(terms.getIsAccept(), "Y")) {
                    agreeCount++;
                }
            }
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ termsList=" + termsList.size());
            Logger.i(" ++ mandatoryTermCount=" + mandatoryTermCount + " / " + totalMandatoryTermCount);
            Logger.i(" ++ agreeCount=" + agreeCount);
        }

        // With no mandatory terms, including an empty list after a load error, 0 <= 0 goes
        // straight to the splash screen. Example: two mandatory terms with one accepted gives 2 <=
        // 1, which is false, so the terms screen is shown.
        if (totalMandatoryTermCount <= mandatoryTermCount) {

            Logger.i(" ++ move to splash activity ");
            Intent intent = new Intent(this, IdcardSplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (userData != null) {
                // Uses the same extra keys that readBundle reads.
                intent.putExtra("idt_user_id", userData.getUserId());
                intent.putExtra("idt_login_id", userData.getLoginId());
                intent.putExtra("idt_sso_token", userData.getSsoToken());
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.i(" ++ userData=" + userData);
                }
            }
            startActivity(intent);
            finish();

        } else {

            Logger.i(" ++ move to TermsFragment ");
            StepTransferEvent stepTransferEvent = new StepTransferEvent();
            stepTransferEvent.setIntentFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stepTransferEvent.setView(TermsFragment.class.getName());

            if (termsList != null) {
                // Stored under the keys that TermsFragment.readBundle unpacks, so the fragment
                // sees the acceptance flags as reset above.
                baseBundle.putParcelable("idt_terms_data", Parcels.wrap(termsList));
            }
            if (userData != null) {
                baseBundle.putParcelable("idt_login_data", Parcels.wrap(userData));
            }
            stepTransferEvent.setBundle(baseBundle);
            moveNextStep(stepTransferEvent);
        }

        Logger.d(" <<");
    }

    /**
     * Returns true at the first term in the first list whose verCd is higher than the term with
     * the same id in the second list. Ids found in only one list are ignored, and a null list
     * gives false. Example: "A" at verCd 3 against "A" at verCd 2 returns true, while equal
     * versions return false.
     */
    private boolean isAvailableUpdateVer(List<TermsVO> myTerms, List<TermsVO> newTerms) {
        Logger.d(" >>");

        if (myTerms != null && newTerms != null) {

            for (TermsVO my : myTerms) {
                for (TermsVO now : newTerms) {
                    if (TextUtils.equals(my.getId(), now.getId())) {
                        if (my.getVerCd() > now.getVerCd()) {

                            if (Logger.isLoggable(Log.INFO)) {
                                Logger.i(" ++ new terms version!, ");
                            }
                            return true;
                        }
                    }
                }
            }
        }

        Logger.d(" <<");
        return false;
    }

    private void readTermsData() {
        Logger.d(" >>");
        String jsonData = null;

        try {
            jsonData = IOUtils.readAssets(mActivity, "terms.json");
            // An empty asset is turned into an exception so the catch below falls back to an empty
            // list.
            if (TextUtils.isEmpty(jsonData)) {
                throw new NullPointerException(" terms is null");
            }
            termsList = gson.fromJson(jsonData, new TypeToken<List<TermsVO>>() {
            }.getType());

            String myTermsJson = configDataSource.getTermsData();

            if (TextUtils.isEmpty(myTermsJson)) {

                // When nothing is stored yet, the bundled JSON is saved as it is and used.
                configDataSource.setTermsData(jsonData);
            } else {

                List<TermsVO> myTerms = gson.fromJson(myTermsJson, new TypeToken<List<TermsVO>>() {
                }.getType());

                // Keep the stored terms unless the bundled ones carry a newer version
                if (!isAvailableUpdateVer(termsList, myTerms)) {
                    // The stored list keeps earlier acceptance flags and login ids, which
                    // checkAcceptTermsOfAgreement then checks.
                    termsList = myTerms;
                }
            }
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
            termsList = new ArrayList<>();
        } finally {

            // Runs in finally so routing happens even on failure; an empty termsList then leads to
            // the splash screen.
            checkAcceptTermsOfAgreement();
        }
        Logger.d(" <<");
    }

    // region abstractBaseActivity
    @Override
    public int getFragmentContainerResId() {
        return IdRes2.frmContainer;
    }

    @Subscribe
    @Override
    public void moveNextStep(final StepTransferEvent stepTransferEvent) {
        Logger.d(">>");
        runOnUiThread(() -> IdcardStepTransferHelper.moveNextStep(IdcardTermsActivity.this, stepTransferEvent));
        Logger.d("<<");
    }
    // endregion

    // region abstractBaseActivity


    @Override
    public void onMoveToBack(View view) {

        Logger.d(" >>");
        onBackPressed();
        Logger.d(" <<");
    }

    @Override
    public void onOpenMenu(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBusProvider.getBus().register(this);

        Logger.d(" >>");
        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_idcard_terms);

        // Must exist before readTermsData reads the stored terms.
        configDataSource = new IdcardConfigDataSource(mActivity);

        // Must precede readTermsData, which writes into baseBundle and compares against userData's
        // login id.
        readBundle();

        ActionBarViewModel actionBarViewModel = new ActionBarViewModel(getResources());
        binding.setActionBarViewModel(actionBarViewModel);
        binding.setActionBarUseCase(this);

        binding.getActionBarViewModel().setActionBarMode(ActionBarViewModel.ActionBarMode.BACK);
        // Only the back action stays usable on this screen.
        binding.favoriteButton.setEnabled(false);
        binding.forwardButton.setEnabled(false);
        binding.menuButton.setEnabled(false);
        binding.homeButton.setEnabled(false);
        binding.reloadButton.setEnabled(false);

        if (IdcardBaseActivity.isIdcardAccessGranted()) {

            readTermsData();

        } else {
            String msg = getString(StringResources.not_available_group_godes);

            // Without access, no terms are loaded and the activity closes once the alert is
            // answered.
            DialogWrapper.showAlert(IdcardTermsActivity.this, msg, (dialog, which) -> {
                finish();
            });
        }

        Logger.d(" <<");
    }

    protected void readBundle() {

        final Intent intent = getIntent();
        baseBundle = intent.getBundleExtra("bundle_data");
        try {
            // A missing extra leaves the matching field null.
            userData.setSsoToken(intent.getStringExtra("idt_sso_token"));
            userData.setLoginId(intent.getStringExtra("idt_login_id"));
            userData.setUserId(intent.getStringExtra("idt_user_id"));

            if (baseBundle == null) {

                Logger.e(" ++ create base bundle data ");
                baseBundle = new Bundle();
                baseBundle.putParcelable("idt_login_data", Parcels.wrap(userData));
            }
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
    }
    // endregion
}
