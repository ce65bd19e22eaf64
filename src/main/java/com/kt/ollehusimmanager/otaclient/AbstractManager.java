/*
 * Binds to the client service in a separate app, starting it first if no running service belongs
 * to that package. It then completes a two-stage handshake: the bind yields a verification binder,
 * and registering with it delivers the USIM manager binder and a request messenger. Subclasses
 * send requests through sendMessage, which tags each with a new id and stores its callback under
 * that id; replies reach resultHandler, which finds the callback by arg2 and dispatches on the
 * status in arg1. A null usimManager or serviceMessenger means not connected. UFIN_Initialize must
 * run before any request, and UFIN_Finalize releases the binding.
 */
package com.kt.ollehusimmanager.otaclient;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.kt.ollehusimmanager.aidl.IUsimManager;
import com.kt.ollehusimmanager.aidl.IVerify;
import com.kt.ollehusimmanager.aidl.IVerifyConnection;
import com.kt.ollehusimmanager.rcvdata.OTAResultData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Android Client Abstract
 * KTUFinLib Abstract Class
 */
class AbstractManager {
	static final int ERR_LINK = 7005;
	static final int ERR_INIT = 7007;
	static final long ERROR_CLIENT_DEFINE = 7008;
	static final int ERR_VERSION = 7004;	// OTA 버전이 틀린경우
	static final long ERR_PARAM = 2;		// 파라미터 오류

	protected IUsimManager usimManager;
	protected IVerify verify;
	protected boolean isBind;
	protected Messenger serviceMessenger;

	protected Context context;
	protected String ufinKey;
	protected boolean serverType;
	private int lastMsgId;
	protected UFinConnection ufinConnection;

	@SuppressLint("UseSparseArrays")
	protected Map<Integer, UsimLib.KtUFinLibCallback> callbackMap = new HashMap<>();

	/**
	 * KTUFin 연결 콜백
	 * Client 와의 연결을 관리한다.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		// The bind only yields the verification interface; the usable binders arrive later through
		// verifyConnection. A RemoteException here is only logged, so ufinConnection gets no
		// notice.
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				verify = IVerify.Stub.asInterface(service);
				verify.registerCallback(context.getPackageName(), ufinKey, serverType, verifyConnection);

			} catch (RemoteException e) {
				Log.e(UFinConst.LOG_TAG, "", e);
			}
		}

		// Clearing both channels makes sendMessage report ERR_INIT; verify stays set, so
		// UFIN_Finalize still calls unregisterCallback.
		public void onServiceDisconnected(ComponentName name) {
			usimManager = null;
			serviceMessenger = null;
		}

		public void onBindingDied(ComponentName name) {
			usimManager = null;
			serviceMessenger = null;
		}

	};

	/**
	 * Client 와의 연결 콜백
	 * Connection 을 확인하고, 연결 실패시 ufinConnection 에 알린다.
	 */
	private IVerifyConnection verifyConnection = new IVerifyConnection.Stub() {
		@Override
		public void onConnected(IBinder usimManagerBinder, IBinder messengerBinder) throws RemoteException {
			usimManager = IUsimManager.Stub.asInterface(usimManagerBinder);
			serviceMessenger = new Messenger(messengerBinder);
			ufinConnection.onServiceConnected();
		}

		@Override
		public void onDisconnected(String errorCode) throws RemoteException {
			usimManager = null;
			serviceMessenger = null;
			ufinConnection.onServiceConnectFail(errorCode);
		}

		// Stores the binders exactly as onConnected does, yet reports errorCode through
		// onServiceConnectFail, so requests can still be sent after the caller is told of the
		// failure.
		@Override
		public void onUpgrade(IBinder usimManagerBinder, IBinder messengerBinder, String errorCode) throws RemoteException {
			usimManager = IUsimManager.Stub.asInterface(usimManagerBinder);
			serviceMessenger = new Messenger(messengerBinder);
			ufinConnection.onServiceConnectFail(errorCode);
		}
	};

	protected ResultHandler resultHandler = new ResultHandler();
	protected Messenger resultMessenger = new Messenger(resultHandler);

	protected class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// arg2 carries the id set in sendMessage. The entry is not removed here, so one
			// request can receive several replies, for example progress messages and then success.
			UsimLib.KtUFinLibCallback callback = callbackMap.get(msg.arg2);

