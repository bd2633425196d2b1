package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** (AIDL) What the app tells the cloud plugin: its addresses, channel, device codes and the signed-in user; the plugin hands in its listeners. */
public interface ICloudserverAPI extends IInterface {

    void setTokenErrorListener(IResponseErrorListener responseErrorListener) throws RemoteException;
    String from() throws RemoteException;
    String getApiBaseUrl() throws RemoteException;
    String getAppName() throws RemoteException;
    String getChannel() throws RemoteException;
    int getCloudType() throws RemoteException;
    String getD() throws RemoteException;
    String getDebugKefu() throws RemoteException;
    String getE() throws RemoteException;
    String getExtras(String value) throws RemoteException;
    String getI() throws RemoteException;
    String getImageBaseUrl() throws RemoteException;
    String getMainPkg() throws RemoteException;
    int getMainVersionCode() throws RemoteException;
    String getMediumDeviceId() throws RemoteException;
    String getR() throws RemoteException;
    String getRawChannel() throws RemoteException;
    String getSdkBaseUrl() throws RemoteException;
    String getSimOperatorName() throws RemoteException;
    String getToken() throws RemoteException;
    String getUUID() throws RemoteException;
    String getUUID_B() throws RemoteException;
    String getUserId() throws RemoteException;
    String getV() throws RemoteException;
    String getWebAppBaseUrl() throws RemoteException;
    boolean isCustomRecdOpen() throws RemoteException;
    boolean isLoggedIn() throws RemoteException;
    boolean isOfficial() throws RemoteException;
    boolean isTestA() throws RemoteException;
    boolean isTestC() throws RemoteException;
    String miuiDownloadTip() throws RemoteException;
    void logout() throws RemoteException;
    void setCloudMsgListener(ICloudMsgListener cloudMsgListener) throws RemoteException;
    void setGameId(String value) throws RemoteException;

    abstract class Stub extends Binder implements ICloudserverAPI {
        /**
         * Each call's token must equal this string; enforceInterface in onTransact rejects any
         * other.
         */
        static final String DESCRIPTOR = "com.a3733.gamebox.ICloudserverAPI";

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it in this
            // process, which asInterface below relies on.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service's interface in this process; a binder of another process is not served here. */
        public static ICloudserverAPI asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudserverAPI ? (ICloudserverAPI) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** A call of the plugin's process: code FIRST_CALL_TRANSACTION + the method's place above. */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 33 do not belong to
            // this interface and go to Binder's own handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 33) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The case number is the method's place in the list above, from 0 for
            // setTokenErrorListener to 33 for setGameId. Reordering or adding methods changes the
            // codes, so the calling side and the range check above must change with them.
            switch (code - FIRST_CALL_TRANSACTION) {
                // The listener arrives as a binder. A null binder gives a null listener, and a
                // binder from another process is wrapped in a proxy.
                case 0: { setTokenErrorListener(IResponseErrorListener.Stub.asInterface(data.readStrongBinder())); reply.writeNoException(); break; }
                // Each reply holds writeNoException first and then any result, in the order the
                // caller reads them.
                case 1: { String s1 = from(); reply.writeNoException(); reply.writeString(s1); break; }
                case 2: { String s2 = getApiBaseUrl(); reply.writeNoException(); reply.writeString(s2); break; }
                case 3: { String s3 = getAppName(); reply.writeNoException(); reply.writeString(s3); break; }
                case 4: { String s4 = getChannel(); reply.writeNoException(); reply.writeString(s4); break; }
                case 5: { int i5 = getCloudType(); reply.writeNoException(); reply.writeInt(i5); break; }
                case 6: { String s6 = getD(); reply.writeNoException(); reply.writeString(s6); break; }
                case 7: { String s7 = getDebugKefu(); reply.writeNoException(); reply.writeString(s7); break; }
                case 8: { String s8 = getE(); reply.writeNoException(); reply.writeString(s8); break; }
                // Besides the two listener setters, only getExtras and setGameId read an argument,
                // a single string each.
                case 9: { String s9 = getExtras(data.readString()); reply.writeNoException(); reply.writeString(s9); break; }
                case 10: { String s10 = getI(); reply.writeNoException(); reply.writeString(s10); break; }
                case 11: { String s11 = getImageBaseUrl(); reply.writeNoException(); reply.writeString(s11); break; }
                case 12: { String s12 = getMainPkg(); reply.writeNoException(); reply.writeString(s12); break; }
                case 13: { int i13 = getMainVersionCode(); reply.writeNoException(); reply.writeInt(i13); break; }
                case 14: { String s14 = getMediumDeviceId(); reply.writeNoException(); reply.writeString(s14); break; }
                case 15: { String s15 = getR(); reply.writeNoException(); reply.writeString(s15); break; }
                case 16: { String s16 = getRawChannel(); reply.writeNoException(); reply.writeString(s16); break; }
                case 17: { String s17 = getSdkBaseUrl(); reply.writeNoException(); reply.writeString(s17); break; }
                case 18: { String s18 = getSimOperatorName(); reply.writeNoException(); reply.writeString(s18); break; }
                case 19: { String s19 = getToken(); reply.writeNoException(); reply.writeString(s19); break; }
                case 20: { String s20 = getUUID(); reply.writeNoException(); reply.writeString(s20); break; }
                case 21: { String s21 = getUUID_B(); reply.writeNoException(); reply.writeString(s21); break; }
                case 22: { String s22 = getUserId(); reply.writeNoException(); reply.writeString(s22); break; }
                case 23: { String s23 = getV(); reply.writeNoException(); reply.writeString(s23); break; }
                case 24: { String s24 = getWebAppBaseUrl(); reply.writeNoException(); reply.writeString(s24); break; }
                // Booleans travel as an int: 1 for true, 0 for false.
                case 25: { boolean b25 = isCustomRecdOpen(); reply.writeNoException(); reply.writeInt(b25 ? 1 : 0); break; }
                case 26: { boolean b26 = isLoggedIn(); reply.writeNoException(); reply.writeInt(b26 ? 1 : 0); break; }
                case 27: { boolean b27 = isOfficial(); reply.writeNoException(); reply.writeInt(b27 ? 1 : 0); break; }
                case 28: { boolean b28 = isTestA(); reply.writeNoException(); reply.writeInt(b28 ? 1 : 0); break; }
                case 29: { boolean b29 = isTestC(); reply.writeNoException(); reply.writeInt(b29 ? 1 : 0); break; }
                case 30: { String s30 = miuiDownloadTip(); reply.writeNoException(); reply.writeString(s30); break; }
                // logout and the setters return nothing, so their reply holds only the
                // no-exception marker.
                case 31: { logout(); reply.writeNoException(); break; }
                case 32: { setCloudMsgListener(ICloudMsgListener.Stub.asInterface(data.readStrongBinder())); reply.writeNoException(); break; }
                case 33: { setGameId(data.readString()); reply.writeNoException(); break; }
            }
            // Every code that passed the range check has a case, so each one is reported as
            // handled.
            return true;
        }
    }
}
