/*
 * Binder contract with two calls, setGPSInfo and lastUpload, in the layout the AIDL tool
 * generates. Stub is the receiving side: onTransact reads the arguments from the incoming Parcel
 * and calls the subclass. Proxy is the calling side in another process: it writes the interface
 * token and arguments, transacts, and reads the reply. Both sides must write and read fields in
 * the same order and use the same transaction codes. A process-wide default implementation can
 * answer when the remote side does not handle a code.
 */
package com.alvivo.lguplus.dmc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDMCServiceInterface extends IInterface {
    boolean setGPSInfo(double latitude, double longitude) throws RemoteException;
    void lastUpload() throws RemoteException;

    abstract class Stub extends Binder implements IDMCServiceInterface {
        private static final String DESCRIPTOR = "com.alvivo.lguplus.dmc.IDMCServiceInterface";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, so setGPSInfo is 1 and lastUpload is
         * 2.
         */
        static final int TRANSACTION_setGPSInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_lastUpload = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * In the same process queryLocalInterface returns the Stub itself, so calls skip
         * marshalling; otherwise a Proxy wraps the remote binder.
         */
        public static IDMCServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDMCServiceInterface) {
                return (IDMCServiceInterface) iin;
            }
            return new Proxy(obj);
        }

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface find this object.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries without checking an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setGPSInfo: {
                    // Rejects a Parcel whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    double latitude = data.readDouble();
                    double longitude = data.readDouble();
                    boolean result = setGPSInfo(latitude, longitude);
                    // The no-exception marker is written first because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_lastUpload: {
                    data.enforceInterface(DESCRIPTOR);
                    lastUpload();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDMCServiceInterface {
            /**
             * Shared by all proxies, and set at most once through setDefaultImpl.
             */
            public static IDMCServiceInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean setGPSInfo(double latitude, double longitude) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    // The literal 1 equals TRANSACTION_setGPSInfo; transact returns false when the
                    // remote did not handle the code, and then a default implementation, if set,
                    // answers instead.
                    if (!this.mRemote.transact(1, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().setGPSInfo(latitude, longitude);
                        }
                    }
                    _reply.readException();
                    // Any nonzero int reads as true, matching the Stub's 1 or 0.
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void lastUpload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 2 is TRANSACTION_lastUpload; the default implementation is used only
                    // when the transact was not handled and a default exists.
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().lastUpload();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IDMCServiceInterface impl) {
            // Once a default is set, any later call throws; a null impl before that returns false
            // and leaves the default unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IDMCServiceInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Fallback that does nothing: setGPSInfo returns false and asBinder returns null.
     */
    class Default implements IDMCServiceInterface {
        public IBinder asBinder() {
            return null;
        }

        public boolean setGPSInfo(double latitude, double longitude) {
            return false;
        }

        public void lastUpload() {
        }
    }
}
