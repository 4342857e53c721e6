/*
 * Base for a Binder that is also its own IInterface. The constructor registers it under the
 * descriptor. onTransact sends incoming calls to the overridable dispatch, which returns false by
 * default. Codes up to 16777215 must carry a matching interface token before dispatch. Higher
 * codes go to Binder's own handling first and reach dispatch only if that declines. Both mode
 * values follow identical paths.
 */
package flags;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    public final int mode;

    public RemoteStub(String descriptor, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                attachInterface(this, descriptor);
                return;
            default:
                attachInterface(this, descriptor);
                return;
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Subclasses override this and return true for a code they handle; data is already past the
     * interface token when it arrives here.
     */
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int mode = this.mode;
        switch (mode) {
            case 0:
                if (code <= 16777215) {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match this descriptor, so dispatch never sees such calls.
                    data.enforceInterface(getInterfaceDescriptor());
                    return dispatch(code, data, reply);
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                } else {
                    return dispatch(code, data, reply);
                }
            default:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                    return dispatch(code, data, reply);
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                } else {
                    return dispatch(code, data, reply);
                }
        }
    }
}
