/*
 * Turns one attendance status response plus the current lecture into observable display state.
 * That state covers the four attendance counts, the header, enabled flags for the attend,
 * cert-number and opposition buttons, and a cert-number notice with its visibility. refresh is the
 * entry point the fragment calls on each render. It first hides the notice and cancels any pending
 * expiry task, then recomputes everything from its inputs, and posts the injected refreshTask to
 * run when the cert-number window ends. setButtonsEnabled applies the rule that an open
 * cert-number window disables the other two buttons.
 */
package app.attend.main;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.attendance.AttendState;
import app.attendance.LectureState;

import app.attend.util.DateUtil;

import app.resource2.DrawableRes;
import resources.StateStrings;
import app.resource2.StringResources;

import com.eltevia.attend.model.AttendStateVM;
import com.eltevia.attend.model.MainHeaderStuVM;
import com.eltevia.attend.model.MenuBtnVM;
import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.sdk.beacon.BleScanManager;
import com.eltevia.sdk.ui.ToastWrapper;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.log.Logger;

public class AttendMainViewModel {
    /**
     * Starts as GONE and is reset to GONE at the start of each refresh; the fragment reads it to
     * decide whether cert-number navigation is allowed.
     */
    public final ObservableInt certNumVisibility = new ObservableInt(View.GONE);
    public final ObservableField<Spanned> certNumText = new ObservableField<>();

    /**
     * A runnable supplied by the owner; refresh removes it from UIHandler before it may post it
     * again, so a newer refresh replaces an older expiry schedule.
     */
    private Runnable refreshTask;

    private final Context context;
    private final MainHeaderStuVM headerViewModel;

    private final AttendStateVM attendStateViewModel;
    private final AttendStateVM absenceStateViewModel;
    private final AttendStateVM lateStateViewModel;
    private final AttendStateVM earlyStateViewModel;

    private final MenuBtnVM attendButtonViewModel;
    private final MenuBtnVM certNumButtonViewModel;
    private final MenuBtnVM oppositionButtonViewModel;

    public AttendMainViewModel(Context context, Runnable refreshTask) {
        this.context = context;
        this.refreshTask = refreshTask;
        this.headerViewModel = new MainHeaderStuVM(context);

        // Each state tile starts with an empty count, which setCounts fills later.
        this.attendStateViewModel = new AttendStateVM(context, DrawableRes.main_icon_situation_01, StateStrings.attendState, "");
        this.absenceStateViewModel = new AttendStateVM(context, DrawableRes.main_icon_situation_02, StateStrings.absenceState, "");
        this.lateStateViewModel = new AttendStateVM(context, DrawableRes.main_icon_situation_03, StateStrings.lateState, "");
        this.earlyStateViewModel = new AttendStateVM(context, DrawableRes.main_icon_situation_04, StateStrings.earlyState, "");

        this.attendButtonViewModel = new MenuBtnVM(context, DrawableRes.btn_bottom_01, DrawableRes.selector_attend_main_icon_01, context.getString(StringResources.attend_confirm));
        this.certNumButtonViewModel = new MenuBtnVM(context, DrawableRes.btn_bottom_02, DrawableRes.selector_attend_main_icon_02, context.getString(StringResources.cert_num));
        this.oppositionButtonViewModel = new MenuBtnVM(context, DrawableRes.btn_bottom_03, DrawableRes.selector_attend_main_icon_03, context.getString(StringResources.opposition));
    }

    public AttendStateVM getAbsenceStateViewModel() {
        return absenceStateViewModel;
    }

    public MenuBtnVM getAttendButtonViewModel() {
        return attendButtonViewModel;
    }

    public AttendStateVM getAttendStateViewModel() {
        return attendStateViewModel;
    }

    public MenuBtnVM getCertNumButtonViewModel() {
        return certNumButtonViewModel;
    }

    public AttendStateVM getLateStateViewModel() {
        return lateStateViewModel;
    }

    public MainHeaderStuVM getHeaderViewModel() {
        return headerViewModel;
    }

    public MenuBtnVM getOppositionButtonViewModel() {
        return oppositionButtonViewModel;
    }

    /**
     * baseTime is the server system time string that every window check is measured against;
     * lectureList is the current lecture, and data is the latest status response.
     */
    public void refresh(String baseTime, LectureList lectureList,
                        ResAttendStatusRefresh data) {
        Logger.d(" >>");

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ baseTime=" + baseTime);
            Logger.i(" ++ data=" + data);
        }

        headerViewModel.refresh(data, lectureList);

        boolean beaconSupported = false;
        boolean isEnableCertNumAttend = false;
        boolean isEnableAttend = false;
        boolean isEnableOpposition = false;

        // A failed beacon-support probe is treated as no support.
        try {
            beaconSupported = BleScanManager.isSupportedBeacon(context);
        } catch (Exception ex) {
            // Do nothing;
        }

        // The reset happens before the early return, so missing input also hides the notice and
        // cancels the expiry.
        certNumVisibility.set(View.GONE);

        if (refreshTask != null) {
            UIHandler.getInstance().removeCallbacks(refreshTask);
        }



        // Without both a status response and a lecture, every button and the header attend flag
        // are disabled.
        if (data == null || lectureList == null) {
            headerViewModel.setEnableAttend(false);
            setButtonsEnabled(false, false, false); // 오류 방지 및 버튼 색상 결정
            Logger.d(" <<");
            return;
        }


