/*
 * Client side of a Binder call. A subclass gets a request parcel already stamped with the
 * interface token from newRequestParcel, writes its arguments, and then passes it to transact,
 * which sends it and returns the reply.
 */
package remote.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

  private final IBinder binder;
  private final String descriptor;

  protected RemoteProxy(IBinder value, String interfaceDescriptor) {
    binder = value;
    descriptor = interfaceDescriptor;
  }

  protected final Parcel newRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  protected final Parcel transact(int flag, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    // The request parcel is always recycled here. The reply is recycled only if a runtime
    // exception escapes, such as one rethrown by readException. Otherwise the caller owns the
    // reply and must recycle it.
    try {
      binder.transact(flag, data, reply, 0);
      reply.readException();
    } catch (RuntimeException rx) {
      reply.recycle();
      throw rx;
    } finally {
      data.recycle();
    }
    return reply;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

}
