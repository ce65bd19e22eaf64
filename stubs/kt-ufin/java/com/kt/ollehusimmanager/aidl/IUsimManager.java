package com.kt.ollehusimmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.kt.ollehusimmanager.wallet.data.UFinInfo;

/**
 * Stand-in for the KT UFin client library (no public artifact): the AIDL interface through which the KT agent app
 * reaches the USIM (handle, ICCID, logical channel, SELECT, APDUs), written by hand as Stub/Proxy. Every array is
 * an in/out buffer: the service fills it and the caller reads it back.
 */
public interface IUsimManager extends IInterface {

	long ufinInfo(UFinInfo info, int[] length) throws RemoteException;

	long ufinGetHandle(byte[] handle, int[] handleLength) throws RemoteException;

	long ufinICCID(byte[] handle, byte[] iccid, int[] length) throws RemoteException;

	long ufinCSN(byte[] handle, byte[] csn, int[] length) throws RemoteException;

	long ufinCIN(byte[] handle, byte[] cin, int[] length) throws RemoteException;

	long ufinPhoneNumber(byte[] handle, byte[] phone, int[] length) throws RemoteException;

	long ufinOpen(byte[] handle, byte[] channel, int[] channelNum) throws RemoteException;

	long ufinTransmit(byte[] handle, byte[] request, int requestSize, byte[] response, int[] responseSize) throws RemoteException;

	long ufinSelect(byte[] handle, byte[] aid, String aidKey, byte[] response, int[] responseSize, byte[] channel) throws RemoteException;

	long ufinClose(byte[] handle, byte channel) throws RemoteException;

	abstract class Stub extends Binder implements IUsimManager {
		static final String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.IUsimManager";
		static final int INFO = FIRST_CALL_TRANSACTION, HANDLE = INFO + 1, ICCID = INFO + 2, CSN = INFO + 3, CIN = INFO + 4,
				PHONE = INFO + 5, OPEN = INFO + 6, TRANSMIT = INFO + 7, SELECT = INFO + 8, CLOSE = INFO + 9;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IUsimManager asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IUsimManager) return (IUsimManager) local;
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
			if (code < INFO || code > CLOSE) return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			if (code == INFO) {
				UFinInfo info = new UFinInfo();
				int[] len = data.createIntArray();
				long r = ufinInfo(info, len);
				reply.writeNoException();
				reply.writeLong(r);
				info.writeToParcel(reply, 0);
				reply.writeIntArray(len);
				return true;
			}
			if (code == CLOSE) {
				long r = ufinClose(data.createByteArray(), data.readByte());
				reply.writeNoException();
				reply.writeLong(r);
				return true;
			}
			byte[] handle = data.createByteArray();
			long r;
			if (code == HANDLE) {
				int[] len = data.createIntArray();
				r = ufinGetHandle(handle, len);
				reply.writeNoException();
				reply.writeLong(r);
				reply.writeByteArray(handle);
				reply.writeIntArray(len);
			} else if (code == TRANSMIT) {
				byte[] request = data.createByteArray();
				int size = data.readInt();
				byte[] response = data.createByteArray();
				int[] len = data.createIntArray();
				r = ufinTransmit(handle, request, size, response, len);
				reply.writeNoException();
				reply.writeLong(r);
				reply.writeByteArray(response);
				reply.writeIntArray(len);
			} else if (code == SELECT) {
				byte[] aid = data.createByteArray();
				String aidKey = data.readString();
				byte[] response = data.createByteArray();
				int[] len = data.createIntArray();
				byte[] channel = data.createByteArray();
				r = ufinSelect(handle, aid, aidKey, response, len, channel);
				reply.writeNoException();
				reply.writeLong(r);
				reply.writeByteArray(response);
				reply.writeIntArray(len);
			} else {
				byte[] buf = data.createByteArray();
				int[] len = data.createIntArray();
				if (code == ICCID) r = ufinICCID(handle, buf, len);
				else if (code == CSN) r = ufinCSN(handle, buf, len);
				else if (code == CIN) r = ufinCIN(handle, buf, len);
				else if (code == PHONE) r = ufinPhoneNumber(handle, buf, len);
				else r = ufinOpen(handle, buf, len);
				reply.writeNoException();
				reply.writeLong(r);
				reply.writeByteArray(buf);
				reply.writeIntArray(len);
			}
			return true;
		}

		private static class Proxy implements IUsimManager {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/** handle + buffer + length calls: the service answers the result, then the filled buffer and length */
			private long bufferCall(int code, byte[] handle, byte[] buf, int[] len) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(handle);
					data.writeByteArray(buf);
					data.writeIntArray(len);
					remote.transact(code, data, reply, 0);
					reply.readException();
					long r = reply.readLong();
					reply.readByteArray(buf);
					reply.readIntArray(len);
					return r;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long ufinInfo(UFinInfo info, int[] length) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeIntArray(length);
					remote.transact(INFO, data, reply, 0);
					reply.readException();
					long r = reply.readLong();
					info.readFromParcel(reply);
					reply.readIntArray(length);
					return r;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long ufinGetHandle(byte[] handle, int[] handleLength) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(handle);
					data.writeIntArray(handleLength);
					remote.transact(HANDLE, data, reply, 0);
					reply.readException();
					long r = reply.readLong();
					reply.readByteArray(handle);
					reply.readIntArray(handleLength);
					return r;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long ufinICCID(byte[] handle, byte[] iccid, int[] length) throws RemoteException {
				return bufferCall(ICCID, handle, iccid, length);
			}

			@Override
			public long ufinCSN(byte[] handle, byte[] csn, int[] length) throws RemoteException {
				return bufferCall(CSN, handle, csn, length);
			}

			@Override
			public long ufinCIN(byte[] handle, byte[] cin, int[] length) throws RemoteException {
				return bufferCall(CIN, handle, cin, length);
			}

			@Override
			public long ufinPhoneNumber(byte[] handle, byte[] phone, int[] length) throws RemoteException {
				return bufferCall(PHONE, handle, phone, length);
			}

			@Override
			public long ufinOpen(byte[] handle, byte[] channel, int[] channelNum) throws RemoteException {
				return bufferCall(OPEN, handle, channel, channelNum);
			}

			@Override
			public long ufinTransmit(byte[] handle, byte[] request, int requestSize, byte[] response, int[] responseSize) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(handle);
					data.writeByteArray(request);
					data.writeInt(requestSize);
					data.writeByteArray(response);
					data.writeIntArray(responseSize);
					remote.transact(TRANSMIT, data, reply, 0);
					reply.readException();
					long r = reply.readLong();
					reply.readByteArray(response);
					reply.readIntArray(responseSize);
					return r;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long ufinSelect(byte[] handle, byte[] aid, String aidKey, byte[] response, int[] responseSize, byte[] channel) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(handle);
					data.writeByteArray(aid);
					data.writeString(aidKey);
					data.writeByteArray(response);
					data.writeIntArray(responseSize);
					data.writeByteArray(channel);
					remote.transact(SELECT, data, reply, 0);
					reply.readException();
					long r = reply.readLong();
					reply.readByteArray(response);
					reply.readIntArray(responseSize);
					return r;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long ufinClose(byte[] handle, byte channel) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(handle);
					data.writeByte(channel);
					remote.transact(CLOSE, data, reply, 0);
					reply.readException();
					return reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
