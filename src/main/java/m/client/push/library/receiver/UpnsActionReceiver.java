/*
 * Turns app requests sent as broadcasts into calls on the UPNS push service, and reports their
 * results back by broadcast. The BUNDLE string extra names the operation. A missing value triggers
 * a plain subscribe; each known value reads its own serializable, string or JSON extra, creates an
 * anonymous UpnsPushService whose onResult callback handles the outcome, and starts the matching
 * request. Most callbacks send a package-name-plus-.ACTION_COMPLETED broadcast through PushPrefs
 * carrying API_TYPE UPNS, a reply BUNDLE name and the result map as text; the change-of-user
 * unregister and app-alive requests do not. Subscribe and alarm requests go straight to
 * UPNSJobService, and exceptions raised while dispatching are caught and logged.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.callback.UpnsPushService;

import app.push.AccountInfo;
import app.push.AppLogger;
import app.push.CallerLogger;
import app.push.PersonalInfo;
import app.push.PushRegistration;

import java.util.Map;

import m.client.push.library.service.UPNSJobService;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushHandler;

import prefs.PushPrefs;

/**
 * Keeps no state between broadcasts except the context field, which every onReceive overwrites.
 */
public class UpnsActionReceiver extends BroadcastReceiver{
	private static final String TAG = UpnsActionReceiver.class.getSimpleName();
	/**
	 * The callbacks below read this field through the receiver instance rather than the onReceive
	 * parameter, so they use the context stored by the latest onReceive on this instance.
	 */
	private Context context;
	@Override
	public void onReceive(Context mContext, Intent intent)
	{
		// Stored before anything else so that the callbacks created below and the init call see
		// the current context.
		context = mContext;

		try	{
			// PushHandler is initialised with the context before any request, including the
			// subscribe-only path.
			PushHandler.getInstance().init(context);

			// A broadcast without BUNDLE counts as a subscribe request and returns before the
			// action check.
			String bundle = intent.getStringExtra("BUNDLE");
			if( bundle == null) {
				CallerLogger.info("[UpnsActionReceiver] Empty Bundle !!");

				//UPNS subscribe
				UPNSJobService.getInstance().subscribe( context );

				return;
			}

			CallerLogger.verbose(intent.getStringExtra("LOCAL_BROADCAST"));
			CallerLogger.info(intent.getAction().toString());
			CallerLogger.info(intent.getExtras().toString());
			
			// A mismatched action is only logged; the BUNDLE dispatch below still runs.
			if(!intent.getAction().equals(context.getPackageName() + ".ACTION_UPNS")) {
				CallerLogger.info("[UpnsActionReceiver] Not Support Action : " + context.getPackageName() + ".ACTION_UPNS");
			}
			
			////////////////////////////////////////////////////////////////////////////////
			// UPNS 서비스 가입여부 체크
			////////////////////////////////////////////////////////////////////////////////
			if( bundle.equals( ".UPNS_IS_REGISTERED_SERVICE") )
			{
				AccountInfo upnsCheckonInfo = (AccountInfo)intent
						.getSerializableExtra("upns_checkon_info");
				// Pattern shared by most branches: the anonymous subclass supplies only onResult,
				// and the call after it starts the request that later invokes it with a
				// string-to-string result map.
				UpnsPushService mPushService = new UpnsPushService() {

					@Override
					public void onResult(Map<String, String> result) {
						CallerLogger.warn(result.toString());

						// The reply action is the package name plus .ACTION_COMPLETED, and the
						// reply BUNDLE drops the UPNS_ prefix of the request, so
						// .UPNS_IS_REGISTERED_SERVICE answers as .IS_REGISTERED_SERVICE; RESULT is
						// the map's toString text, not JSON.
						Intent intent = new Intent(context.getPackageName()
								+ ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "UPNS");
						intent.putExtra("BUNDLE", ".IS_REGISTERED_SERVICE");
						intent.putExtra("RESULT", result.toString());
						
						// Replies go through PushPrefs.sendBroadcast rather than calling
						// sendBroadcast on the context directly.
						PushPrefs.sendBroadcast(context, intent);
					}

				};
				mPushService.checkRegisteredService(context, upnsCheckonInfo);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push 서비스 가입 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_REG_PUSHSERVICE")) {
				// regist_push_info is the extra key shared by the service registration, combined
				// registration, user registration and user removal requests.
				AccountInfo regPushInfo = (AccountInfo)intent.getSerializableExtra( "regist_push_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						// Every branch that replies builds this same intent and differs only in
						// its BUNDLE name: .REG_PUSHSERVICE, .UNREG_PUSHSERVICE,
						// .REG_SERVICE_AND_USER, .REG_USER, .UNREG_USER, .SEND_MESSAGE,
						// .READ_CONFIRM, .RECEIVE_CONFIRM, .REG_GROUP, .UNREG_GROUP or
						// .INITBADGENO.
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");
						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_REG_PUSHSERVICE task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.registerPushService(context, regPushInfo);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push 서비스 탈퇴 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_UNREG_PUSHSERVICE")) {

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".UNREG_PUSHSERVICE");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				// Unregistration takes only the context; no extra is read for this request.
				mPushService.unregisterPushService(context);
			}
			////////////////////////////////////////////////////////////////////////////////
			// push 서비스 탈퇴 요청 - 결과는 로그로만 남긴다.
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_UNREG_PUSHSERVICE_FOR_CHANGE")) {

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! taskNo: " +result.toString() );
					}
				};
				mPushService.unregisterPushService(context);
			}
			////////////////////////////////////////////////////////////////////////////////
			// Push 서비스 가입과 사용자정보 등록을 한번에 하는 방법
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_REG_SERVICE_AND_USER")) {
				AccountInfo regPushInfo = (AccountInfo)intent.getSerializableExtra( "regist_push_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_UPNS_REG_SERVICE_AND_USER task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.registerServiceAndUser(context, regPushInfo);
			}

			else if(bundle.equals( ".UPNS_REG_SERVICE_AND_USER_FOR_CHANGE")) {
				AccountInfo regPushInfo = (AccountInfo)intent.getSerializableExtra( "regist_push_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_UPNS_REG_SERVICE_AND_USER task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER_FOR_CHANGE");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.registerServiceAndUser(context, regPushInfo);
			}

			////////////////////////////////////////////////////////////////////////////////
			// push server에 사용자정보 등록 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_REG_USER")) {
				AccountInfo regPushInfo = (AccountInfo)intent.getSerializableExtra( "regist_push_info");
				   
				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_REG_USER task Completed! package Name: " );

						newIntent.putExtra("BUNDLE", ".REG_USER");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.registerUser(context, regPushInfo);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push server에 사용자정보 탈퇴 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_UNREG_USER")) {
				AccountInfo regPushInfo = (AccountInfo)intent.getSerializableExtra( "regist_push_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_UNREG_USER task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".UNREG_USER");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.unregisterUser(context, regPushInfo);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push server에 push 메세지 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_SEND_MESSAGE")) {
				// Message sending reads a PersonalInfo from send_msg_info instead of an
				// AccountInfo.
				PersonalInfo sendMsg = (PersonalInfo)intent.getSerializableExtra( "send_msg_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_SEND_MESSAGE task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".SEND_MESSAGE");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.sendMessage(context, sendMsg);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push server에 push 읽음확인 응답 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_READ_CONFIRM")) {
				// Read confirmations use a PushRegistration taken from read_msg_info.
				PushRegistration regPushInfo = (PushRegistration)intent.getSerializableExtra( "read_msg_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".READ_CONFIRM");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.readConfirm(context, regPushInfo);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push server에 push 수신확인 응답 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals(".UPNS_RECEIVE_CONFIRM" )) {
				final PushRegistration receiveInfo = (PushRegistration) intent
						.getSerializableExtra("receive_msg_info");
				// A status kind of 1 acknowledges over the live UPNS connection by publishing the
				// message's unique key, and sends no reply broadcast; any other value, including
				// null, goes through receiveConfirm, whose result is broadcast as
				// .RECEIVE_CONFIRM.
				if( "1".equals(receiveInfo.getStatusKind())) {
					UPNSJobService.getInstance().publishMessage( this.context, receiveInfo.getMessageUniqueKey() );
				} else {
					UpnsPushService mPushService = new UpnsPushService() {
						@Override
						public void onResult(Map<String, String> result) {
							Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
							newIntent.putExtra("API_TYPE", "UPNS");

							AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_UPNS_RECEIVE_CONFIRM task Completed! taskNo: " +result.toString() );

							newIntent.putExtra("BUNDLE", ".RECEIVE_CONFIRM");
							newIntent.putExtra("RESULT", result.toString());
							PushPrefs.sendBroadcast(context, newIntent);
						}
					};
					mPushService.receiveConfirm(context, receiveInfo);
				}
			}
			////////////////////////////////////////////////////////////////////////////////
			// push server에 그룹정보 등록 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_REG_GROUP")) {
				// group_info is passed on as a raw string and is not parsed here; group removal
				// below reads the same key.
				String groupInfo = intent.getStringExtra("group_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".REG_GROUP");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.registerGroup(context, groupInfo);

			}
			////////////////////////////////////////////////////////////////////////////////
			// push server에 그룹정보 삭제 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_UNREG_GROUP")) {
				String groupInfo = intent.getStringExtra("group_info");

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " +result.toString() );

						newIntent.putExtra("BUNDLE", ".UNREG_GROUP");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.unregisterGroup(context, groupInfo);

			}	
			////////////////////////////////////////////////////////////////////////////////
			// 실시간 푸쉬 서비스 구독 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals( ".UPNS_SUBSCRIBE")) {

				//실시간푸시연결 서비스 중지 여부 ---------------------------------------------------------
				PushPrefs.putBoolean("UPNS_STOP", false, context);

				//실시간푸시 연결(subscribe)
				UPNSJobService.getInstance().subscribe( this.context );
			}
			////////////////////////////////////////////////////////////////////////////////
			// 앱에 배지 수 초기화 요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals(".UPNS_INITBADGENO" )) {
				// If badge_info is malformed, the JSONException is printed, info stays null, and
				// initBadgeNo is still called with it.
				JSONObject info = null;
				try {
					info = new JSONObject(intent.getStringExtra("badge_info"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						Intent newIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						newIntent.putExtra("API_TYPE", "UPNS");

						AppLogger.debug( TAG, "[GcmActionReceiver] ACTION_INITBADGE_COMPLETED task Completed! result.toString(): " + result.toString() );

						newIntent.putExtra("BUNDLE", ".INITBADGENO");
						newIntent.putExtra("RESULT", result.toString());
						PushPrefs.sendBroadcast(context, newIntent);
					}
				};
				mPushService.initBadgeNo(context, info);
			}

			////////////////////////////////////////////////////////////////////////////////
			// 서버에 앱생존정보 확인요청
			////////////////////////////////////////////////////////////////////////////////
			else if(bundle.equals(".UPNS_APPALIVE" )) {
				JSONObject info = null;
				 
				// Parsed the same way as the badge branch; a JSONException leaves info null when
				// it is passed to appAlive.
				try {
					info = new JSONObject(intent.getStringExtra("app_alive_info"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UpnsPushService mPushService = new UpnsPushService() {
					@Override
					public void onResult(Map<String, String> result) {
						// Sends no reply broadcast; instead, a server answer marks
						// UPNS_APPALIVE_UPDATE through PushPrefs.markUpdated.
						CallerLogger.debug( "[UpnsActionReceiver] ACTION_UPNS_APPALIVE task Completed! taskNo: " + result.toString() );

						//앱 라이브가 서버에서 응답이 있으면 PushPrefs 값을 변경한다.
						PushPrefs.markUpdated(context, "UPNS_APPALIVE_UPDATE");
					}
				};
				mPushService.appAlive(context, info);
			}

			///////////////////////////////////////////////////////////////////////
			//앱 알람서비스 on
			//////////////////////////////////////////////////////////////////////
			else if(bundle.equals(".ALARM_ON" )) {

				// Turns the screen on only when the service does not already hold its wake lock,
				// so an existing hold is not acquired a second time.
				if(! UPNSJobService.getInstance().isWakeLockHeld() ) {
					//screen on
					UPNSJobService.getInstance().setScreenLock(true , context);
					CallerLogger.info("SCREEN ON");
				}

				// The Handler binds to the Looper of the thread running onReceive, and 1000 ms
				// later releases the screen lock if it is still held, whether or not this call
				// acquired it.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (UPNSJobService.getInstance().isWakeLockHeld()) {

							//screen off
							UPNSJobService.getInstance().setScreenLock(false , context);
							CallerLogger.info("SCREEN OFF");
						}

					}
				}, 1000 );
			}


			
			else {
				// Unknown BUNDLE values are only logged.
				AppLogger.debug( TAG, "[UpnsActionReceiver] Not supported UPNS action!");
			}
		} catch( Exception  e) {
			// Any exception thrown while dispatching, in any branch, is formatted and logged, so
			// the broadcast finishes without propagating it.
			CallerLogger.formatException( e );
		}

	}

}
