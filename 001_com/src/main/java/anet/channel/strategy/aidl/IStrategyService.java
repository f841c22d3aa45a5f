/*
 * Defines a Binder IPC interface for fetching strategy lists, either by URL or by host. The nested
 * Stub runs on the service side: it unpacks each incoming transaction, calls the matching method
 * and writes the returned list into the reply. The nested Proxy runs on the client side and does
 * the reverse: it packs the argument, calls transact and reads the list back. asInterface decides
 * which side a caller gets. Both sides must agree on the descriptor string and on the transaction
 * codes, 1 and 2.
 */
package anet.channel.strategy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.List;

public interface IStrategyService extends IInterface {
    Class _inject_field__ = !Boolean.FALSE.booleanValue() ? String.class : Verifier.class;

    /**
     * The list is untyped because it crosses the process boundary through Parcel.writeList and
     * readArrayList, so its elements must be types a Parcel can write.
     */
    List getStrategyList(String url) throws RemoteException;

    List getStrategyListByHost(String host) throws RemoteException;

    /**
     * Abstract service-side base: a subclass supplies the two query methods, and onTransact routes
     * remote calls to them.
     */
    public static abstract class Stub extends Binder implements IStrategyService {
        /**
         * Each descriptor use below (attachInterface, enforceInterface, writeInterfaceToken and
         * the descriptor reply) has to match this string for the two sides to accept each other.
         */
        private static final String DESCRIPTOR = "anet.channel.strategy.aidl.IStrategyService";
        /**
         * These codes must equal the values Proxy passes to transact and the cases in onTransact's
         * switch.
         */
        static final int TRANSACTION_getStrategyList = 1;
        static final int TRANSACTION_getStrategyListByHost = 2;

        public Stub() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly.
            attachInterface(this, "anet.channel.strategy.aidl.IStrategyService");
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a Proxy that marshals every call.
         */
        public static IStrategyService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("anet.channel.strategy.aidl.IStrategyService");
            if (iin == null || !(iin instanceof IStrategyService)) {
                return new Proxy(obj);
            }
            return (IStrategyService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean z = false;
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            switch (code) {
                case 1:
                    // Checks the interface token the Proxy wrote first and rejects a parcel
                    // written for another interface before any argument is read.
                    data.enforceInterface("anet.channel.strategy.aidl.IStrategyService");
                    List _result = getStrategyList(data.readString());
                    // The no-exception marker has to come before the result, because Proxy calls
                    // readException before it reads the list.
                    reply.writeNoException();
                    reply.writeList(_result);
                    z = true;
                    break;
                case 2:
                    data.enforceInterface("anet.channel.strategy.aidl.IStrategyService");
                    List _result2 = getStrategyListByHost(data.readString());
                    reply.writeNoException();
                    reply.writeList(_result2);
                    z = true;
                    break;
                // Answers a query for the interface descriptor by writing the descriptor string
                // back.
                case 1598968902:
                    reply.writeString("anet.channel.strategy.aidl.IStrategyService");
                    z = true;
                    break;
                default:
                    // Codes this interface does not define go to Binder's default handling, which
                    // decides the return value.
                    z = super.onTransact(code, data, reply, flags);
                    break;
            }
            boolean z2 = z;
            return z2;
        }

        private static class Proxy implements IStrategyService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "anet.channel.strategy.aidl.IStrategyService";
            }

            @Override // anet.channel.strategy.aidl.IStrategyService
            public List getStrategyList(String url) throws RemoteException {
                dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                // Both parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("anet.channel.strategy.aidl.IStrategyService");
                    _data.writeString(url);
                    // Flag 0 makes this a two-way call that blocks until the service has written
                    // its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the service reported in the reply,
                    // before the list is read.
                    _reply.readException();
                    // The Proxy's own class loader is used to rebuild the list elements.
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // anet.channel.strategy.aidl.IStrategyService
            public List getStrategyListByHost(String host) throws RemoteException {
                dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("anet.channel.strategy.aidl.IStrategyService");
                    _data.writeString(host);
                    // Same sequence as getStrategyList, but with code 2 so the service runs
                    // getStrategyListByHost.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readArrayList(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
