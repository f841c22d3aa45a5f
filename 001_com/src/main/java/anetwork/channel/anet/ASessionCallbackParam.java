package anetwork.channel.anet;

import com.taobao.verify.Verifier;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

/**
 * Spdy回调参数，用于分发spdy回调的
 * 
 *SPDYSESSIONCONNECTCB；
 
 *void spdySessionConnectCB(SpdySession arg0,SuperviseConnectInfo arg1);
 *
 * SPDYSESSIONFAILEDERROR；
 
 *void spdySessionFailedError(SpdySession arg0,int arg1,Object arg2);
 *
 * SPDYPINGRECVCALLBACK；
 
 *void spdyPingRecvCallback(SpdySession session ,long uniqueId, Object userdata);
 
 * 
 */

public class ASessionCallbackParam {
    /**
     * One value for each SessionCb method that is dispatched; it tells receivers which of the
     * fields below are set.
     */
    public enum MethodID {
        SPDYPINGRECVCALLBACK, SPDYSESSIONCONNECTCB, SPDYSESSIONFAILEDERROR;

        MethodID() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    /**
     * Package-private fields filled by ASessionCallbackDispatcher; fields unused by an event keep
     * their defaults, null or 0.
     */
    MethodID methodId;
    SpdySession session;
    long unique_id;
    Object sessionUserData;
    SuperviseConnectInfo data;
    int error;

    public ASessionCallbackParam() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
