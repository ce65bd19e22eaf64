/*
 * Reacts to broadcasts that start, stop or reconnect the real-time push connection, and to boot,
 * package-replace and screen-state events. Each call reads the saved push profile and the
 * UPNS_STOP preference, and derives a heartbeat interval from the profile. It then dispatches on
 * the intent action to UPNSJobService and to a recurring Firebase JobDispatcher job tagged UPNS.
 * The static dispatcher field carries state between calls: start and boot paths create or reuse it
 * and schedule the job, stop paths cancel all jobs and set it back to null, and restart requests
 * do nothing while it is null. UPNS_STOP is the persisted stop flag that the boot, screen and
 * restart paths honour.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import app.push.CallerLogger;
import app.push.PushConfig;
import app.push.UserProfile;

import mqtt.PushException;

import m.client.push.library.service.UPNSJobService;

import push.PushHandler;

import prefs.PushPrefs;

public class ServiceHandleReceiver  extends BroadcastReceiver {
    /**
     * Shared by every receiver instance in the process; it stays non-null only after a start or
     * boot broadcast has scheduled the UPNS job in this process, and every stop path resets it to
     * null so RESTART requests can tell whether a job is active.
     */
    private static FirebaseJobDispatcher dispatcher = null;

    /**
     * 푸시서비스 시작, 중지, 재연결 요청과 부팅, 앱 업데이트, 화면 상태 브로드캐스트를 처리합니다.
     * <ul>
     * <li><b>.STOP_PUSHSERVICE</b>,<b>.RESTART_PUSHSERVICE</b>,<b>.START_PUSHSERVICE</b> : 푸시서비스를 중지, 재연결, 시작합니다.</li>
     * <li><b>android.intent.action.BOOT_COMPLETED</b>, <b>android.intent.action.MY_PACKAGE_REPLACED</b> : 푸시서비스를 시작하고 job을 등록합니다.</li>
     * <li><b>android.intent.action.USER_PRESENT</b>, <b>android.intent.action.SCREEN_OFF</b>, <b>android.intent.action.SCREEN_ON</b> : 푸시서비스를 재연결합니다.</li>
     * </ul>
     */

    @Override

    public void onReceive(Context context, Intent intent) {
        // Profile saved by PushHandler; it may be null, and its user id and address fields drive
        // the validity check and the job interval below.
        UserProfile info = PushHandler.getInstance().getPushConfig(context);

        // Read once, before any branch writes UPNS_STOP, so restart keeps the flag as it stood
        // before this broadcast, even after the block below forces it to true.
        boolean restart = PushPrefs.getBoolean( "UPNS_STOP", context ,false );

        CallerLogger.verbose(intent.getStringExtra("LOCAL_BROADCAST"));
        try{
            CallerLogger.info("ServiceHandleReceiver, intent.getAction()::"+intent.getAction());
        }catch (Exception e){
            CallerLogger.info("[ServiceHandleReceiver] error Intent Bundle : " + e);
        }

        // A missing profile, an empty user id or the id GCM counts as no UPNS user: the stop flag
        // is forced on, only a STOP request returns here, and every other action falls through to
        // the handling below.
        if(info == null ||
                TextUtils.isEmpty(info.getUserId()) ||
                info.getUserId().equals("GCM")) {

            try {
                CallerLogger.info(info == null ? "info null" : "info : not null");
                CallerLogger.info(info.getUserId());
                PushPrefs.putBoolean("UPNS_STOP", true, context);
            } catch (Exception e) { }

            // Same teardown as the STOP branch further down: disconnect, cancel every scheduled
            // job, drop the dispatcher and persist the stop flag.
            if (intent.getAction().equals(context.getPackageName() + ".STOP_PUSHSERVICE")) {
                CallerLogger.info("[ServiceHandleReceiver] Stop Intent received!");
                try {

                    // A PushException or NullPointerException from disconnect is only printed, so
                    // the job cancellation below still runs.
                    UPNSJobService.disconnect();
                } catch (PushException | NullPointerException e) {
                    e.printStackTrace();
                }

                // When no dispatcher exists in this process, one is built just to call cancelAll,
                // so jobs scheduled earlier are still cancelled; it is then set to null so later
                // RESTART broadcasts return early.
                if(dispatcher == null) {
                    CallerLogger.error("stop");
                    dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
                }
                dispatcher.cancelAll();
                dispatcher = null;
                //실시간푸시연결 서비스 중지 여부 ---------------------------------------------------------
                PushPrefs.putBoolean("UPNS_STOP", true, context);
                return;
            }
        }


        // The heartbeat interval in seconds comes from the profile's address field; any exception,
        // whether from a null profile or a non-numeric address, falls back to
        // PushConfig.heartbeatInterval.
        int pushInterval = 0;
        try {
            pushInterval =  Integer.parseInt(info.getAddress());
        } catch (Exception e) {
            pushInterval = PushConfig.heartbeatInterval;
        }
        // The job window extends 60 seconds past the interval: an address of 300 gives
        // Trigger.executionWindow(300, 360), so the job may run between five and six minutes after
        // scheduling.
        int maxRestartInterval = pushInterval + 60;

        /////////////////////////////////////////////////////////////////////////////////////////////////
        // 디바이스 부팅 또는 앱 업데이트 이후 실시간푸쉬서비스 시작을 해준다.
        /////////////////////////////////////////////////////////////////////////////////////////////////
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED) ) {
            Log.i("ServiceHandleReceiver", "[ServiceHandleReceiver] BOOT_COMPLETED Intent received!");

            //실시간푸시연결 서비스 중지 여부 ---------------------------------------------------------
            if(restart || PushPrefs.getBoolean( "UPNS_STOP", context ,false )) {
                return;
            }
            // The connection starts immediately; the recurring job scheduled next restarts it
            // later.
            UPNSJobService.getInstance().actionStart(context,intent);

            // An existing dispatcher cancels all jobs first so that only the new UPNS job remains;
            // otherwise a new one is created and kept in the static field for later stop and
            // restart requests.
            if(dispatcher != null) {
                dispatcher.cancelAll();
            } else {
                dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            }

            Bundle myExtrasBundle = new Bundle();

            // The job carries ACTION .START_PUSHSERVICE in its extras for UPNSJobService; the job
            // scheduled by the START branch carries no extras.
            myExtrasBundle.putString("ACTION", ".START_PUSHSERVICE");
            // The job recurs, persists across reboots through Lifetime.FOREVER, replaces any job
            // with the same UPNS tag, retries with exponential backoff, and runs only with a
            // network while the device is charging.
            Job.Builder myJobBuilder = dispatcher.newJobBuilder().setTag("UPNS").setRecurring(true).setLifetime(Lifetime.FOREVER)
                    .setService(UPNSJobService.class).setTrigger(Trigger.executionWindow(pushInterval, maxRestartInterval))
                    .setReplaceCurrent(true).setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL).setConstraints(Constraint.ON_ANY_NETWORK, Constraint.DEVICE_CHARGING);
            Job NEW_JOB_FINISHED = myJobBuilder   .setExtras( myExtrasBundle ).build();
            // mustSchedule throws rather than returning a result code when scheduling fails, which
            // skips the flag reset below.
            dispatcher.mustSchedule(NEW_JOB_FINISHED);
            // The stop flag is cleared only after the job has been scheduled.
            PushPrefs.putBoolean("UPNS_STOP", false, context);

            CallerLogger.info("restart interval : " + pushInterval);
            CallerLogger.info("max restart interval : " + maxRestartInterval);
            return;
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        // 화면 상태가 바뀌는 경우 실시간푸쉬서비스를 재연결한다.
        ////////////////////////////////////////////////////////////////////////////////////////
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            // A stop requested before this broadcast blocks reconnection on screen changes.
            if (restart) {
                CallerLogger.error("service stop");
                return;
            }
            Bundle myExtrasBundle = new Bundle();
            myExtrasBundle.putString( "ACTION", ".RESTART_PUSHSERVICE" );
            // Reconnects directly and leaves the scheduled job untouched.
            UPNSJobService.getInstance().reconnect(context);
            return;
        }
        ////////////////////////////////////////////////////////////////////////////////////////
        // 실시간푸쉬서비스 시작 요청
        ////////////////////////////////////////////////////////////////////////////////////////
        if (intent.getAction().equals(context.getPackageName() + ".START_PUSHSERVICE")) {

            // An explicit start clears the stop flag first, overriding both an earlier STOP and
            // the invalid-profile block.
            PushPrefs.putBoolean("UPNS_STOP", false, context);
            //실시간푸시연결 처리 job 등록 요청
            UPNSJobService.getInstance().reconnect(context);

            // Same reuse rule as the boot path; the job is identical except that it carries no
            // ACTION extra and the stop flag is already cleared.
            if(dispatcher != null) {
                dispatcher.cancelAll();
            } else {
                dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            }
            Job.Builder myJobBuilder = dispatcher.newJobBuilder().setTag("UPNS").setRecurring(true).setLifetime(Lifetime.FOREVER)
                    .setService(UPNSJobService.class).setTrigger(Trigger.executionWindow(pushInterval, maxRestartInterval))
                    .setReplaceCurrent(true).setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL).setConstraints(Constraint.ON_ANY_NETWORK, Constraint.DEVICE_CHARGING);

            Job job = myJobBuilder.build();

            dispatcher.mustSchedule(job);

            CallerLogger.info("restart interval : " + pushInterval);
            CallerLogger.info("max restart interval : " + maxRestartInterval);
            return;
        }

        // Stop is the only action here that also cancels the scheduled job; the stop flag written
        // at the end blocks boot, screen and restart handling until a START or a UPNS subscribe
        // request clears it.
        if (intent.getAction().equals(context.getPackageName() + ".STOP_PUSHSERVICE")) {
            CallerLogger.info("[ServiceHandleReceiver] Stop Intent received!");

            try {
                //실시간푸시 연결 중지
                UPNSJobService.disconnect();
                CallerLogger.info("UPNSJobSerive stop");
            } catch (PushException | NullPointerException e) {
                e.printStackTrace();
            }

            //job dispatcher 정지 ---------------------------------------------------------
            //서비스 재시작을 실행하는 job 요청을 모두 취소한다.
            if(dispatcher == null) {
                CallerLogger.error("stop");
                dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            }
            dispatcher.cancelAll();
            dispatcher = null;

            CallerLogger.info(".STOP_PUSHSERVICE");
            //실시간푸시연결 서비스 중지 여부 ---------------------------------------------------------
            PushPrefs.putBoolean("UPNS_STOP", true, context);
            CallerLogger.info("UPNSJobSerive stop");
            return;
        }


        ////////////////////////////////////////////////////////////////////////////////////////
        // 실시간푸쉬서비스 재연결 요청
        ////////////////////////////////////////////////////////////////////////////////////////
        if (intent.getAction().equals(context.getPackageName() + ".RESTART_PUSHSERVICE")) {
            CallerLogger.info("[ServiceHandleReceiver] Reconnect Intent received!");
            // A null dispatcher means no job has been scheduled in this process since the last
            // stop, so the request is dropped.
            if(dispatcher == null) {

                return;
            }


            //강제중지 상태이면 재연결하지 않는다.
            if (restart) {
                CallerLogger.verbose("upns_stop");
                return;
            }

            // The sub-action in the ACTION extra picks the work to do; an empty value ends
            // handling.
            Bundle extrasBundle = intent.getExtras();
            String action = extrasBundle.getString("ACTION");

            if(TextUtils.isEmpty(action)) {

                return;
            }

            Log.i("ServiceHandleReceiver","[extra] " + action);

            // .RESTART_PUSHSERVICE reconnects, .KEEPALIVE_PUSHSERVICE is ignored,
            // .REALLOCATE_PUSHSERVICE reallocates and then reconnects, and any other value does
            // nothing.
            if(action.equals(".RESTART_PUSHSERVICE")) {
                //실시간푸시 재연결

                UPNSJobService.getInstance().reconnect(context);
            }
            else if(action.equals(".KEEPALIVE_PUSHSERVICE")) {
                //요청을 무시한다.
            }
            else if(action.equals(".REALLOCATE_PUSHSERVICE")) {
                //실시간푸시 재할당 후 재연결
                UPNSJobService.getInstance().reallocateAndReconnect(context);
            }


            return;
        }

    }
}
