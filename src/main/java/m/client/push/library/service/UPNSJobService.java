/*
 * Keeps one MQTT push connection alive from a JobService and reconnects it when it drops.
 * onStartJob and the public entry points (actionStart, reconnect, onConfigChanged,
 * cancelReconnect) all go through reconnectIfNecessary. It chooses among a direct connect on a new
 * thread, a delayed server reallocation, or a retry timer. connect builds the client from
 * PushPrefs on a pooled AsyncTask and subscribes 3.5 seconds later on the main looper. A failure
 * schedules a Timer whose task calls reconnect again. The client, client id, context, executor and
 * receivers are static, so every instance, including the one getInstance creates, works on the
 * same connection.
 */
package m.client.push.library.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.push.AppLogger;
import app.push.CallerLogger;
import app.push.PushConfig;
import app.push.UserProfile;

import callback.MqttEventListener;


import app.callback.UpnsPushService;

import prefs.PushPrefs;

import mqtt.MqttClient;
import mqtt.MqttConnectOptions;
import mqtt.PushException;

import socket.SocketFactoryProvider;

import push.PushHandler;
import push.PushManager;

import logging.LogSettings;

import m.client.push.library.receiver.ServiceHandleReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed because the class relies on AsyncTask, the no-argument
 * Handler and CONNECTIVITY_ACTION.
 */
@SuppressWarnings("deprecation")
public class UPNSJobService extends JobService {
    private final String tag = UPNSJobService.class.getSimpleName();
    /**
     * Lazily filled by getInstance and shared by every caller that wants the service object
     * outside the job framework.
     */
    static UPNSJobService instance;
    /**
     * Runs every connect AsyncTask, so connects do not queue behind unrelated work on AsyncTask's
     * default serial executor.
     */
    static Executor connectExecutor;
    /**
     * Holds the last task built by connect; it is left null when the wait in connect timed out and
     * the running task was cancelled.
     */
    public AsyncTask<Void, Void, Void> connectTask = null;
    /**
     * Registered at most once per process in reconnectIfNecessary, because the null check guards
     * the registration.
     */
    static ServiceHandleReceiver serviceHandleReceiver;
    /**
     * Loaded lazily from PushHandler or taken from the start intent in actionStart; a null value
     * makes actionStart stop early.
     */
    private UserProfile pushConfig;
    /**
     * Static, so the server config is requested and logged at most once per process, no matter how
     * many instances exist.
     */
    private static boolean configLogged;
    /**
     * Set just before a connect task is built and cleared in its catch block, in onPostExecute, or
     * when the wait in connect fails; while it is true, further connect calls return at once.
     */
    private volatile boolean connecting = false;

    /**
     * The single shared client. It is null before the first connect, after a disconnect, and after
     * network loss seen by networkReceiver.
     */
    public static MqttClient connection;
    /**
     * Read from the UPNS_PSID preference on each connect. It serves as the client id, the
     * subscription argument and the username.
     */
    public static String clientId = "";
    /**
     * Stored, but the reconnect flow in this class never reads it.
     */
    private boolean autoReconnect = true;

    /**
     * Only the two interval keys below are written. Each one stores the current stage of a
     * three-step delay cycle in PushPrefs, so the stage survives process restarts.
     */
    private final String startedKey = "isStarted";
    private final String retryIntervalKey = "retryInterval";
    private final String reallocateIntervalKey = "retryReallocateInterval";
    /**
     * Set on the first scheduled retry after a success and reset to 0 when subscribe succeeds. It
     * only feeds the elapsed-time log line.
     */
    private long firstAttemptTime = 0;
    /**
     * Counts plain connect attempts made by reconnectIfNecessary; when it reaches 3 and
     * reallocation is enabled, the next call reallocates instead and resets it.
     */
    private int reconnectCount = 0;
    /**
     * At most one pending retry exists, because scheduleReconnectAfter cancels the previous Timer
     * before making a new one.
     */
    Timer reconnectTimer = null;

