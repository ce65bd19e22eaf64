package com.priralio.tsmproxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.priralio.usimlib.TsmRequest;

/**
 * Stand-in for the LG U+ TSM client library (com.priralio, no public artifact): the AIDL interface of the TSM proxy app (TsmClientService): TSM
 * requests, the USIM's logical channels and device data, written by hand as Stub/Proxy (arguments and result
 * parcelled with writeValue, in declared order).
 */
public interface ITsmClientService extends IInterface {

	int registerClient(ITsmClientServiceListener listener) throws RemoteException;

	void unregisterClient(int regId) throws RemoteException;

	void setServerType(int regId, int type) throws RemoteException;

	void setServerAddr(int regId, String addr) throws RemoteException;

	void startRequest(int regId, TsmRequest req) throws RemoteException;

	void stopRequest(int regId) throws RemoteException;

	boolean openChannel(int regId, byte[] aid, int p2) throws RemoteException;

	void closeChannel(int regId) throws RemoteException;

	byte[] getSelectResponse(int regId) throws RemoteException;

	byte[] transmitApdu(int regId, byte[] cmd) throws RemoteException;

	int getUICCState() throws RemoteException;

	int requestAgentState(int regId, String ctn) throws RemoteException;

	int requestAgentStateWithUI(int regId, String ctn) throws RemoteException;

	void requestDeviceId(int regId, String key) throws RemoteException;

	void requestImei(int regId, String key) throws RemoteException;

	void requestMeid(int regId, String key) throws RemoteException;

	void requestSerial(int regId, String key) throws RemoteException;

	void requestSimSerialNumber(int regId, String key) throws RemoteException;

	void requestSubscriberId(int regId, String key) throws RemoteException;

	abstract class Stub extends Binder implements ITsmClientService {
		static final String DESCRIPTOR = "com.priralio.tsmproxy.ITsmClientService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ITsmClientService asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ITsmClientService) return (ITsmClientService) local;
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
			if (n < 0 || n > 18) return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			ClassLoader cl = getClass().getClassLoader();
			Object r = null;
			if (n == 0) {
				r = registerClient(ITsmClientServiceListener.Stub.asInterface((IBinder) data.readValue(cl)));
			} else if (n == 10) {
				r = getUICCState();
			} else {
				int id = (Integer) data.readValue(cl);
				switch (n) {
					case 1: unregisterClient(id); break;
					case 2: setServerType(id, (Integer) data.readValue(cl)); break;
					case 3: setServerAddr(id, (String) data.readValue(cl)); break;
					case 4: startRequest(id, (TsmRequest) data.readValue(cl)); break;
					case 5: stopRequest(id); break;
					case 6: r = openChannel(id, (byte[]) data.readValue(cl), (Integer) data.readValue(cl)); break;
					case 7: closeChannel(id); break;
					case 8: r = getSelectResponse(id); break;
					case 9: r = transmitApdu(id, (byte[]) data.readValue(cl)); break;
					case 11: r = requestAgentState(id, (String) data.readValue(cl)); break;
					case 12: r = requestAgentStateWithUI(id, (String) data.readValue(cl)); break;
					case 13: requestDeviceId(id, (String) data.readValue(cl)); break;
					case 14: requestImei(id, (String) data.readValue(cl)); break;
					case 15: requestMeid(id, (String) data.readValue(cl)); break;
					case 16: requestSerial(id, (String) data.readValue(cl)); break;
					case 17: requestSimSerialNumber(id, (String) data.readValue(cl)); break;
					default: requestSubscriberId(id, (String) data.readValue(cl)); break;
				}
			}
			reply.writeNoException();
			reply.writeValue(r);
			return true;
		}

		private static class Proxy implements ITsmClientService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private Object call(int n, Object... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (Object a : args) data.writeValue(a);
					remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
					reply.readException();
					return reply.readValue(getClass().getClassLoader());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int registerClient(ITsmClientServiceListener listener) throws RemoteException { return (Integer) call(0, listener == null ? null : listener.asBinder()); }
			public void unregisterClient(int regId) throws RemoteException { call(1, regId); }
			public void setServerType(int regId, int type) throws RemoteException { call(2, regId, type); }
			public void setServerAddr(int regId, String addr) throws RemoteException { call(3, regId, addr); }
			public void startRequest(int regId, TsmRequest req) throws RemoteException { call(4, regId, req); }
			public void stopRequest(int regId) throws RemoteException { call(5, regId); }
			public boolean openChannel(int regId, byte[] aid, int p2) throws RemoteException { return (Boolean) call(6, regId, aid, p2); }
			public void closeChannel(int regId) throws RemoteException { call(7, regId); }
			public byte[] getSelectResponse(int regId) throws RemoteException { return (byte[]) call(8, regId); }
			public byte[] transmitApdu(int regId, byte[] cmd) throws RemoteException { return (byte[]) call(9, regId, cmd); }
			public int getUICCState() throws RemoteException { return (Integer) call(10); }
			public int requestAgentState(int regId, String ctn) throws RemoteException { return (Integer) call(11, regId, ctn); }
			public int requestAgentStateWithUI(int regId, String ctn) throws RemoteException { return (Integer) call(12, regId, ctn); }
			public void requestDeviceId(int regId, String key) throws RemoteException { call(13, regId, key); }
			public void requestImei(int regId, String key) throws RemoteException { call(14, regId, key); }
			public void requestMeid(int regId, String key) throws RemoteException { call(15, regId, key); }
			public void requestSerial(int regId, String key) throws RemoteException { call(16, regId, key); }
			public void requestSimSerialNumber(int regId, String key) throws RemoteException { call(17, regId, key); }
			public void requestSubscriberId(int regId, String key) throws RemoteException { call(18, regId, key); }
		}
	}
}
