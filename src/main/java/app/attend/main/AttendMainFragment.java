/*
 * Drives the student attendance screen. It inflates a data-bound layout, keeps one UserData
 * instance filled from the fragment arguments and from server replies, and pushes that state into
 * AttendMainViewModel through loadData. When online, onRefreshMenuSelected fetches the attendance
 * status, merges it into userData, and then redraws from that cached state; when offline, the
 * screen is drawn straight from whatever userData already holds. The attend button starts a BLE
 * scan whose listener picks the strongest beacon, sends an attendance certificate request and then
 * refreshes again. Moves to the cert-number and browser screens are posted as StepTransferEvent on
 * the shared event bus, and the bus registration made in onCreateView is undone in onDestroyView.
 */
package app.attend.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.squareup.otto.Subscribe;
import com.eltevia.attend.model.vo.UserData;
import com.eltevia.attend.views.std.main.MainStdUseCase;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqAttendCertificateForStu;
import com.eltevia.network.attend.request.ReqAttendStatusRefresh;
import com.eltevia.network.attend.response.ResAttendCertificateForStu;
import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.vo.BleList;
import com.eltevia.network.rxfunc.AlertSubscriber;
import com.eltevia.sdk.beacon.BleScanManager;
import com.eltevia.sdk.beacon.vo.BeaconData;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.RefreshEvent;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.manager.core.OnStatusListener;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.NetworkUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.attendance.CertAttendType;

import app.databinding.MainStdBinding;

import app.resource2.LayoutRes;
import app.resource2.StringResources;

import attend.browser.BrowserFragment;

import com.eltevia.idcard.helper.IdcardStepTransferHelper;

import com.eltevia.sdk.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import certnum.CertNumFragment;

import org.parceler.Parcels;

import events.DrawerLockEvent;

import app.AppManager;
import core.ServerConfig;

import app.attend.util.DateUtil;

public class AttendMainFragment extends BaseFragment implements MainStdUseCase {
    private AppManager attendDataHolder;

    private MainStdBinding binding;

    private IAttendApi attendApi;
    private BleScanManager bleScanManager;

    /**
     * Set true in onCreateView so that the first onResume after creation skips a second server
     * refresh, since onCreateView has already started one; every onResume clears it.
     */
    private boolean isCreateResume = false;


    /**
     * Closes any loading dialog and redraws from cached userData; used by the delayed offline path
     * in onResume.
     */
    private void loadOfflineData() {
        hideLoadingDialog();
        loadData(false);
    }
    /**
     * With fromApi true it hands off to onRefreshMenuSelected, which calls back loadData(false)
     * once the server reply is merged; with false it renders userData directly. Because missing
     * network forces false, callers may pass true without checking connectivity.
     */
    private void loadData(boolean fromApi) {
        Logger.d(" >> fromApi=" + fromApi);

        if (!NetworkUtils.isNetworkAvailable(getActivityEx())) { //오프라인
            hideLoadingDialog();
            fromApi = false;
        }

        if(fromApi){
            onRefreshMenuSelected(null);
        }else {
            // When the login part is missing, tries to restore it from the "attend_login_data"
            // argument, unwrapped with Parceler.
            if (userData == null || userData.getResLogin() == null) {
                Logger.e("⚠️ 데이터 유실 감지: 전달받은 데이터가 없습니다.");

                Bundle args = getArguments();
                if (args != null) {
                    Parcelable parcel = args.getParcelable("attend_login_data");
                    this.userData.setResLogin(Parcels.unwrap(parcel));
                }
            }


            final AttendMainViewModel viewModel = binding.getAttendViewModel();

            // The view model is refreshed only when login data is present; otherwise a toast says
            // there is nothing to show offline.
            if (viewModel != null && userData.getResLogin() != null) {
                viewModel.refresh(userData.getSysTime(), userData.getCurrentLecture(), userData.getData());
                binding.executePendingBindings();
            }else {
                Logger.e("❌ 표시할 사용자 데이터가 아예 없습니다.");
                ToastWrapper.show(getActivityEx(), "오프라인 상태에서 표시할 데이터가 없습니다.");
            }

            // The drawer lock is posted on every cached render, whether or not anything was drawn.
            EventBusProvider.getBus().post(new DrawerLockEvent().setLocked(true));
        }
    }


