/*
 * Runs a student's attendance check by verification number. readBundle takes the user data passed
 * with the screen, and onCreateView binds a CertNumAttendVM plus this fragment as the input
 * handler. The confirm action checks the number's length and sends a certificate request through
 * the attend API. On a response, it closes the screen and posts a RefreshEvent. The key and text
 * handlers move focus between the digit boxes: typing advances to the next box, and deleting in an
 * empty box steps back.
 */
package certnum;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.eltevia.attend.model.vo.UserData;
import com.eltevia.attend.views.std.certnum.CertNumAttendUseCase;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqAttendCertificateForStu;
import com.eltevia.network.attend.response.ResAttendCertificateForStu;
import com.eltevia.network.rxfunc.AlertSubscriber;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.RefreshEvent;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.log.Logger;

import org.parceler.Parcels;

import app.AppManager;
import app.attendance.CertAttendType;
import app.certnum.CertNumAttendVM;
import app.databinding.FragmentCertNumBinding;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

/**
 * 인증번호 출석: 교수가 알려준 4자리 번호로 출석 인증(A002, verifyType=N)
 */
public class CertNumFragment extends BaseFragment implements CertNumAttendUseCase {
    private FragmentCertNumBinding binding;
    /**
     * Starts as a new UserData and is replaced only when the bundle holds attend_status_refresh.
     */
    private UserData userData = new UserData();

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle == null) return;
        Parcelable parcel = bundle.getParcelable("attend_status_refresh");
        if (parcel != null) {
            userData = Parcels.unwrap(parcel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment itself is posted on the bus before its view exists; subscribers to this
        // type receive it.
        EventBusProvider.getBus().post(this);
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_cert_num_attend, container, false);
        binding.setItem(new CertNumAttendVM());
        binding.setCertNumAttend(this);
        return binding.getRoot();
    }

    @Override
    public void onConfirmAttendCertNum(View view) {
        Logger.d(" >>");
        String certNum = binding.getItem().getCertNum();
        // Exactly four characters are required; for example, "123" shows the invalid-number alert
        // and sends nothing.
        if (certNum.length() != 4) {
            DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.invalid_cert_num));
            return;
        }
        ReqAttendCertificateForStu request = new ReqAttendCertificateForStu();
        request.setUserId(userData.getUserId());
        request.setYearTerm(userData.getTermDivision());
        request.setLectureId(userData.getTodayLectureId());
        request.setClassSort(userData.getClassSort());
        request.setVerifyNum(certNum);
        request.setVerifyType(CertAttendType.Number.getCode());

        showLoadingDialog("");
        // The subscription is added to the pending subscriptions, and errors are left to
        // AlertSubscriber; only onNext is overridden here.
        getPendingSubscriptions().add(AppManager.getInstance().getAttendApi().attendCertificateForStu(request)
                .subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResAttendCertificateForStu>>(getActivityEx()) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForAttend, ResAttendCertificateForStu> message) {
                        RefreshEvent event = new RefreshEvent();
                        // The event carries this class's name as its view, so subscribers can tell
                        // which screen the refresh came from.
                        event.setView(CertNumFragment.class.getName());
                        getActivityEx().onBackPressed();
                        EventBusProvider.getBus().post(event);
                    }
                }));
        Logger.d(" <<");
    }

    @Override
    public boolean onKeyFromCertNumInput(View view, int keyCode, KeyEvent event) {
        // 빈 칸에서 지우기를 누르면 앞 칸으로 이동
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && ((EditText) view).length() == 0) {
            // Only a DEL key-down in an already empty box moves focus left. The method always
            // returns false, so the key still reaches the box.
            View prev = view.focusSearch(View.FOCUS_LEFT);
            if (prev instanceof EditText) {
                prev.requestFocus();
            }
        }
        return false;
    }

    @Override
    public void onTextChangedFromCertNumInput(CharSequence s, int start, int before, int count) {
        // 한 자리를 입력하면 다음 칸으로 이동
        if (s.length() == 1) {
            // The focused view is looked up because s does not say which box changed. When no
            // EditText lies to the right, as after the last box, focus stays where it is.
            View focused = binding.getRoot().findFocus();
            View next = focused == null ? null : focused.focusSearch(View.FOCUS_RIGHT);
            if (next instanceof EditText) {
                next.requestFocus();
            }
        }
    }
}
