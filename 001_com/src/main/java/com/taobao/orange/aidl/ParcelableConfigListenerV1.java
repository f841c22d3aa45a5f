/*
 * Defines the cross-process config update callback together with its Binder plumbing. The Stub
 * turns incoming transactions back into onConfigUpdate calls, and the Proxy packs the same calls
 * into Parcels for a remote Binder. Both sides must write and read the namespace string and then
 * the cache flag int in the same order.
 */
package com.taobao.orange.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableConfigListenerV1 extends IInterface {
    void onConfigUpdate(String namespace, boolean isFromCache) throws RemoteException;

    public static abstract class Stub extends Binder implements ParcelableConfigListenerV1 {
        private static final String DESCRIPTOR = "com.taobao.orange.aidl.ParcelableConfigListenerV1";
        static final int TRANSACTION_onConfigUpdate = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null Binder gives null, a Binder living in this process is returned directly so no
         * marshalling is done, and any other Binder is wrapped in a Proxy.
         */
        public static ParcelableConfigListenerV1 asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableConfigListenerV1))) {
                return ((ParcelableConfigListenerV1) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query by writing DESCRIPTOR into the reply.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConfigUpdate: {
                    // Checks the interface token that the Proxy wrote with writeInterfaceToken
                    // before any arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    String namespace = data.readString();
                    // The flag travels as an int, so any nonzero value reads as true; the Proxy
                    // sends 1 or 0.
                    boolean isFromCache = data.readInt() != 0;
                    this.onConfigUpdate(namespace, isFromCache);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ParcelableConfigListenerV1 {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(namespace);
                    _data.writeInt(isFromCache ? 1 : 0);
                    // Flags of 0 make the call block until the remote side replies, and
                    // readException rethrows any exception that the remote side recorded.
                    mRemote.transact(Stub.TRANSACTION_onConfigUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