			if (callback == null) {
				Log.e(UFinConst.LOG_TAG, "Callback object not found. msgId=" + msg.arg2);
			} else {
				Bundle data = (Bundle) msg.obj;
				// Lets getParcelable rebuild OTAResultData with this library's classes.
				if (data != null) data.setClassLoader(getClass().getClassLoader());

				switch (msg.arg1) {
					case UFinConst.UFIN_SUCCESS_STATUS:
						callback.onSuccess();
						break;
					case UFinConst.UFIN_CONNECTED_STATUS:
						callback.onConnected();
						break;
					case UFinConst.UFIN_ERROR_STATUS:
						// Error and message statuses carry their text under "key".
						String errorCode = data.getString("key");
						callback.onError(errorCode);
						break;
					case UFinConst.UFIN_MESSAGE_STATUS:
						String key = data.getString("key");
						callback.onMsg(key);
						break;
					case UFinConst.UFIN_RESULTDATA_STATUS:
						OTAResultData result = data.getParcelable("data");
						callback.onResultData(result);
						break;

					default:
						// An unrecognised status is reported as ERR_LINK, i.e. "7005".
						errorCode = String.valueOf(ERR_LINK);
						callback.onError(errorCode);
						break;
				}
			}
		}

	}

	public AbstractManager() {
	}

	/**
	 * KtUFinService 활성화 여부 확인
	 *
	 * @return 성공 true / 실패 false
	 */
	private boolean isActiving() {
		boolean ret = false;
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE lists every running service. Any service from CLIENT_PACKAGE
			// counts, not only CLIENT_CLASS, and any exception yields false, which leads to a
			// start.
			List<ActivityManager.RunningServiceInfo> procList = manager.getRunningServices(Integer.MAX_VALUE);
			if ((procList != null) && (procList.size() > 0)) {
				for (Iterator<ActivityManager.RunningServiceInfo> iterator = procList.iterator(); iterator.hasNext(); ) {
					ActivityManager.RunningServiceInfo processInfo = iterator.next();
					if (UFinConst.CLIENT_PACKAGE.equals(processInfo.service.getPackageName())) {
						ret = true;
						break;
					}
				}
			}
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * KtUFinService 실행
	 *
	 * @param context 애플리케이션 컨텍스트
	 */
	private void startService(Context context) {
		Intent intent = new Intent();
		intent.setClassName(UFinConst.CLIENT_PACKAGE, UFinConst.CLIENT_CLASS);

		int version = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(UFinConst.CLIENT_PACKAGE, 0);
			if (pinfo != null) {
				version = pinfo.versionCode;
			}
		} catch (Exception e) {
			Log.e(UFinConst.LOG_TAG, "", e);
		}

		// version stays 0 if the package lookup fails. For example, versionCode 21 on API 26 uses
		// startForegroundService, while versionCode 20 uses startService.
		if (version > 20 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/**
	 * KtUFinLib 연결을 해제합니다.
	 */
	public void UFIN_Finalize() {
		// Unregistering is only possible once onServiceConnected has set verify.
		if (verify != null) {
			try {
				usimManager = null;
				serviceMessenger = null;
				verify.unregisterCallback(verifyConnection);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Resetting isBind lets a later UFIN_Initialize bind again.
		if (isBind) context.unbindService(connection);
		isBind = false;
	}

	/**
	 * KtUFinLib 실제 사용전 반듯이 호출되어야 하는 함수 입니다.
	 * 클라이언트 사용시작시 반듯이 호출되어야 하는 함수입니다.
	 * <p>
	 * 바인딩 실패시 ufinConnection 에서 에러 값 "7000" 으로 받는다.
	 *
	 * @param context          애플리케이션 컨텍스트
	 * @param apiKey           Key 값
	 * @param ufinConnection   Client 와의 부모 Activity 연결 콜백
	 */
	public void UFIN_Initialize(Context context, String apiKey, boolean serverType, UFinConnection ufinConnection) {
		this.context = context;
		this.ufinKey = apiKey;
		this.serverType = serverType;
		this.ufinConnection = ufinConnection;

		// The service is started explicitly when nothing from its package is running, and then
		// bound.
		if (!isActiving()) {
			startService(context);
		}

		// A repeated call stores the new key and connection but does not rebind. The key reaches
		// the service only through registerCallback in the next onServiceConnected.
		if (!isBind) {
			Intent intent = new Intent();
			intent.setClassName(UFinConst.CLIENT_PACKAGE, UFinConst.CLIENT_CLASS);
			isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			// A failed bind is reported to ufinConnection as "7000", and no request can be sent.
			if (!isBind) {
				context.unbindService(connection);
				ufinConnection.onServiceConnectFail("7000");
				return;
			}
		}
	}

	/**
	 * Bundle 메세지 발송시 각각 메세지에 메세지 ID를 붙입니다.
	 *
	 * @return 메세지 ID
	 */
	protected int generateMsgId() {
		// Pre-increment makes the first id 1. This method is unsynchronised but is called under
		// sendMessage's lock.
		return ++lastMsgId;
	}

	/**
	 * KtUFinLib에 메세지를 발송합니다.
	 *
	 * @param messageType key
	 * @param data        bundle data
	 * @param callback    response callback
	 */
	protected synchronized void sendMessage(int messageType, Bundle data, UsimLib.KtUFinLibCallback callback) {
		try {
			// Without a messenger the callback receives "7007" at once, and nothing is sent or
			// stored.
			if (serviceMessenger == null) callback.onError(String.valueOf(ERR_INIT));
			else {
				Message message = Message.obtain(null, messageType, data);
				// replyTo routes the service's replies to resultHandler.
				message.replyTo = resultMessenger;
				message.arg2 = generateMsgId();

				serviceMessenger.send(message);
				callbackMap.put(message.arg2, callback);
			}
		} catch (RemoteException e) {
			Log.e(UFinConst.LOG_TAG, "", e);
			// After a send failure the callback gets "7005" and is never stored in callbackMap.
			callback.onError(String.valueOf(ERR_LINK));
		}
	}

}
