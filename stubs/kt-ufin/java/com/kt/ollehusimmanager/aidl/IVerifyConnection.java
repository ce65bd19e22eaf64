package com.kt.ollehusimmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the KT UFin client library (no public artifact): the AIDL callback by which the KT agent app
 * (KTClientService) answers IVerify.registerCallback, written by hand as Stub/Proxy.
 */
public interface IVerifyConnection extends IInterface {

	void onConnected(IBinder usimManager, IBinder messenger) throws RemoteException;

	void onDisconnected(String errorCode) throws RemoteException;

	void onUpgrade(IBinder usimManager, IBinder messenger, String errorCode) throws RemoteException;

	abstract class Stub extends Binder implements IVerifyConnection {
		static final String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.IVerifyConnection";
		static final int TRANSACTION_onConnected = FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onDisconnected = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onUpgrade = FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IVerifyConnection asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IVerifyConnection) return (IVerifyConnection) local;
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
			if (code < TRANSACTION_onConnected || code > TRANSACTION_onUpgrade) return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			if (code == TRANSACTION_onConnected) onConnected(data.readStrongBinder(), data.readStrongBinder());
			else if (code == TRANSACTION_onDisconnected) onDisconnected(data.readString());
			else onUpgrade(data.readStrongBinder(), data.readStrongBinder(), data.readString());
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IVerifyConnection {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private void call(int code, IBinder b1, IBinder b2, String s, boolean withBinders) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (withBinders) {
						data.writeStrongBinder(b1);
						data.writeStrongBinder(b2);
					}
					if (code != TRANSACTION_onConnected) data.writeString(s);
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onConnected(IBinder usimManager, IBinder messenger) throws RemoteException {
				call(TRANSACTION_onConnected, usimManager, messenger, null, true);
			}

			@Override
			public void onDisconnected(String errorCode) throws RemoteException {
				call(TRANSACTION_onDisconnected, null, null, errorCode, false);
			}

			@Override
			public void onUpgrade(IBinder usimManager, IBinder messenger, String errorCode) throws RemoteException {
				call(TRANSACTION_onUpgrade, usimManager, messenger, errorCode, true);
			}
		}
	}
}
