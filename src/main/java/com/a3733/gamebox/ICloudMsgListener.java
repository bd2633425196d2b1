package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** (AIDL) The cloud plugin's listener for the app's cloud-device messages (msgType, data). */
public interface ICloudMsgListener extends IInterface {

    void sendMsg(int msgType, String data) throws RemoteException;

    abstract class Stub extends Binder implements ICloudMsgListener {
        static final String DESCRIPTOR = "com.a3733.gamebox.ICloudMsgListener";
        static final int TRANSACTION_sendMsg = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudMsgListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process is used directly. A binder from another process is
            // wrapped in a Proxy that sends each call through transact.
            return local instanceof ICloudMsgListener ? (ICloudMsgListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_sendMsg) {
                // Rejects a parcel whose interface token is not this descriptor. The proxy writes
                // the same string first, so both sides must keep it identical.
                data.enforceInterface(DESCRIPTOR);
                sendMsg(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICloudMsgListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendMsg(int msgType, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the reads in onTransact: the int first, then the
                    // string.
                    data.writeInt(msgType);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_sendMsg, data, reply, 0);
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
