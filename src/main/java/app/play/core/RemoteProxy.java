/*
 * Sends one-way calls to a remote binder: a subclass gets a parcel already headed by the interface
 * descriptor from obtainParcel, writes its arguments after it, then hands it to transact, which
 * sends it without waiting for a reply.
 */
package app.play.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote interface: parcels start with its descriptor and go out one-way.
 */
public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * The parcel is recycled even when sending fails, so the caller must not touch it after this
     * call; a RemoteException is rethrown unchecked.
     */
    protected final void transact(int code, Parcel parcel) {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            parcel.recycle();
        }
    }
}
