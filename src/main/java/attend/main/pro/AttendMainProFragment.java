/*
 * Runs a faculty attendance home screen: login data and system time from the fragment arguments go
 * into a shared UserData, a header view model is bound to the layout, and the campus type decides
 * which term list is used and whether a term switcher is shown. Each refresh sends an attendance
 * status request for the selected term. The response updates UserData and is then drawn into the
 * header. Lecture taps, the attendance button and the menu items post navigation events that open
 * BrowserFragment on a campus web page built by createWebEvent.
 */
package attend.main.pro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import prefs.CampusPrefs;

import app.attendance.Campus;
import app.attend.list.LectureListAdapter;
import app.attend.util.DateUtil;
import app.databinding.MainProBinding;
import app.resource2.LayoutRes;

import com.eltevia.attend.component.sectionheader.SectionHeaderForAttend;
import com.eltevia.attend.model.vo.UserData;
import com.eltevia.attend.views.main.AttendMainActivity;
import com.eltevia.attend.views.pro.main.MainProUseCase;
import com.eltevia.network.attend.IAttendApi;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqAttendStatusRefresh;
import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.response.ResCampusTermList;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.network.rxfunc.AlertSubscriber;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;

import org.parceler.Parcels;

import app.AppManager;
import core.ServerConfig;

import com.eltevia.idcard.helper.IdcardStepTransferHelper;

import attend.browser.BrowserFragment;

public class AttendMainProFragment extends BaseFragment implements MainProUseCase {

    private MainProBinding binding;
    /**
     * Created at field initialization so readBundle and the refresh callback always have an object
     * to write into.
     */
    private UserData userData = new UserData();
    private AppManager serviceProvider;

    private IAttendApi attendApi;
    private CampusPrefs campusData;

    /**
     * Terms for the current campus; currentIndex is the selected position in this list and is
     * shared by the arrow listener, the term label and the refresh request.
     */
    private ArrayList<ResCampusTermList.TermList> termList;
    private int currentIndex = 0;

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            String refreshData = bundle.getString("json_data");
            try {
                // The system time is stored before the login data is unwrapped, so it is kept even
                // if unwrapping throws and the catch below only logs.
                String systemTime = bundle.getString("attend_system_time");
                userData.setSysTime(systemTime);

                if (!TextUtils.isEmpty(refreshData)) {
                    // json 데이터는 여기서 파싱하지 않음
                }

                // The login response arrives as a Parceler-wrapped Parcelable; a missing or wrong
                // entry is caught and logged, leaving userData without a ResLogin.
                Parcelable loginData = bundle.getParcelable("attend_login_data");
                ResLogin resLogin = Parcels.unwrap(loginData);
                userData.setResLogin(resLogin);
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusProvider.getBus().post(this);
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_attend_main_pro, container, false);

        serviceProvider = AppManager.getInstance();
        attendApi = serviceProvider.getAttendApi();

        // Records this class name as the home fragment for the step transfer helper.
        IdcardStepTransferHelper.setHomeFragmentName(getClass().getName());

        campusData = ServerConfig.getInstance(getActivityEx()).getCampusPrefs();

        MainProViewModel viewModel =
                new MainProViewModel(getActivityEx(), campusData.getCampus(), binding.menuList, binding.contentList);

        binding.setHeaderViewModel(viewModel);

        binding.setMainProUseCase(this);

        // Only the YEONGEON campus shows the term switcher header, wires its arrows and uses its
        // own term list; every other campus hides the header and uses the general list.
        if (binding.getHeaderViewModel().getCampusType() == Campus.YEONGEON) {
            binding.sectionHeader.setVisibility(View.VISIBLE);
            binding.sectionHeader.setEventListener(termSwitchListener);

            termList = campusData.getYeongeonTermList();
        } else {
            binding.sectionHeader.setVisibility(View.GONE);
            termList = campusData.getTermList();
        }

