package com.valrevia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single call that returns a token string. Stub and Proxy must agree on
 * the descriptor and on transaction code 1.
 */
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
            // A caller in the same process gets the local object directly; any other caller talks
            // to it through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof GetToken)) {
                return new Proxy(iBinder);
            }
            return (GetToken) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == TRANSACTION_getToken) {
                // Rejects a request whose interface token differs from the descriptor that Proxy
                // writes first.
                parcel.enforceInterface(DESCRIPTOR);
                String token = getToken();
                parcel2.writeNoException();
                parcel2.writeString(token);
                return true;
            } else if (i != INTERFACE_TRANSACTION) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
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
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote does not handle the code. In that
                    // case the registered default implementation answers, if there is one.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getToken, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getToken();
                    }
                    // Rethrows any failure the remote side wrote, before the string is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Can succeed only once. A second call throws even if its argument is null, and a null
         * first call returns false and leaves nothing set.
         */
        public static boolean setDefaultImpl(GetToken getToken) {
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
