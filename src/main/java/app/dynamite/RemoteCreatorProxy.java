/*
 * Client-side Binder proxy whose four calls each put a wrapped object, a name and scalar arguments
 * into a request parcel and send it under a fixed transaction code. Each call passes the reply
 * parcel to Hi.E and returns that result as an AdapterWrapper. Building and sending the request
 * come from RemoteProxy.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.AdapterWrapper;
import app.binder.ObjectWrapper;
import app.flags.ParcelWriter;
import ipc.RemoteProxy;

import com.google.android.gms.internal.ads.Hi;

// Binder proxy; each helper issues one transaction and reads the returned
// wrapper.
public final class RemoteCreatorProxy extends RemoteProxy {

    public RemoteCreatorProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    // Transaction code 2.
    public final AdapterWrapper newBannerAdapter(ObjectWrapper iObjectWrapper, String str, int i) throws RemoteException {
        Parcel obtainRequest = obtainRequest();
        // The remote end reads parcel fields by position, so these writes must stay in this order
        // and match the transaction code.
        ParcelWriter.writeWrapper(obtainRequest, iObjectWrapper);
        obtainRequest.writeString(str);
        obtainRequest.writeInt(i);
        // A RemoteException from the Binder call is not caught here and reaches the caller.
        Parcel transactAndRead = transactAndRead(obtainRequest, 2);
        AdapterWrapper a = Hi.E(transactAndRead);
        return a;
    }

    // Transaction code 8.
    public final AdapterWrapper newAdapterWithListener(ObjectWrapper iObjectWrapper, String str, int i, ObjectWrapper iObjectWrapper2) throws RemoteException {
        Parcel obtainRequest = obtainRequest();
        ParcelWriter.writeWrapper(obtainRequest, iObjectWrapper);
        obtainRequest.writeString(str);
        obtainRequest.writeInt(i);
        // The second wrapper goes last, after the int, which is what sets code 8's layout apart
        // from code 2's.
        ParcelWriter.writeWrapper(obtainRequest, iObjectWrapper2);
        Parcel transactAndRead = transactAndRead(obtainRequest, 8);
        AdapterWrapper a = Hi.E(transactAndRead);
        return a;
    }

    // Transaction code 4.
    public final AdapterWrapper newInterstitialAdapter(ObjectWrapper iObjectWrapper, String str, int i) throws RemoteException {
        Parcel obtainRequest = obtainRequest();
        ParcelWriter.writeWrapper(obtainRequest, iObjectWrapper);
        obtainRequest.writeString(str);
        obtainRequest.writeInt(i);
        Parcel transactAndRead = transactAndRead(obtainRequest, 4);
        AdapterWrapper a = Hi.E(transactAndRead);
        return a;
    }

    // Transaction code 7.
    public final AdapterWrapper newRewardedAdapter(ObjectWrapper iObjectWrapper, String str, boolean flag, long value) throws RemoteException {
        Parcel obtainRequest = obtainRequest();
        ParcelWriter.writeWrapper(obtainRequest, iObjectWrapper);
        obtainRequest.writeString(str);
        // The boolean travels as an int, 1 for true and 0 for false, followed by a 64-bit long, so
        // this layout differs from the other three calls.
        obtainRequest.writeInt(flag ? 1 : 0);
        obtainRequest.writeLong(value);
        Parcel transactAndRead = transactAndRead(obtainRequest, 7);
        AdapterWrapper a = Hi.E(transactAndRead);
        return a;
    }

}
