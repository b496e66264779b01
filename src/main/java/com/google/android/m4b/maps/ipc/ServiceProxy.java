/*
 * Wraps a remote IBinder for client-side calls: newRequestParcel starts a request carrying the
 * interface descriptor token, and one of three send methods transacts it. Each send method
 * recycles the request parcel it is given, so callers must not touch that parcel after sending.
 * Only transactAndRead hands back a reply, which the caller then owns and must recycle.
 */
package com.google.android.m4b.maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    /**
     * Waits for the reply, then calls readException, which rethrows any exception the remote side
     * wrote before its result. If a RuntimeException comes out, the reply is recycled here before
     * it is rethrown; on success, the caller reads the result and recycles it.
     */
    protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    /**
     * Waits for the reply only to surface remote exceptions through readException; both parcels
     * are recycled whether or not it throws.
     */
    protected final void transactVoid(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    /**
     * The token written here is what ServiceStub checks with enforceInterface, so both sides must
     * use the same descriptor string.
     */
    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * FLAG_ONEWAY with no reply parcel returns without waiting for the remote side, so neither a
     * result nor a remote exception comes back.
     */
    protected final void transactOneway(int i, Parcel parcel) throws RemoteException {
        try {
            this.binder.transact(i, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