            LectureState state = LectureState.findByName(context, lectureList.getLectureProcStatus());
            AttendState evaluated = AttendState.findByName(context, data.getAttendStatus());

            setCounts(data.getCntAttend(), data.getCntAbsence(), data.getCntLate(), data.getCntEarly());

            // Opposition is allowed only when the status is not already Attend and the lecture is
            // in progress, or it has not started and isStartingWithin accepts baseTime against the
            // attend start time and period list.
            if (evaluated != AttendState.Attend) {
                if (state == LectureState.Progress) {
                    isEnableOpposition = true;
                } else if (state == LectureState.Before) {
                    isEnableOpposition = LectureState.isStartingWithin(baseTime,
                            lectureList.getAttendStartTime(),
                            lectureList.getPeriodList());
                }
            }

            // Attend needs beacon support, a "Y" BLE-attendance flag and a status of None or
            // NonCert; the lecture-state rule is then the same as for opposition.
            final boolean EnableAttend = (beaconSupported && TextUtils.equals("Y", data.getBleAttendYN()))
                    && (evaluated == AttendState.None || evaluated == AttendState.NonCert);

            if (EnableAttend) {
                if (state == LectureState.Progress) {
                    Logger.i(" ++ LectureStateCode.Progress");
                    isEnableAttend = true;
                } else if (state == LectureState.Before) {
                    Logger.i(" ++ LectureStateCode.Before");
                    isEnableAttend = LectureState.isStartingWithin(baseTime,
                            lectureList.getAttendStartTime(),
                            lectureList.getPeriodList());
                }
            }


            // The clamped millisecond difference between verifyTime and baseTime is both the test
            // and the delay. For example, a result of 90000 shows the notice and posts refreshTask
            // to run 90 s later; a result of 0 leaves the notice hidden.
            if (TextUtils.equals(data.getVerifyYN(), "Y") && state != LectureState.NoClass) {
                long intervalCertNumTime = DateUtil.getClampedDiffMillis(data.getVerifyTime(), baseTime);

                if (Logger.isLoggable(Log.DEBUG)) {
                    ToastWrapper.show(context, "interval=" + intervalCertNumTime);
                }

                if (intervalCertNumTime > 0) {
                    final String fmt = context.getString(StringResources.fmt_cert_num_attendance);
                    String prof = data.getProfNm();

                    // An empty professor name in the status falls back to the lecture's first
                    // professor.
                    if (TextUtils.isEmpty(prof) && lectureList.getProfList().size() > 0) {
                        Logger.i(" ++ read professor name in current lecture ");

                        prof = lectureList.getProfList().get(0).getProfNm();
                    }

                    certNumText.set(ViewUtils.fromHtml(String.format(fmt, prof)));
                    certNumVisibility.set((View.VISIBLE));

                    isEnableCertNumAttend = true;

                    if (refreshTask != null) {
                        UIHandler.postUiThreadDelayed(refreshTask, intervalCertNumTime);
                    }
                }
            }

            // Re-authentication uses the same timing test with reAuthTime. While its window is
            // open, the header shows the NonCert icon, an alert is raised on every refresh, and
            // attend is enabled regardless of the earlier rules.
            if (TextUtils.equals(data.getReAuthYN(), "Y")) {
                long intervalReAuthTime = DateUtil.getClampedDiffMillis(data.getReAuthTime(), baseTime);

                if (Logger.isLoggable(Log.DEBUG)) {
                    ToastWrapper.show(context, "interval=" + intervalReAuthTime);
                }

                if (intervalReAuthTime > 0) {
                    this.headerViewModel.icAttendState.set(ViewUtils.getDrawable(context, AttendState.NonCert.getIconResId()));
                    final String fmt = context.getString(StringResources.fmt_reauth_attendance);
                    String prof = data.getProfNm();

                    if (TextUtils.isEmpty(prof) && lectureList.getProfList().size() > 0) {
                        Logger.i(" ++ read professor name in current lecture ");

                        prof = lectureList.getProfList().get(0).getProfNm();
                    }

                    DialogWrapper.showAlert(context, String.format(fmt, prof));

                    isEnableAttend = true;
                }
            }

        // The header flag takes isEnableAttend before the cert-number override, and the fragment's
        // onAttendanceSelected reads this flag. It can therefore be true while the attend button
        // itself is disabled.
        headerViewModel.setEnableAttend(isEnableAttend);
        setButtonsEnabled(isEnableAttend, isEnableCertNumAttend, isEnableOpposition);

        Logger.d(" <<");
    }

    /**
     * The count strings are passed on unchanged to the four state tiles, in attend, absence, late,
     * early order.
     */
    public void setCounts(
            String normal,
            String absence,
            String late,
            String earlyLeave) {
        this.attendStateViewModel.setCount(normal);
        this.absenceStateViewModel.setCount(absence);
        this.lateStateViewModel.setCount(late);
        this.earlyStateViewModel.setCount(earlyLeave);
    }


    /**
     * For example, (true, true, true) gives attend off, cert-number on and opposition off, while
     * (true, false, true) applies each flag as given.
     */
    public void setButtonsEnabled(boolean attend, boolean certNum, boolean opposition) {

        // while cert-number attendance is open, attend and opposition stay disabled
        if (certNum) {
            this.attendButtonViewModel.isEnabled.set(false);
            opposition = false;
        } else {

            this.attendButtonViewModel.isEnabled.set(attend);
        }
        this.certNumButtonViewModel.isEnabled.set(certNum);
        this.oppositionButtonViewModel.isEnabled.set(opposition);
    }


}
