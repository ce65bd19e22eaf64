package com.kt.ollehusimmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the KT UFin client library (no public artifact): the AIDL interface that the KT agent app's
 * KTClientService returns from bindService; it vets the calling package and app key, written by hand as Stub/Proxy.
 */
public interface IVerify extends IInterface {

	void registerCallback(String packageName, String ufinKey, boolean serverType, IVerifyConnection connection) throws RemoteException;

	void unregisterCallback(IVerifyConnection connection) throws RemoteException;

	abstract class Stub extends Binder implements IVerify {
		static final String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.IVerify";
		static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IVerify asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IVerify) return (IVerify) local;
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
			if (code == TRANSACTION_registerCallback) {
				data.enforceInterface(DESCRIPTOR);
				registerCallback(data.readString(), data.readString(), data.readInt() != 0, IVerifyConnection.Stub.asInterface(data.readStrongBinder()));
			} else if (code == TRANSACTION_unregisterCallback) {
				data.enforceInterface(DESCRIPTOR);
				unregisterCallback(IVerifyConnection.Stub.asInterface(data.readStrongBinder()));
			} else {
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IVerify {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void registerCallback(String packageName, String ufinKey, boolean serverType, IVerifyConnection connection) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(ufinKey);
					data.writeInt(serverType ? 1 : 0);
					data.writeStrongBinder(connection == null ? null : connection.asBinder());
					remote.transact(TRANSACTION_registerCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterCallback(IVerifyConnection connection) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(connection == null ? null : connection.asBinder());
					remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
