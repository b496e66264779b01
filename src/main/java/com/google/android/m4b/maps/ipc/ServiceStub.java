/*
 * Server-side base for binder services. It registers itself under a descriptor, checks the
 * interface token on each user-range transaction, and hands the call to dispatchTransaction, which
 * subclasses override to decode arguments and write replies.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {

    private static ServiceClient cachedProxy;

    protected ServiceStub(String descriptor) {
        // attachInterface lets queryLocalInterface return this object to callers in the same
        // process, under the descriptor that ServiceProxy writes as its token.
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are system transactions handled by Binder itself.
        if (code > Binder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the request's token differs from this stub's
            // descriptor, so mismatched requests never reach dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder leaves unhandled also fall through to here, along with every
        // checked user-range call.
        return dispatchTransaction(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Answers false for every code, which tells Binder the transaction was not handled; a subclass
     * returns true for the codes it serves.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