    // 연결 작업용 스레드 풀
    static {

        // With an unbounded LinkedBlockingQueue the pool never grows past its 5 core threads; the
        // maximum of 50 is only reached when the queue refuses work, and this queue never does.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                 5
                , 50
                , 10L
                , TimeUnit.SECONDS
                , new LinkedBlockingQueue<Runnable>()
        );
        // Lets even the core threads end after 10 idle seconds, so an idle push service keeps no
        // pool threads alive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        connectExecutor = threadPoolExecutor;
    }


    /**
     * Shared throttle timestamp; reconnectWithConfig ignores calls that arrive within 3000 ms of
     * the last accepted one.
     */
    static long lastConnectTime = 0;

    static PowerManager.WakeLock wakeLock = null;

    /**
     * Records the last lock state requested through setScreenLock, but only when the
     * KEY_USE_SCREEN_LOCK preference allows locking.
     */
    static boolean wakeLockHeld = false;
    /**
     * Determines whether or not the service is started.
     */
    static boolean running;

    /**
     * Static and overwritten by almost every public method, so the most recent caller's context is
     * the one later timers and callbacks use.
     */
    static private Context context;

    NetworkRequest networkRequest;
    ConnectivityManager.NetworkCallback networkCallback;
    boolean registered = false;

    /**
     * Synchronized on the instance, and it can block for up to six seconds on the connect task.
     * Order matters: the stop flag wins first, then config is loaded, then the connecting,
     * network, client id and already-connected checks return early, in that order. Only when all
     * of them pass is a client built.
     */
    private synchronized void connect(final Context appContext) {
        this.context = appContext;
        // The UPNS_STOP preference disconnects and stops the service instead of connecting;
        // disconnect swallows its own errors, so the catch rarely runs.
        boolean stopValue = PushPrefs.getBoolean("UPNS_STOP", appContext, false);
        if(stopValue){
            CallerLogger.info("UPNS SERVICE already stopped");
            try {
                UPNSJobService.disconnect();
                stopSelf();
            } catch (PushException e) {
                e.printStackTrace();
            }
            return;
        }

        // Covers a start with no app state, for example a job fired after the process died, by
        // initialising PushHandler and loading the stored profile.
        if ( pushConfig == null ) {
            
            PushHandler.getInstance().init( context );
		    pushConfig = PushHandler.getInstance().getPushConfig( context );
        }
        AppLogger.debug( tag, "[UPNSService] Connecting..." );

        if(connecting){
            AppLogger.debug( tag, "[UPNSService] isConnecting..." + connecting );
            return;
        }

        // With no network nothing is scheduled here; recovery then depends on networkReceiver or
        // on a retry already pending.
        if ( isNetworkAvailable() ) {

            clientId = PushPrefs.getString("UPNS_PSID", context);
            AppLogger.debug(tag, "[UPNSService] connect mMqttClientId: " + clientId);

            // An empty PSID returns without scheduling a retry, so no connection is attempted
            // until some other caller runs connect again.
            if (TextUtils.isEmpty(clientId)) {
                AppLogger.error( tag, "[UPNSService] psid is null");
                return;
            }

            // Connecting to an already live client is a no-op, which keeps a second subscriber
            // from being created.
            if(connection != null && connection.isConnected()){
                connecting = false;
                CallerLogger.error("is connect [ connected ]");
                return;
            }

            // Set before the task exists so a concurrent caller that gets the lock next sees it
            // and returns.
            connecting = true;
            final Context appContext2 = appContext;
            AsyncTask<Void, Void, Void> connectTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Void doInBackground( Void... voids) {
                    try {

                        // Server URL and ports are re-read on every attempt, so a changed URL or
                        // SSL flag takes effect on the next connect without other state.
                        boolean useSSL = PushPrefs.getBoolean( "KEY_IS_UPNS_SSL", context, false);
                        String serverUrl = PushPrefs.getString( "UPNS_SERVER_URL", context );
                        String portNum_SSL = PushPrefs.getString( "KEY_SSL_PORT", appContext2);
                        String portNum_TCP = PushPrefs.getString( "KEY_TCP_PORT", appContext2);
                        if ( useSSL ) {
                            // SSL url로 재생성 -> TCP포트를 SSL로 변경
                            serverUrl = serverUrl.replaceAll( "tcp", "ssl" );
                            if( !TextUtils.isEmpty(portNum_SSL) && !TextUtils.isEmpty(portNum_TCP)){
                                serverUrl = serverUrl.replaceAll((portNum_TCP ), (portNum_SSL));
                            }
                        } else {
                            // TCP로 url 재생성 -> SSL 를 TCP로 변경
                            serverUrl = serverUrl.replaceAll("ssl", "tcp");
                            if( !TextUtils.isEmpty(portNum_SSL) && !TextUtils.isEmpty(portNum_TCP)){
                                serverUrl = serverUrl.replaceAll((portNum_SSL), (portNum_TCP));
                            }
                        }

                        //  [ 자동 응답 타입, 수동 응답 타입]
                        String receiveReposeT = PushPrefs.getStringOrDefault("KEY_RECEIVE_CONFIRM_TYPE", context, "auto");

                        // Debug logging and the confirm flag follow AppLogger.debuggable; the flag
                        // is stored as "Y" or "N" through the context.
                        LogSettings.setDebugEnabled( AppLogger.debuggable );
                        LogSettings.setConfirmFlag(AppLogger.debuggable ? "Y" : "N" , context);

                        AppLogger.debug( tag, "[UPNSService] Request upns server url:" + serverUrl);

                        // An empty URL skips connecting entirely; onPostExecute then sees no live
                        // client and schedules a retry.
                        if (!TextUtils.isEmpty(serverUrl)) {

                            // Any confirm type except "manual", including an empty or default
                            // "auto" value, uses the three-argument constructor. Only "manual"
                            // passes the extra true flag, and both branches attach the same
                            // listener.
                            if ( TextUtils.isEmpty(receiveReposeT) || !"manual".equals(receiveReposeT) ) {
                                connection = new MqttClient(serverUrl, clientId, new SocketFactoryProvider());

                                // UPNS PUSH MESSAGE 수신 리스너
                                connection.setCallback( new MqttEventListener( context ) );

                            } else {
                                connection = new MqttClient(serverUrl, clientId, new SocketFactoryProvider(),true );
                                // UPNS PUSH MESSAGE 수신 리스너임 ( 수동응답 모드 )
                                connection.setCallback( new MqttEventListener( context ) );
                            }

                            MqttConnectOptions connectOptions = new MqttConnectOptions();
                            connectOptions.setCleanSession( false );

                            int connectionTimeout;
                            try{
                                // The timeout in seconds defaults to 10 when the preference is
                                // missing. Any exception while reading it also yields 10.
                                connectionTimeout =  PushPrefs.getInt("KEY_MQTT_TIMEOUT", appContext2,10);
                                CallerLogger.info("mqtt timeout : " + connectionTimeout + " sec");
                            }catch(Exception ex){
                                connectionTimeout = 10;
                            }

                            connectOptions.setConnectionTimeout( connectionTimeout );
                            connectOptions.setKeepAliveInterval((int)PushPrefs.getKeepAliveTime( context ));
                            /**
                             * ping 메시지 대기시간을 설정한다.
                             * */
                            connectOptions.setKeepAliveWait((int)PushPrefs.getKeepAliveWait(context));
                            String userNameTemp = clientId;
                            // The password is derived from the username and is not stored. For
                            // example, client id "abc" has hashCode 96354, which gives "17862". A
                            // negative hash gives eight hex digits, such as "ffffffff" for -1.
                            String passWordTemp = Integer.toHexString(userNameTemp.hashCode()) ;
                            connectOptions.setUserName(userNameTemp);
                            connectOptions.setPassword(passWordTemp.toCharArray());

                            // When the ROLLBACK_CON preference is "Y", the literal username
                            // "ROLLBACK_CON" replaces the client id. The password stays the hash
                            // of the client id. The flag is put back to "N" only after a
                            // successful subscribe.
                            if("Y".equals(PushPrefs.getStringOrDefault("ROLLBACK_CON", context,"N"))){
                                connectOptions.setUserName("ROLLBACK_CON");
                            }
                            connection.connect(connectOptions);

                            final String finalServerUrl = serverUrl;
                            // Subscription runs 3.5 seconds after connect returns, on the main
                            // looper, outside this task. connect's six-second wait therefore does
                            // not cover it, and a subscribe failure is only printed.
                            Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        connection.subscribe(clientId, 1);

                                        /** Step1. 클라이언트 연결상태 관리를위한 처리 */
                                        // 한번 접속할때 마다 재접속 카운트를 초기화해줌
                                        firstAttemptTime = 0;
                                        reconnectCount = 0;

                                        AppLogger.debug(tag, "[UPNSService] 접속 성공!! upns server url:" + finalServerUrl);
                                        AppLogger.debug(tag, "[UPNSService] 접속 성공!! 접속아이디:" + clientId + " ::: 구독정보:" + clientId);
                                        AppLogger.debug(tag, "[UPNSService] 접속 성공!! Keep alive time:" + (int)PushPrefs.getKeepAliveTime( context ));
                                        AppLogger.debug(tag, "[UPNSService] 접속 성공!! Keep alive wait secs:" + (int)PushPrefs.getKeepAliveWait(context));

                                        PushPrefs.putString("ROLLBACK_CON", "N", context);

                                        /** Step1-1. 재연결시간 초기화 */
                                        PushPrefs.putLong(retryIntervalKey,  PushConfig.reconnectDelay, context);
                                        // Resetting to the first reallocation stage means the next
                                        // reallocation draws its first random wait from 1 to
                                        // reallocateInterval ms.
                                        PushPrefs.putInt(reallocateIntervalKey,  PushConfig.reallocateInterval, context);

                                    } catch ( Exception pe ) {
                                        pe.printStackTrace();
                                    }
                                }
                            }, 3500);
                        }

                    } catch ( Exception pe ) {

                        // Cleared before logging so a later connect can proceed even though
                        // onPostExecute also clears it.
                        connecting = false;
                        if(pe instanceof PushException) {
                            PushException pushException = (PushException) pe;
                            // Reason codes 6 and 2 only add an extra debug line; every
                            // PushException, whatever its code, is then logged the same way and
                            // treated like any other failure.
                            if (pushException.getReasonCode() == 6) {
                                AppLogger.debug(tag, "[UPNSService] ResponseCode: 6 (접속할 다른 서버를 알아내는 로직 구현해야함.)");
                            } else if (pushException.getReasonCode() == 2) {
                                AppLogger.debug(tag, "[UPNSService] ResponseCode: 2 (해당 클라이언트아이디 허용하지 않음.)");
                            }

                            AppLogger.debug(tag, "[UPNSService] ResponseCode: " + pushException.getReasonCode());
                        }

                        CallerLogger.warn(CallerLogger.formatException(pe));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute( Void aVoid) {
                    connecting = false;

                    // A missing or unconnected client after the task schedules a retry using the
                    // stored delay stage.
                    if( connection == null || !connection.isConnected()){
                        scheduleReconnect(appContext2);
                    }

                    // With no network a second schedule follows. scheduleReconnectAfter cancels
                    // the timer just made, so the 60-second retry wins, and the stored delay stage
                    // advances twice.
                    if(!UPNSJobService.isNetworkAvailable()){
                        scheduleReconnectAfter(appContext2, 60000);
                    }
                }
            };

            CallerLogger.error(connectTask.getStatus().toString());
            if(connectTask.getStatus() != AsyncTask.Status.PENDING){
                connectTask.executeOnExecutor(connectExecutor);
            }

            try {

                AppLogger.debug( tag, "[UPNSService] Start 상태:" + connectTask.getStatus() );

                // A freshly built task is PENDING, so it starts here on connectExecutor and the
                // caller waits up to six seconds. Because connect is synchronized, other
                // synchronized methods on this instance wait for that time too.
                if(connectTask.getStatus() == AsyncTask.Status.PENDING) {
                    connectTask.executeOnExecutor(connectExecutor).get(6,TimeUnit.SECONDS);
                }

            } catch ( Exception pe ) {
                // Reached on a timeout, an interruption or a failure inside the task. It only acts
                // when no live client exists afterwards.
                AppLogger.error( tag, "[UPNSService] Connection Error: " + pe.getMessage() + "::: mConnectTask.getStatus(): " + connectTask.getStatus() + " :::mConnection: " + connection );
                if( connection !=null && connection.isConnected()) {

                }else{

                    // A task still running after the timeout is cancelled. A cancelled AsyncTask
                    // gets onCancelled instead of onPostExecute, so the retry must be scheduled
                    // here.
                    if (connectTask.getStatus() == AsyncTask.Status.RUNNING) {
                        connectTask.cancel(true);
                        connectTask = null;
                    }
                    connecting = false;
                    // 연결이 안되어있으면. reconnect
                    connection = null;
                    CallerLogger.error("scheduleReconnt 01");
                    scheduleReconnect(appContext2);
                }
            }
            // Stores the local task in the field; after the cancel path the local is null, so the
            // field is cleared too.
            this.connectTask = connectTask;
        }
    }

    /**
     * Each timer firing calls reconnect, which goes through the 3000 ms throttle in
     * reconnectWithConfig and then reconnectIfNecessary. A fresh task is needed because a
     * TimerTask cannot be scheduled twice.
     */
    private TimerTask createReconnectTask() {
        return new TimerTask() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setClass(context, ServiceHandleReceiver.class);
                intent.setAction(context.getPackageName() + ".RESTART_PUSHSERVICE");
                intent.putExtra("ACTION", ".RESTART_PUSHSERVICE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                reconnect(context);
            }
        };
    }

    /**
     * Not synchronized; two threads racing on the first call can each construct an instance. An
     * instance made with new is not started by the job framework, so it shares only the static
     * state.
     */
    public static UPNSJobService getInstance() {
        if (instance == null) {
            AppLogger.error( "UPNSJOBSERVIE", "CREATE UPNSJOBSERVICE");
            instance = new UPNSJobService();
        }
        return instance;
    }

    /**
     * Registered for connectivity changes in startConnection. When a network is present it
     * reconnects and resubscribes. When it is lost it only drops the client reference, leaving the
     * next connect to build a new client.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context c, Intent intent) {

            AppLogger.debug(tag,"[UPNSService] 네트워크 상태:" + UPNSJobService.isNetworkAvailable() + " :: 브로커 연결상태 :" + connection);

            if (UPNSJobService.isNetworkAvailable()) {
                try {
                    // reconnectIfNecessary may already start a connect on another thread.
                    // resubscribe then either subscribes on a live client or calls connect, whose
                    // connecting flag stops a duplicate attempt.
                    reconnectIfNecessary(c);
                    resubscribe();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                if ( connection == null ) {
                    return;
                }

                try {
                    connection = null;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Uses the static context, so it depends on some earlier call having stored one.
     */
    public static boolean isNetworkAvailable() {

        return PushPrefs.hasNetwork(context);
    }

    /**
     * The message is sent only while the client is connected; otherwise it is dropped without
     * error, and publish errors are only printed.
     */
    private void sendPayload(String messag) {
        try {

            if ( connection !=null && connection.isConnected()) {
                connection.publish(messag);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A live client is subscribed again with the current clientId, which matters after a PSID
     * change; without a live client a full connect runs instead.
     */
    private void resubscribe() {
        try {
            if (connection != null && connection.isConnected()) {
                connection.subscribe(clientId, 1);
                CallerLogger.info("subscribe [" + clientId + "]");
            } else {
                this.connect(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With no URL it logs and returns. With a URL but no network it returns silently. Otherwise
     * the server info is requested asynchronously and the old connection is closed only in the
     * callback, before reconnecting.
     */
    private void requestServerInfo(Context appContext) {

        String url = PushPrefs.getString( "UPNS_SERVER_URL", appContext);

        if ( !PushPrefs.hasNetwork(context) || TextUtils.isEmpty(url) ) {
            StringBuilder sb = new StringBuilder();

            if(TextUtils.isEmpty(url)){
                sb.append("UPNS SERVER INFO( Url ) is NULL");
            }else{
                if (!PushPrefs.hasNetwork(context)) {
                    return;
                }
                sb.append("Network Error: Not connected.");

            }
            CallerLogger.error(sb.toString());
            return;
        }

        final Context applicationContext = appContext;
        final UPNSJobService upnsService = this;

        // 1. 서버정보 재요청
        new UpnsPushService() {
            @Override
            public void onResult(Map<String, String> result) {
                AppLogger.debug(upnsService.tag, upnsService.tag + " RECONNECT_SERVERINFO task Completed! resultCode:: " + result.toString());

                // 2. 연결되어 있으면 기존 연결 해제
                if(connection != null && connection.isConnected() ){
                    try {
                        connection.disconnect(0);
                        connection = null;
                        reconnectCount = 0;
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                }

                reconnectIfNecessary(applicationContext);
            }

        }.requestServerInfo(context);
    }

    /**
     * Synchronized, so callers from receivers, timers and the job share one decision at a time.
     * The branch choice is: live client means reconnect on it; network present means reallocate or
     * connect; no network means a slow timer retry.
     */
    private synchronized void reconnectIfNecessary( Context appContext ) {

        boolean stopValue = PushPrefs.getBoolean("UPNS_STOP", appContext, false);
        // Stopping wins over every other branch; disconnect swallows its own errors, so this path
        // returns after stopSelf.
        if(stopValue){
            try {
                UPNSJobService.disconnect();
                stopSelf();
                CallerLogger.info("UPNS STOP");
                return;
            } catch (PushException e) {
                e.printStackTrace();
            }
        }

        this.context = appContext;

        // The static guard registers the screen and package receiver on the application context
        // once per process.
        if( serviceHandleReceiver == null ) {
            serviceHandleReceiver = new ServiceHandleReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( Intent.ACTION_SCREEN_ON );
            intentFilter.addAction( Intent.ACTION_SCREEN_OFF );
            intentFilter.addAction( Intent.ACTION_PACKAGE_RESTARTED );
            this.context.getApplicationContext().registerReceiver( serviceHandleReceiver, intentFilter );
        }


        AppLogger.debug( tag, "[UPNSService] reconnectIfNecessary Reconnecting..." );

        // An already connected client is asked to reconnect in place instead of being rebuilt.
        if(connection!= null && connection.isConnected()) {
            AppLogger.debug(tag, "[UPNSService] reconnectIfNecessary else.");
            try {
                connection.reconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ( isNetworkAvailable()) {

            AppLogger.debug( tag, "[UPNSService] Reconnecting...isNetworkAvailable" );
            AppLogger.debug( tag, "[UPNSService] Reconnecting...mReconnectCount: " + reconnectCount );

            String upnsServerUrl = PushPrefs.getString( "UPNS_SERVER_URL", context);

            // Reallocation needs the preference on, a stored URL and at least three plain
            // attempts. Counts go 0, 1, 2, 3 over three calls that each connect, so the fourth
            // call without success reallocates and resets the count to 0.
            if ( PushPrefs.shouldReallocate(context) &&
                    !TextUtils.isEmpty(upnsServerUrl) && reconnectCount >= 3 ) {

                // 재할당 ON, 재접속 카운트가 3 이상인 경우

                Random random = new Random();
                // The delay stage cycles first, second, third and back to first: a stored first
                // stage stores second, second stores third, and anything else stores first. The
                // wait drawn now uses the old stage.
                int oldInterval = PushPrefs.getInt(reallocateIntervalKey, context, PushConfig.reallocateInterval);
                int tempInterval = PushConfig.reallocateInterval;
                int period = 0;

                // 다음 재할당 간격을 단계별로 순환
                if (oldInterval == PushConfig.reallocateInterval) {
                    tempInterval = PushConfig.secondReallocateInterval;

                } else if (oldInterval == PushConfig.secondReallocateInterval) {
                    tempInterval = PushConfig.thirdReallocateInterval;

                }

                PushPrefs.putInt(reallocateIntervalKey, tempInterval, context);

                // nextInt needs a positive bound. The wait is uniform from 1 to oldInterval ms;
                // for example, an old stage of 60000 gives a delay from 1 to 60000 ms.
                period = random.nextInt(oldInterval) + 1;

                Long time = System.currentTimeMillis();
                final long interval = period;

                reconnectCount = 0;
                AppLogger.debug(tag, "[UPNSService] Reconnecting...interval: " + interval);
                Intent intent = new Intent();
                intent.setClass(context, ServiceHandleReceiver.class);
                intent.setAction(context.getPackageName() + ".RESTART_PUSHSERVICE");
                intent.putExtra("ACTION", ".REALLOCATE_PUSHSERVICE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The wait runs on the main looper, then reallocateAndReconnect adds a second
                // random wait based on the newly stored stage before asking for server info.
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reallocateAndReconnect(context);
                    }
                }, interval);

            } else {

                // The count is raised before the attempt, and connect runs on a new thread. That
                // thread blocks in the synchronized connect for up to six seconds, but the caller
                // does not.
                reconnectCount++;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        connect(context);
                    }
                };

                Thread th = new Thread(r);
                th.start();
            }

        } else {
            CallerLogger.info("isNetworkAvailable : false");
            // With no network the retry uses slowRetryInterval as an explicit delay; the stored
            // stage still advances inside scheduleReconnectAfter.
            scheduleReconnectAfter(context, PushConfig.slowRetryInterval);
        }
    }

    /**
     * MQTT서비스를 시작합니다.
     */
    private synchronized void startConnection( Context appContext ) {
        // Clearing connecting here lets this connect proceed even if an earlier attempt left the
        // flag set.
        this.context = appContext;
        AppLogger.debug( tag, "[UPNSService] Starting service..." );
        connecting = false;
        if (connection != null && connection.isConnected()) {
            AppLogger.debug(tag, "[UPNSService] Attempt to start connection that is already active");
            return;
        }
        this.connect(appContext);
        try {
            if (networkReceiver != null) {
                try {
                    // Unregistering first keeps networkReceiver from being registered twice when
                    // startConnection runs again; the exception thrown when it was never
                    // registered is ignored.
                    appContext.getApplicationContext().unregisterReceiver(networkReceiver);
                } catch ( Exception ue ){
                    // BroadcastReceiver not registered
                }
            }

            appContext.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        } catch ( Exception pe ){
            // BroadcastReceiver not registered
        }
    }


    /**
     * MQTT서비스에 대한 현재의 연결을 종료합니다.
     */
    public static void disconnect() throws PushException {
        try {
            // The reference is cleared only when disconnect returns normally; any exception is
            // swallowed, so callers never see the declared PushException.
            if ( connection !=null ) {
                connection.disconnect( 0 );
                connection = null;
            }
        } catch ( Exception pe){
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and the next retry creates a
     * new Timer.
     */
    private void cancelReconnectTimer() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        try{
            CallerLogger.info( "UPNS start job service ["+ params.getTag() + "]" );
            CallerLogger.info(PushManager.getInstance().getPushService(this).getUserId());

            // FCM or GCM push types stop the UPNS service instead of connecting. Any exception
            // here, such as a null user id, is ignored and the job falls through to reconnecting.
            if( PushManager.getInstance().getPushService(this).getUserId().equals("FCM") ||
                    PushManager.getInstance().getPushService(this).getUserId().equals("GCM")){
                // 푸시타입이 FCM,GCM 인 경우 서비스 중지
                PushHandler.getInstance().stopPushService(getApplicationContext());
                return false;
            }
        }catch (Exception ex){


        }

        reconnectIfNecessary(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CallerLogger.error("stop job");
        try {
            this.disconnect();
            if (this.networkReceiver != null) {
                this.unregisterReceiver(this.networkReceiver);
            }
        } catch ( Exception pe){
            pe.printStackTrace();
        }
        return false;
    }

    public void publishMessage( Context context, String msg ) {
        this.sendPayload(msg);
    }

    /**
     * Waits a random 1 to N ms, where N is the stored reallocation stage, then requests fresh
     * server info; the reconnect happens inside that request's callback.
     */
    public void reallocateAndReconnect(Context context) {
        this.context = context;

        final Context applicationContext = context;

        Random random = new Random();
        int period = random.nextInt(PushPrefs.getInt(reallocateIntervalKey, this.context, PushConfig.reallocateInterval)) + 1;

        AppLogger.debug( tag, "[UPNSService] actionReallocate...interval: " + period);


        Handler h = new Handler(applicationContext.getMainLooper());

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 서버정보를 재 얻어오고, reconnect 하는 과정
                requestServerInfo(applicationContext);
            }
        }, period);
    }

    /**
     * Always passes force as true, so a timer-driven reconnect may also trigger the one-time
     * config log.
     */
    public void reconnect(Context context) {
        this.reconnectWithConfig(context, true);
    }

    /**
     * Only a PSID or server URL change, on a live client with network present, tears the
     * connection down. Every call, including one with an empty action, still ends in
     * reconnectIfNecessary.
     */
    public void onConfigChanged(Context appContext, String actionType , String connectionState) {

        this.context = appContext;

        if (PushPrefs.hasNetwork(appContext) &&
                !TextUtils.isEmpty(actionType)) {
            if (connection != null && connection.isConnected()) {
                try {
                    // PSID 또는 서버 주소 변경시, 기존 연결된 connection 끊어주고 재접속
                    if("CHANGED_PSID".equals(actionType)|| "CHANGED_UPNS_URL".equals(actionType)){
                        connection.disconnect(0);
                        connection = null;
                        reconnectCount = 0;
                    }
                } catch (PushException e) {
                    e.printStackTrace();
                }
            }
        }

        reconnectIfNecessary(appContext);
    }

    /**
     * Calls within 3000 ms of the last accepted one are dropped. For example, a call at t=10000 is
     * accepted and one at t=12500 is ignored; lastConnectTime is updated only on acceptance, so
     * ignored calls do not extend the window.
     */
    public void reconnectWithConfig(Context context, boolean force){
        this.context = context;

        long now;

        if((now = System.currentTimeMillis()) - lastConnectTime <= 3000){
            CallerLogger.verbose("not yet time to reconnect.");
            return;
        }

        //현재 시간을 다시 셋팅.
        UPNSJobService.lastConnectTime = now;

        if ( pushConfig == null ) {
            // 앱이 죽은 상태에서 부터 시작된 서비스 일때를 위함.
            PushHandler.getInstance().init( context );
            pushConfig = PushHandler.getInstance().getPushConfig( this.context );
            if (pushConfig != null) {
                // File logging is turned on when the loaded profile's isLedEnabled returns true.
                if (pushConfig.isLedEnabled()) {
                    AppLogger.enableFileLog(this.context, "Y", true);
                }
            }
        }

        // config 정보를 최초 한번만 받아서 로그로 남기기 위한 처리
        if (!configLogged && force) {

            new UpnsPushService() {
                @Override
                public void onResult(Map<String, String> result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        CallerLogger.info(jo.toString(2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.requestServerConfig(context);

            configLogged = true;
        }

        reconnectIfNecessary(context);
    }

    /**
     * 서비스 시작 액션 처리.
     *
     * @param context mqtt 서비스 전역 context.
     * @param intent
     */

    public void actionStart( Context context, Intent intent ) {
        // The profile passed in the intent replaces pushConfig. Its address, user id and country
        // are stored as RESTART_INTERVAL, API_TYPE and KEY_RECEIVE_CONFIRM_TYPE, and those values
        // are used by later connects.
        this.context = context;
        AppLogger.debug(tag, tag + " upnsservice actionStart");

        if (intent.getSerializableExtra("push_config_info") != null) {
            pushConfig = (UserProfile)intent.getSerializableExtra("push_config_info");

            if(pushConfig != null){
                PushPrefs.putString("RESTART_INTERVAL", pushConfig.getAddress(), context);
                PushPrefs.putString("API_TYPE", pushConfig.getUserId(), context);
                PushPrefs.putString("KEY_RECEIVE_CONFIRM_TYPE", pushConfig.getCountry(), context);
                try{
                    // The address is read as seconds. For example, "30" sets heartbeatInterval to
                    // 30000 ms, while a value that is not a number falls back to 60000 and reloads
                    // the profile from PushHandler.
                    PushConfig.heartbeatInterval = Integer.parseInt(pushConfig.getAddress()) * 1000;
                }catch(Exception ex){
                    PushConfig.heartbeatInterval = 60 * 1000;
                    try{
                        PushHandler.getInstance().init( this.context );
                        pushConfig = PushHandler.getInstance().getPushConfig( this.context );
                    }catch(Exception ex1){
                    }
                }
            }
        }


        if (pushConfig == null) {

            PushHandler.getInstance().init( context );
            pushConfig = PushHandler.getInstance().getPushConfig( context );
            if (pushConfig != null) {
                if (pushConfig.isLedEnabled()) {
                    AppLogger.enableFileLog(this.context, "Y", true);
                }
            }
        }

        // UPNS 푸시서비스타입을 가져온다.
        if (pushConfig == null || pushConfig.getUserId().equals( "GCM" )) {
            // SERVICE STOP
            AppLogger.error("UPNSService"
                    , "[UPNSService] UPNS SERVICE ActionStop.");
            return;
        }

        // With network, the connection starts only after the server config answers with
        // RESULT_CODE "200". Without network, startConnection runs at once; its connect does
        // nothing offline, so the registered networkReceiver reconnects once a network appears.
        if ( PushPrefs.hasNetwork(context) ){

            CallerLogger.info(" [upnsservice actionStart] network true.");

            //설정정보를 서버로부터 받아 온다.
            new UpnsPushService(){

                @Override
                public void onResult(Map<String, String> result) {

                    try {

                        if ( result == null ) {
                            CallerLogger.info("result is null");
                            return;
                        }

                        AppLogger.debug(tag, "SERVER CONFIG task Completed! resultCode:: " + result.toString());

                        if( result.isEmpty() || !result.containsKey("RESULT_CODE")){
                            CallerLogger.info("result key is null");
                            return;
                        }

                        // Any code other than "200" stops here. Code "500" with a stored CUID
                        // re-registers that user with the stored name instead of connecting.
                        if (!result.get("RESULT_CODE").equals("200")) {
                            CallerLogger.info("result code :" + result.get("RESULT_CODE"));

                            // 500: 저장된 사용자 정보로 재등록
                            if( result.get("RESULT_CODE").equals("500")){
                                String userId = PushPrefs.getString("CUID", context);
                                if (!TextUtils.isEmpty(userId)) {
                                    String userName = PushPrefs.getString("CNAME", context);
                                    PushManager.getInstance().registerUser(context, userId, userName);
                                    return;
                                }
                            }
                            return;
                        }


                        startConnection( context );
                        CallerLogger.info("start");

                    } catch (Exception pe) {
                    }
                }
            }.requestServerConfig(context);

        } else {

            startConnection(context);
        }

    }

    /**
     * psid 변경될경우 재구독 처리.
     * @param context
     */
    public void subscribe(Context context){
        // Stores the context for resubscribe, which subscribes on a live client or otherwise runs
        // a full connect.
        this.context = context;
        resubscribe();
    }

    /**
     * 연결을 끊고 재접속 수행
     * @param context
     */
    public void cancelReconnect(Context context){
        // A live client is closed and the reconnect count reset before reconnectIfNecessary runs,
        // so this forces a fresh connection instead of an in-place reconnect.
        this.context = context;
        AppLogger.debug(tag, "[UPNSService] cancelReconnect...");
        if (connection != null && connection.isConnected()) {
            try {
                connection.disconnect(0);
                connection = null;
                reconnectCount = 0;
            } catch (PushException e) {
                e.printStackTrace();
            }
        }

        reconnectIfNecessary(context);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isWakeLockHeld(){
        return wakeLockHeld;
    }

    /**
     * A value of -1 tells scheduleReconnectAfter to use the next stored delay stage instead of an
     * explicit delay.
     */
    public void scheduleReconnect( Context context ) {
        this.scheduleReconnectAfter(context, -1);
    }

    /**
     * The stored stage advances on every call, even when interval_ms overrides it. For example,
     * from a stored reconnectDelay it stores and uses secondReconnectDelay, then
     * thirdReconnectDelay, and then reconnectDelay again.
     */
    public void scheduleReconnectAfter(Context context, int interval_ms){
        this.context = context;
        AppLogger.debug(tag, "[UPNSService] scheduleReconnect...");

        if (firstAttemptTime == 0) {
            firstAttemptTime = System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();
        long elapsed = now - firstAttemptTime;
        AppLogger.debug(tag, "[UPNSService] (현재시간-시작시간) = 경과시간: (" + now + "-" + firstAttemptTime + ") ="
                + elapsed + "ms.");

        // 저장된 재접속 간격에 따라 다음 간격을 단계별로 순환
        long savedInterval = PushPrefs.getLong(retryIntervalKey, this.context, PushConfig.reconnectDelay);
        long interval = PushConfig.reconnectDelay;
        if (savedInterval == interval) {
            interval = PushConfig.secondReconnectDelay;
        } else if (savedInterval == PushConfig.secondReconnectDelay) {
            interval = PushConfig.thirdReconnectDelay;
        }

        PushPrefs.putLong(retryIntervalKey, interval, this.context);

        try {
            // 중복처리 막음.
            cancelReconnectTimer();
            TimerTask tt = createReconnectTask();
            reconnectTimer = new Timer();

            if (interval_ms == -1) {
                CallerLogger.debug("[UPNSService] scheduleReconnect: " + interval + "ms.");
                reconnectTimer.schedule(tt, interval);
            } else {
                CallerLogger.debug("[UPNSService] scheduleReconnect: " + interval_ms + "ms.");
                reconnectTimer.schedule(tt, interval_ms);
            }

        } catch (Exception pe){
            pe.printStackTrace();
        }
    }
    /**
     * Writes the static flag, so every instance reports the same value through isRunning.
     */
    public void setRunning(boolean running) {
        this.running = running;
	}

    /**
     * 핸드폰 대기모드 설정시 잠금 설정/해제
     * @param lock
     */
	public void setScreenLock(boolean lock, Context context){


        try {
            if (this.context == null && context != null) {
                this.context = context;
            }

            // When the preference is false, the call returns without changing wakeLockHeld or the
            // lock.
            boolean wakeLockConfiged = PushPrefs.getBoolean("KEY_USE_SCREEN_LOCK", this.context, true);

            if (!wakeLockConfiged) {
                return;
            }

            this.wakeLockHeld = lock;
            // The lock is created on demand and set back to null after release, so each lock cycle
            // creates a new one.
            if (wakeLock == null) {
                if (this.context != null) {
                    PowerManager powerMgr = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerMgr.newWakeLock(0x30000006, "MPUSH:POWER");
                }
            }

            if (lock) {
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();//lock
                    }
                }
            } else {
                // The no-argument Handler binds to the calling thread's looper, so a caller
                // without one throws; that exception is swallowed and no release happens.
                // Otherwise the release runs 500 ms later.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wakeLock != null) {
                            if (wakeLock.isHeld()) {
                                wakeLock.release();//release
                            }
                            wakeLock = null;
                        }
                    }
                }, 500);
            }
        }catch (Exception pe){
        }
	}
}
