/*
 * Server side of a Binder interface. The constructor registers the stub under its descriptor. Each
 * incoming call then passes through onTransact, which screens it and forwards it to
 * handleTransact, where subclasses serve it.
 */
package remote.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

  protected RemoteStub(String interfaceDescriptor) {
    attachInterface(this, interfaceDescriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int what, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above the user range try Binder's own handling first. User codes must carry the
    // matching interface token, or enforceInterface throws.
    if (what > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(what, data, reply, flags)) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return handleTransact(what, data, reply, flags);
  }

  protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return false;
  }

}
