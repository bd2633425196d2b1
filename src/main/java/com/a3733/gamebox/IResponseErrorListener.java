package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** (AIDL) The cloud plugin's listener for the app's answer that the user's sign-in is no longer valid. */
public interface IResponseErrorListener extends IInterface {

    void onTokenError() throws RemoteException;

    abstract class Stub extends Binder implements IResponseErrorListener {
        static final String DESCRIPTOR = "com.a3733.gamebox.IResponseErrorListener";
        static final int TRANSACTION_onTokenError = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResponseErrorListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process is used directly. A binder from another process is
            // wrapped in a Proxy that calls it through transact.
            return local instanceof IResponseErrorListener ? (IResponseErrorListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onTokenError) {
                // Rejects a parcel whose interface token is not this descriptor. The proxy writes
                // the same string, so both sides must keep it identical.
                data.enforceInterface(DESCRIPTOR);
                onTokenError();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResponseErrorListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTokenError() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent. Flags 0 makes the call wait for the other side to
                    // finish.
                    remote.transact(TRANSACTION_onTokenError, data, reply, 0);
                    // Rethrows an exception the other side wrote instead of writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