    /**
     * Posted by the view model to run when the cert-number window elapses. It marks the cached
     * status as no longer verifying ("N"), so the redraw hides the cert-number block.
     * onDestroyView removes it so it does not run after the view is gone.
     */
    private Runnable certNumRefreshTask = new Runnable() { //Cert Number Time out task
        @Override
        public void run() {
            Logger.d(" authCloseCertNumAttendPopup >> ");
            ResAttendStatusRefresh resData = userData.getData();
            if(resData != null) resData.setVerifyYN("N");
            loadData(false);

            EventBusProvider.getBus().post(new DrawerLockEvent().setLocked(true));

            Logger.d(" authCloseCertNumAttendPopup << ");
        }
    };

    /**
     * Falls back to GONE before the binding or its view model exists, so callers never see the
     * cert-number block as open too early.
     */
    public int getCertNumVisibility(){
        if (binding == null || binding.getAttendViewModel() == null)
            return View.GONE;
        return binding.getAttendViewModel().certNumVisibility.get();
    }

    @Override
    public void onAttendanceMenuSelected(final View view) {
        Logger.d(" >>");
        // Offline shows an alert. Online, the scan starts only when a scan manager exists and
        // isBleReady passes; the loading dialog it opens is closed in the scan listener's cancel
        // and failure callbacks.
        if (!NetworkUtils.isNetworkAvailable(getActivityEx())) {
            DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.network_is_not_connected));
        } else if (bleScanManager != null && isBleReady()) {
            showLoadingDialog("");

            bleScanManager.scan(bleScanListener);
        }

        Logger.d(" <<");
    }

    @Override
    public void onAttendanceSelected(View v) {
        Logger.d(" >>");

        final AttendMainViewModel viewModel = binding.getAttendViewModel();
        boolean isEnableAttend = viewModel.getHeaderViewModel().isEnableAttend();

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ isEnableAttend=" + isEnableAttend);
        }

        // An enabled header starts the beacon scan. A BLE-attendance flag of "N" shows the
        // dialog_not_becon_room alert. Any other case asks the server for fresh status, since the
        // disabled state may be stale.
        if (isEnableAttend) {
            onAttendanceMenuSelected(null);
        } else if (userData != null && TextUtils.equals("N", userData.getData().getBleAttendYN())) {
            DialogWrapper.showAlert(getActivityEx(), getStringEx(StringResources.dialog_not_becon_room));
        } else {
            onRefreshMenuSelected(null);
        }

        Logger.d(" <<");
    }

    @Override
    public void onCertNumMenuSelected(final View v) {
        Logger.d(" >>");

        int certNumAttendVisibility = getCertNumVisibility();

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ certNumAttendVisibility=" + certNumAttendVisibility);
        }

        // Acts only while the cert-number block is visible: it wraps the whole userData with
        // Parceler under "attend_status_refresh" and asks the host, through the bus, to show
        // CertNumFragment.
        if (certNumAttendVisibility == View.VISIBLE) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("attend_status_refresh" , Parcels.wrap(userData));

            StepTransferEvent bEvent = new StepTransferEvent();
            bEvent.setView(CertNumFragment.class.getName());
            bEvent.setBundle(bundle);
            EventBusProvider.getBus().post(bEvent);
        }

        Logger.d(" <<");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is what lets onRefreshData receive RefreshEvent; it is paired with the
        // unregister in onDestroyView.
        EventBusProvider.getBus().post(this);
        EventBusProvider.getBus().register(this);

        isCreateResume = true;

        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_attend_main_stu, container, false);

        attendDataHolder = AppManager.getInstance();
        attendApi = attendDataHolder.getAttendApi();
        bleScanManager = attendDataHolder.getBleScanManager();

        IdcardStepTransferHelper.setHomeFragmentName(this.getClass().getName());

        // The view model gets certNumRefreshTask so it can schedule the cert-number expiry itself.
        binding.setAttendViewModel(new AttendMainViewModel(getActivityEx(), certNumRefreshTask));
        binding.setMainUseCase(this);


        // 1. 네트워크 상태를 최우선으로 확인하여 로딩 화면을 띄우지 않음
        if (!NetworkUtils.isNetworkAvailable(getActivityEx())) {
            Logger.e("⚠️ 오프라인 감지: 서버 요청 없이 즉시 화면을 로드합니다.");
            hideLoadingDialog();
            loadData(false);
        } else {
            // 2. 온라인일 때만 서버 갱신 시도
            loadData(true);
        }

        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Otto throws when unregistering an object that is not registered, so the failure is only
        // logged.
        try {
            EventBusProvider.getBus().unregister(this);
        } catch (Exception ex) {
            Logger.w(" ++ ERR:", ex);
        }

        // Drops any pending cert-number expiry so it cannot redraw a destroyed view.
        UIHandler.getInstance().removeCallbacks(certNumRefreshTask);
    }

    @Override
    public void onOppositionMenuSelected(View v) {
        Logger.d(" >>");


        StepTransferEvent bEvent = new StepTransferEvent();
        bEvent.setView(BrowserFragment.class.getName());

        Bundle bundle = new Bundle();
        // A fixed path is appended to the configured server base URL and opened with GET in
        // BrowserFragment.
        String url = ServerConfig.getInstance(mActivity).getServerInfo().getBaseUrl() + "studAtdcLstMob";

        bundle.putString("web_url", url);
        bundle.putString("attend_http_method", "GET");

        bEvent.setBundle(bundle);
        EventBusProvider.getBus().post(bEvent);

        Logger.d(" <<");

    }

    @Subscribe
    public void onRefreshData(RefreshEvent event) {
        Logger.d(" >>");

        // Only refresh events naming CertNumFragment trigger a server refresh; events from other
        // views are ignored.
        if (event != null && TextUtils.equals(event.getView(), CertNumFragment.class.getName())) {
            this.onRefreshMenuSelected(null);
        }

        Logger.d(" <<");
    }


    @Override
    public void onRefreshMenuSelected(View v) {
        Logger.d(" >>");


        // 1. 네트워크가 없는 환경이라면 즉시 로딩창을 끄고 로드
        if (!NetworkUtils.isNetworkAvailable(getActivityEx())) {
            Logger.w("⚠️ 오프라인 감지: 서버 통신을 생략하고 화면을 즉시 갱신합니다.");
            hideLoadingDialog(); // 로딩창 미리 닫기
            loadData(false);    // 캐시 데이터로 화면 그리기
            return;
        }

        // 2. 온라인일 때만 서버 요청
        EventBusProvider.getBus().post(new DrawerLockEvent().setLocked(true));

        // The status request is keyed by user id and term division taken from userData.
        ReqAttendStatusRefresh reqData = new ReqAttendStatusRefresh();
        reqData.setUserId(userData.getUserId());
        reqData.setYearTerm(userData.getTermDivision());

        showLoadingDialog("");

        // The subscription is kept in the fragment's pending subscriptions list.
        this.getPendingSubscriptions().add(attendApi.attendStatusRefresh(reqData)
                .subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResAttendStatusRefresh>>(getActivityEx()) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForAttend, ResAttendStatusRefresh> resMessage) {
                        final ResHeaderForAttend resHeader = resMessage.getHeader();
                        final ResAttendStatusRefresh resBody = resMessage.getBody();

                        // The header system time is stored before the redraw because the view
                        // model uses it as the base time for every window check.
                        userData.setSysTime(resHeader.getSysTime());
                        userData.notifyUserDatasetChanged(resBody);

                        loadData(false);
                    }
                }));
        Logger.d(" <<");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.d(" ++ isCreateResume=" + isCreateResume);
        }


        if (!NetworkUtils.isNetworkAvailable(getActivityEx())) {

            // Offline resume defers the cached redraw by 300 ms through UIHandler and still clears
            // isCreateResume, so the next online resume refreshes.
            UIHandler.getInstance().postDelayed(() -> loadOfflineData(), 300);
            isCreateResume = false;
            return;
        }

        boolean isLockScreen = SystemUtils.isLockScreen(getActivityEx());

        // Online resumes after the first one refresh from the server, except when SystemUtils
        // reports the screen as locked.
        if (!isCreateResume && !isLockScreen) {

            loadData(true);
        }

        isCreateResume = false;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        // A null bundle leaves userData untouched. Any exception below is only logged, so userData
        // can keep the system time without the login data.
        if (bundle == null) return;

        String extraJsonData = bundle.getString("json_data");

        try {
            userData.setSysTime(bundle.getString("attend_system_time"));

            if(!TextUtils.isEmpty(extraJsonData)){
            }

            Parcelable parcel = bundle.getParcelable("attend_login_data");
            userData.setResLogin(Parcels.unwrap(parcel));
        } catch (Exception ex) {
            Logger.e(" ++ ERR: ", ex);
        }
    }


    /**
     * The single state object shared by every handler. It is created at declaration, so it is
     * never null, and it is filled by readBundle and by server replies.
     */
    private UserData userData = new UserData();


    /**
     * Receives scan results for the attendance flow started in onAttendanceMenuSelected.
     */
    private OnStatusListener<List<BeaconData>> bleScanListener = new OnStatusListener<List<BeaconData>>() {
        @Override
        public void onReceived(List<BeaconData> result) {

            Logger.d(" ++");

            ArrayList<BleList> bleList = new ArrayList<>();
            BleList bleMax = null;
            Integer bleRssi;

            // Keeps the strongest signal: RSSI values of 0 or ones that fail to parse are skipped,
            // and the test is strictly greater, so among equal values the first wins. For example,
            // "-70", "0", "-55", "-55" selects the first -55. max advances even for entries that
            // are not BleList, so only an entry that is a BleList and is the strongest so far is
            // kept.
            int max = Integer.MIN_VALUE;

            for (BeaconData data : result) {
                try {
                    bleRssi = Integer.valueOf(data.getBleRssi());

                    if (bleRssi != 0 && bleRssi > max) {
                        max = bleRssi;

                        if (data instanceof BleList) {
                            bleMax = (BleList) data;
                        }
                    }
                } catch (Exception ex) {
                    Logger.e(" ++ ERR: ", ex);
                }
            }

            // The request carries at most one beacon; when none qualified, the list is empty and
            // the request is still sent.
            if (bleMax != null) {
                bleList.add(bleMax);
            }


            ReqAttendCertificateForStu reqAttendCertificateForStu = new ReqAttendCertificateForStu();
            reqAttendCertificateForStu.setUserId(userData.getUserId());
            reqAttendCertificateForStu.setYearTerm(userData.getTermDivision());
            reqAttendCertificateForStu.setLectureId(userData.getTodayLectureId());
            reqAttendCertificateForStu.setClassSort(userData.getClassSort());
            reqAttendCertificateForStu.setBleList(bleList);


            if (TextUtils.equals(userData.getData().getReAuthYN(), "Y")) {
                //재인증 여부가 Y 인 경우 VerifyType을 재인증으로 설정
                reqAttendCertificateForStu.setVerifyType(CertAttendType.ReAuth.getCode());
            }

            getPendingSubscriptions().add(attendApi.attendCertificateForStu(reqAttendCertificateForStu)
                    .subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResAttendCertificateForStu>>(getActivityEx()) {
                        @Override
                        public void onNext(ResMessage<ResHeaderForAttend, ResAttendCertificateForStu> result) {
                            DateUtil.formatDateTimeNow(System.currentTimeMillis());

                            // On success, a full status refresh redraws the screen with the new
                            // attendance state.
                            AttendMainFragment.this.onRefreshMenuSelected(null);
                        }
                    }));

        }

        // Closes the dialog opened when the scan started.
        @Override
        public void onCancelled() {

            hideLoadingDialog();
        }

        // On failure, the exception message is also shown as a toast.
        @Override
        public void onFailed(Exception ex) {
            hideLoadingDialog();

            ToastWrapper.show(getActivityEx(), ex.getMessage());
        }
    };
}
