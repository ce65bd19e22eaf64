package com.priralio.tsmproxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.priralio.usimlib.TsmResponse;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): the AIDL callback by which the TSM proxy app (TsmClientService)
 * reports to TsmClient, written by hand as Stub/Proxy (arguments parcelled with writeValue, in declared order).
 */
public interface ITsmClientServiceListener extends IInterface {

	void onProgressChanged(String progress, String msg) throws RemoteException;

	void onAgentStateProgressChanged(String errorCode, String errorMsg) throws RemoteException;

	void onError(String errorCode, String errorMsg, String reqType) throws RemoteException;

	void onRequestStopped(TsmResponse res) throws RemoteException;

	void onSEServiceConnected() throws RemoteException;

	void onRequestState(int state) throws RemoteException;

	void onRequestDeviceId(String deviceId) throws RemoteException;

	void onRequestImei(String imei) throws RemoteException;

	void onRequestMeid(String meid) throws RemoteException;

	void onRequestSimSerialNumber(String simSerialNumber) throws RemoteException;

	void onRequestSubscriberId(String subscriberId) throws RemoteException;

	void onRequestSerial(String serial) throws RemoteException;

	abstract class Stub extends Binder implements ITsmClientServiceListener {
		static final String DESCRIPTOR = "com.priralio.tsmproxy.ITsmClientServiceListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ITsmClientServiceListener asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ITsmClientServiceListener) return (ITsmClientServiceListener) local;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			int n = code - FIRST_CALL_TRANSACTION;
			if (n < 0 || n > 11) return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			ClassLoader cl = getClass().getClassLoader();
			switch (n) {
				case 0: onProgressChanged((String) data.readValue(cl), (String) data.readValue(cl)); break;
				case 1: onAgentStateProgressChanged((String) data.readValue(cl), (String) data.readValue(cl)); break;
				case 2: onError((String) data.readValue(cl), (String) data.readValue(cl), (String) data.readValue(cl)); break;
				case 3: onRequestStopped((TsmResponse) data.readValue(cl)); break;
				case 4: onSEServiceConnected(); break;
				case 5: onRequestState((Integer) data.readValue(cl)); break;
				case 6: onRequestDeviceId((String) data.readValue(cl)); break;
				case 7: onRequestImei((String) data.readValue(cl)); break;
				case 8: onRequestMeid((String) data.readValue(cl)); break;
				case 9: onRequestSimSerialNumber((String) data.readValue(cl)); break;
				case 10: onRequestSubscriberId((String) data.readValue(cl)); break;
				default: onRequestSerial((String) data.readValue(cl)); break;
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ITsmClientServiceListener {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private void call(int n, Object... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (Object a : args) data.writeValue(a);
					remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onProgressChanged(String progress, String msg) throws RemoteException { call(0, progress, msg); }
			public void onAgentStateProgressChanged(String errorCode, String errorMsg) throws RemoteException { call(1, errorCode, errorMsg); }
			public void onError(String errorCode, String errorMsg, String reqType) throws RemoteException { call(2, errorCode, errorMsg, reqType); }
			public void onRequestStopped(TsmResponse res) throws RemoteException { call(3, res); }
			public void onSEServiceConnected() throws RemoteException { call(4); }
			public void onRequestState(int state) throws RemoteException { call(5, state); }
			public void onRequestDeviceId(String deviceId) throws RemoteException { call(6, deviceId); }
			public void onRequestImei(String imei) throws RemoteException { call(7, imei); }
			public void onRequestMeid(String meid) throws RemoteException { call(8, meid); }
			public void onRequestSimSerialNumber(String simSerialNumber) throws RemoteException { call(9, simSerialNumber); }
			public void onRequestSubscriberId(String subscriberId) throws RemoteException { call(10, subscriberId); }
			public void onRequestSerial(String serial) throws RemoteException { call(11, serial); }
		}
	}
}