        // Selects the term that matches the user's term division. For example, with terms [2023-1,
        // 2023-2] and division "2023-2", currentIndex becomes 1; with no match it stays at its
        // previous value, initially 0.
        for (int i = 0; i < termList.size(); i++) {
            ResCampusTermList.TermList termItem = termList.get(i);
            if (TextUtils.equals(termItem.getYearTerm(), userData.getTermDivision())) {
                currentIndex = i;

                Logger.e(" ++ currentIndex=" + currentIndex + ", term=" + termItem.getYearTerm());
                break;
            }
        }

        binding.menuList.setOnItemClickListener(itemClickListener);

        // With true this only sends the request; the screen is drawn later, when onNext calls
        // refreshStatus(false).
        refreshStatus(true);

        return binding.getRoot();
    }

    /**
     * Changes the selected term, relabels the header and reloads status for it. On an empty list
     * the index and term are left unchanged, but the label and the refresh still run.
     */
    private void showTerm(int index) {
        Logger.d(" >> ");

        Logger.d(" ++ index = " + index + " / " + termList.size());
        if (termList.size() > 0) {
            currentIndex = index;
            userData.setTermDivision(termList.get(index).getYearTerm());
        }

        updateTermLabel();

        onRefreshMenuSelected(null);

        Logger.d(" << ");
    }

    /*
     *  출석 버튼 선택
     */
    @Override
    public void onAttendanceSelected(View view) {
        // A tap does nothing until a refresh has produced a current lecture.
        if (userData != null && userData.getCurrentLecture() != null) {
            postLectureDetail(userData.getCurrentLecture());
        }
    }

    @Override
    public void onRefreshMenuSelected(View view) {
        Logger.d(" >>");

        ReqAttendStatusRefresh postRefreshData = new ReqAttendStatusRefresh();
        postRefreshData.setUserId(userData.getUserId());

        // YEONGEON sends the year term at currentIndex, or an empty string when the list is empty;
        // other campuses send the user's term division as it stands.
        String term = userData.getTermDivision();
        String yearTerm = "";
        if (binding.getHeaderViewModel().getCampusType() == Campus.YEONGEON) {
            if (termList.size() > 0) {
                yearTerm = termList.get(currentIndex).getYearTerm();
            }
        } else {
            yearTerm = term;
        }
        postRefreshData.setYearTerm(yearTerm);

        // The request is added to the pending subscriptions so its lifetime follows the fragment's
        // base class handling.
        showLoadingDialog("");
        getPendingSubscriptions()
                .add(
                        attendApi.attendStatusRefresh(postRefreshData)
                                .subscribe(new AlertSubscriber<ResMessage<ResHeaderForAttend, ResAttendStatusRefresh>>(getActivityEx()) {
                                    @Override
                                    public void onNext(ResMessage<ResHeaderForAttend, ResAttendStatusRefresh> resMessage) {
                                        ResHeaderForAttend header = resMessage.getHeader();
                                        ResAttendStatusRefresh responseData = resMessage.getBody();
                                        // The server time from the header is stored before the
                                        // dataset update so the redraw below uses it.
                                        userData.setSysTime(header.getSysTime());

                                        userData.notifyUserDatasetChanged(responseData);

                                        // 상태 업데이트
                                        refreshStatus(false);

                                        // An empty lecture id in the response means there is no
                                        // current lecture; only a host of type AttendMainActivity
                                        // is told about it.
                                        if (TextUtils.isEmpty(responseData.getLectureId())) {
                                            Activity activity = getActivityEx();
                                            if (activity instanceof AttendMainActivity) {
                                                ((AttendMainActivity) activity).onNoCurrentLecture(responseData);
                                            }
                                        }

                                    }
                                })
                );

        Logger.d(" <<");
    }

    /*
       * 이의신청조회
       * @param view
       */
    @Override
    public void onSearchOppositionMenuSelected(View view) {
        Logger.d(" >>");

        // Opens the objection list page with no query parameters.
        EventBusProvider.getBus().post(createWebEvent("facultyObjtLstMob", ""));

        Logger.d(" <<");
    }

    /*
       * 재인증
       * @param view
       */
    @Override
    public void onStartCertNumMenuSelected(View view) {
        Logger.d(" >>");

        // Opens the re-authentication list page with no query parameters.
        EventBusProvider.getBus().post(createWebEvent("facultyReAuthLstMob", ""));
        Logger.d(" <<");
    }

    /**
     * Builds the header text from the selected term. An empty list or an out-of-range index gives
     * an empty string, which still overwrites the current label.
     */
    private void updateTermLabel() {
        StringBuilder sb = new StringBuilder();
        int len = termList.size();
        if (len > 0) {
            if (currentIndex >= 0 && currentIndex < len) {
                sb.append(DateUtil.formatYearTerm(getActivityEx(), termList.get(currentIndex).getYearTerm()));
            }
        }

        binding.sectionHeader.setTime(sb.toString());
    }

    /**
     * The arrows wrap around: with three terms, left from index 0 goes to 2 and right from 2 goes
     * to 0. Lists with one term or none are ignored, so the request is not re-sent.
     */
    private SectionHeaderForAttend.EventListener termSwitchListener = new SectionHeaderForAttend.EventListener() {
        @Override
        public void onLeftClick() {
            if (termList == null || termList.size() <= 1) {
                Logger.e(" ++ empty term list");
                return;
            }

            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = termList.size() - 1;
            }

            showTerm(currentIndex);
        }

        @Override
        public void onRightClick() {
            if (termList == null || termList.size() <= 1) {
                Logger.e(" ++ empty term list");
                return;
            }

            currentIndex++;
            if (currentIndex >= termList.size()) {
                currentIndex = 0;
            }

            showTerm(currentIndex);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener
            = (parent, view, position, id) -> onLectureItemClick(parent, view, position, id);

    /**
     * Assumes the list's adapter is a LectureListAdapter; the clicked row's lecture goes down the
     * same path as the attendance button.
     */
    private void onLectureItemClick(AdapterView<?> parent, View view, int position, long id) {
        LectureListAdapter listAdapter = (LectureListAdapter) parent.getAdapter();
        LectureList lecture = listAdapter.getItem(position);

        postLectureDetail(lecture);
    }

    private void postLectureDetail(LectureList lecture) {
        if (lecture == null) {
            Logger.e(" ++ lecture is null ");
            return;
        }

        try {
            // Both the lecture id and the class sort must be present, or nothing is posted. For id
            // "12" and sort "A" the parameters are "lecSeq=12&classSort=A".
            if (!TextUtils.isEmpty(lecture.getLectureId()) && !TextUtils.isEmpty(lecture.getClassSort())) {
                String lectureId = lecture.getLectureId();
                String classSort = lecture.getClassSort();

                EventBusProvider.getBus().post(createWebEvent("atdcDtlMob", "lecSeq=" + lectureId + "&classSort=" + classSort));
            }
        }
        catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
    }

    /**
     * Builds a navigation event to BrowserFragment whose URL is the campus web base URL followed
     * by menuId, sent with GET and the given parameter string. An empty menuId yields an event
     * with no bundle at all.
     */
    private StepTransferEvent createWebEvent(String menuId, String params) {
        StepTransferEvent stepEvent = new StepTransferEvent();
        stepEvent.setView(BrowserFragment.class.getName());
        if (!TextUtils.isEmpty(menuId)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", ServerConfig.getInstance(mActivity).getCampusPrefs().getWebBaseUrl() + menuId);
            bundle.putString("attend_http_method", "GET");
            bundle.putString("attend_web_params", params);
            stepEvent.setBundle(bundle);
        }

        return stepEvent;
    }

    /**
     * true starts a server request; false draws the current userData (system time, current
     * lecture, data) into the header view model and, on YEONGEON, refreshes the term label.
     */
    private void refreshStatus(boolean isFirst) {
        Logger.d(" >>");

        if (isFirst) {
            onRefreshMenuSelected(null);
        } else {
            binding.getHeaderViewModel().refresh(userData.getSysTime(), userData.getCurrentLecture(), userData.getData());

            if (binding.getHeaderViewModel().getCampusType() == Campus.YEONGEON) {
                updateTermLabel();
            }
        }

        Logger.d(" <<");
    }


}
