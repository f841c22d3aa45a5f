/*
 * Stores and loads per-domain TLS session tickets as Base64 text in the security SDK's dynamic
 * data store, which both methods reach through store. A null context, domain or ticket, or any
 * Throwable from the store, ends in null or -1 instead of an exception.
 */
package anet.channel.util;

import android.content.Context;
import android.util.Base64;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

/**
 * anet 工具: SSL session tickets kept per domain in the security SDK's dynamic data store, so
 * that a later session can resume the TLS session.
 */
public class Utils {

    /**
     * Prefix of the store key, so domain "a.com" is stored under "accs_ssl_key2_a.com".
     */
    private static final String SSL_TICKET_KEY = "accs_ssl_key2_";

    public static byte[] SecurityGuardGetSslTicket2(Context context, String domain) {
        IDynamicDataStoreComponent store = store(context);
        if (store == null || domain == null) {
            return null;
        }
        try {
            String value = store.getStringDDpEx(SSL_TICKET_KEY + domain, 0);
            // NO_WRAP matches the encoding in SecurityGuardPutSslTicket2, so the stored text has
            // no line breaks.
            return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
        } catch (Throwable e) {
            ALog.e("SecurityGuardGetSslTicket2 failed", null, e, "domain", domain);
            return null;
        }
    }

    /** @return 0 when stored, -1 otherwise */
    public static int SecurityGuardPutSslTicket2(Context context, String domain, byte[] ticket) {
        IDynamicDataStoreComponent store = store(context);
        if (store == null || domain == null || ticket == null) {
            return -1;
        }
        try {
            // A store that reports false counts as not stored.
            return store.putStringDDpEx(SSL_TICKET_KEY + domain, Base64.encodeToString(ticket, Base64.NO_WRAP), 0) ? 0 : -1;
        } catch (Throwable e) {
            ALog.e("SecurityGuardPutSslTicket2 failed", null, e, "domain", domain);
            return -1;
        }
    }

    private static IDynamicDataStoreComponent store(Context context) {
        SecurityGuardManager manager = context == null ? null : SecurityGuardManager.getInstance(context);
        return manager == null ? null : manager.getDynamicDataStoreComp();
    }
}
