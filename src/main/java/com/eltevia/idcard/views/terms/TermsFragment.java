/*
 * Shows the first of the passed terms, records the user's acceptance for the whole list, then
 * saves it and relaunches the splash screen. readBundle unpacks the terms and user data placed by
 * IdcardTermsActivity, and onCreateView binds a TermsVM filled from the first term in Korean or
 * English. The checkbox handler flips every term's acceptance together and stamps each with the
 * login id, which IdcardTermsActivity later compares to decide whether the terms must be shown
 * again. onAccept blocks on any unaccepted mandatory term and otherwise saves the list as JSON.
 */
package com.eltevia.idcard.views.terms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.model.vo.TermsVO;
import com.eltevia.idcard.views.intro.IdcardSplashActivity;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.databinding.TermsBinding;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class TermsFragment extends BaseFragment implements TermsUseCase {

    private TermsBinding binding;
    private IdcardConfigDataSource configDataSource;
    /**
     * Picks between each term's Korean fields and its *Eng fields.
     */
    private boolean isKorLocale;

    private IdcardUserData userData = new IdcardUserData();
    private List<TermsVO> termsList = new ArrayList<>();

    private void notifyDataSetChanged() {
        if (termsList != null) {
            // Only the first term is displayed, however many are passed; a null or empty list
            // leaves the view model blank and the cancel button disabled.
            if (termsList.size() > 0) {
                TermsVO terms = termsList.get(0);
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.d(" ++ terms=" + terms);
                }
                TermsVM model = binding.getViewModel();
                model.title.set(isKorLocale ? terms.getTitle() : terms.getTitleEng());
                model.description.set(isKorLocale ? terms.getDescription() : terms.getDescriptionEng());
                model.content.set(isKorLocale ? terms.getContent() : terms.getContentEng());
                if (TextUtils.equals(terms.getIsAccept(), "Y")) {
                    model.isTermsAccept.set(true);
                } else {
                    model.isTermsAccept.set(false);
                }
                binding.cancelButton.setEnabled(true);

            }
        }
    }

    @Override
    public void onAccept(View view) {

        Logger.d(" >>");
        for (TermsVO terms : termsList) {

            // Stops at the first mandatory term not yet accepted and names it in the alert by its
            // getTitle value, whatever the locale.
            if (TextUtils.equals(terms.getIsMandatory(), "Y") && !TextUtils.equals(terms.getIsAccept(), "Y")) {
                String fmt = getString(StringResources.fmt_accept_terms_desc);
                DialogWrapper.showAlert(getActivityEx(), String.format(fmt, terms.getTitle()));
                return;
            }
        }

        try {
            // The saved JSON carries each term's flag and login id, which IdcardTermsActivity
            // reads on its next start.
            String json = gson.toJson(termsList);
            boolean isSuccess = configDataSource.setTermsData(json);

            // When the save reports failure, nothing happens and the user stays on this screen.
            if (isSuccess) {

                Logger.i(" ++ move to intro");
                Intent intent = new Intent(getActivityEx(), IdcardSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (userData != null) {
                    intent.putExtra("idt_user_id", userData.getUserId());
                    intent.putExtra("idt_login_id", userData.getLoginId());
                    intent.putExtra("idt_sso_token", userData.getSsoToken());
                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.i(" ++ userData=" + userData);
                    }
                }
                startActivity(intent);
                getActivityEx().finish();
            }
        } catch (Exception e) {
            DialogWrapper.showAlert(getActivityEx(), "ERR: " + e.getMessage());
        }
        Logger.d(" <<");
    }

    @Override
    public void onCancel(View view) {

        Logger.d(" >>");
        getActivityEx().finish();
        Logger.d(" <<");
    }

    @Override
    public void onClickTermsAcceptButton(View view, boolean checked) {
        binding.getViewModel().isTermsAccept.set(checked);

        Logger.d(" ++ isTermsAccept =" + checked);
        // A single checkbox covers all terms. Checking marks each one accepted under the current
        // login id, and unchecking clears both, so terms are never accepted one by one here.
        for (TermsVO terms : termsList) {

            if (checked) {
                terms.setIsAccept("Y");
                terms.setAcceptedLoginId(userData.getLoginId());
            } else {
                terms.setIsAccept("N");
                terms.setAcceptedLoginId("");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d(" >>");
        EventBusProvider.getBus().post(this);
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_terms, container, false);
        configDataSource = new IdcardConfigDataSource(getActivityEx());
        isKorLocale = SystemUtils.isKoreanLanguage(getActivityEx());

        // Stays disabled until notifyDataSetChanged finds a term to show.
        binding.cancelButton.setEnabled(false);
        binding.setUseCase(this);
        binding.setViewModel(new TermsVM());

        notifyDataSetChanged();

        Logger.d(" <<");
        return binding.getRoot();
    }

    @Override
    protected void readBundle(Bundle bundle) {

        if (bundle != null) {

            try {
                // A missing key keeps the current value, that is, the empty list or a default
                // IdcardUserData.
                Parcelable termsListParcelable = bundle.getParcelable("idt_terms_data");
                if (termsListParcelable != null) {
                    termsList = Parcels.unwrap(termsListParcelable);
                }
                Parcelable userDataParcelable = bundle.getParcelable("idt_login_data");
                if (userDataParcelable != null) {
                    userData = Parcels.unwrap(userDataParcelable);
                }
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
        }
    }
}
