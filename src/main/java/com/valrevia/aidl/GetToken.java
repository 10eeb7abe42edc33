/*
 * Binder interface for fetching one token string across processes. Stub is the receiving side: a
 * subclass implements getToken, and onTransact turns transaction 1 into that call and writes the
 * string back. asInterface gives the caller either the local Stub object, when the binder lives in
 * the same process, or a Proxy that packs the call into Parcels. A process-wide fallback, set once
 * through setDefaultImpl, answers for the Proxy when the remote side does not handle the
 * transaction.
 */
package com.valrevia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetToken extends IInterface {
    public static abstract class Stub extends Binder implements GetToken {
        private static final String DESCRIPTOR = "com.valrevia.aidl.GetToken";

        static final int TRANSACTION_getToken = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetToken asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object of another interface type also falls through to a Proxy, so calls
            // still go through transact.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof GetToken)) {
                return new Proxy(iBinder);
            }
            return (GetToken) queryLocalInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getToken) {
                // Throws SecurityException if the caller wrote an interface token other than
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                String token = getToken();
                // The exception header must come before the string, because Proxy.getToken reads
                // them in that order.
                reply.writeNoException();
                reply.writeString(token);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements GetToken {
            public static GetToken sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation is set, is the call answered
                    // locally.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getToken, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getToken();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Runs on every path, including the fallback return and a thrown
                    // RemoteException, so both Parcels go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(GetToken getToken) {
            // Only one non-null default may ever be set. A null argument returns false and leaves
            // the slot unchanged.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (getToken == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = getToken;
                return true;
            }
        }

        public static GetToken getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    String getToken() throws RemoteException;

    class Default implements GetToken {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getToken() throws RemoteException {
            return null;
        }
    }
}
