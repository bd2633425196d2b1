package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.a3733.gamebox.bean.SandboxAppInfo;
import com.a3733.gamebox.bean.vt.BoxData;

/** What a game running in the sandbox asks the box for (SandboxService answers it). */
public interface ISandboxAidl extends IInterface {

    SandboxAppInfo getSandboxAppInfo(String packageName) throws RemoteException;

    void feedback(String json) throws RemoteException;

    void showScreenRecordFloat() throws RemoteException;

    void closeScreenRecordFloat() throws RemoteException;

    boolean isScreenRecordFloatShowing() throws RemoteException;

    void setRecordConfig(int orientation, int width, int height, int qualityType, int bitRate) throws RemoteException;

    int getScreenRecordCurrentQualityType() throws RemoteException;

    void startMyVideoAct() throws RemoteException;

    boolean isOpenNewSpeed() throws RemoteException;

    BoxData getHostConfig() throws RemoteException;

    /** The box's side of the interface, handed out by the service's onBind. */
    abstract class Stub extends Binder implements ISandboxAidl {

        /**
         * The token every call is expected to carry; it must match the descriptor the calling side
         * writes.
         */
        private static final String DESCRIPTOR = "com.a3733.gamebox.ISandboxAidl";

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in this process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
