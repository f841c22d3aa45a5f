/*
 * Implements the SessionCb that AEngine hands to submitRequest. Ping, connect and session-failure
 * events are packed into an ASessionCallbackParam and forwarded to every stream callback on the
 * session that implements ISessionCallback. SSL ticket reads and writes go to Utils helpers keyed
 * by the session's domain. Custom control frames and bio pings are ignored, and session close is
 * only logged.
 */
package anetwork.channel.anet;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.Utils;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

/**
 * Dispatches SPDY session callbacks to the stream callbacks of the session.
 */
public class ASessionCallbackDispatcher implements SessionCb {

	private final static String TAG = "ANet.ASessionCallbackDispatcher";

	public ASessionCallbackDispatcher() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void spdyPingRecvCallback(SpdySession session, long unique_id, Object sessionUserData) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdyPingRecvCallback]" + session);
		}
		// Fields not set for a given event keep their defaults, such as null data and error 0 for
		// a ping.
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.unique_id = unique_id;
		param.sessionUserData = sessionUserData;
		param.methodId = ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK;
		dispatcherCallBack(session, param);

	}

	@Override
	public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo data) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionConnectCB]" + session);
		}
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.data = data;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB;
		dispatcherCallBack(session, param);
	}

	@Override
	public byte[] getSSLMeta(SpdySession spdySession) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, null, "[getSSLMeta]domain: " + spdySession.getDomain());
		}
		// Returns the stored SSL ticket bytes for this session's domain to the SPDY library.
		return Utils.SecurityGuardGetSslTicket2(GlobalAppRuntimeInfo.getContext(), spdySession.getDomain());
	}

	@Override
	public int putSSLMeta(SpdySession spdySession, byte[] bytes) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			// DEBUG
			TBSdkLog.d(TAG, null, "[putSSLMeta]domain: " + spdySession.getDomain() + " len: " + bytes.length);
		}
		// The helper's int result is passed back to the SPDY library unchanged.
		return Utils.SecurityGuardPutSslTicket2(GlobalAppRuntimeInfo.getContext(), spdySession.getDomain(), bytes);
	}

	@Override
	public void spdySessionFailedError(SpdySession session, int error, Object sessionUserData) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionFailedError] error =" + error);
		}
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.error = error;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR;
		dispatcherCallBack(session, param);
	}


	private void dispatcherCallBack(final SpdySession session, final ASessionCallbackParam param) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// With a null session there is no stream list to reach, so the event is only logged and
		// dropped.
		if (session == null || param == null) {
			TBSdkLog.w(TAG, "[dispatcherCallBack] session is null.");
			return;
		}
		// The stream callbacks are read before cleanUp, so streams present on a failing session
		// still receive the failure event.
		SpdyStreamContext[] cbs = session.getAllStreamCb();

		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[dispatcherCallBack]" + "AllStreamCb cb_size=" + (cbs == null ? 0 : cbs.length));
		}
		if (ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR == param.methodId) {
			try {
				// Only the failure event triggers cleanUp; an error from it is logged and dispatch
				// continues.
				session.cleanUp();
			} catch (Throwable e) {
				TBSdkLog.w(TAG, "[dispatcherCallBack]session close() error", e);
			}
		}


		if (cbs != null) {
			for (int i = 0; i < cbs.length; i++) {
				Spdycb cb = cbs[i].callBack;
				// Stream callbacks of other types are skipped without notice.
				if ((cb instanceof ISessionCallback)) {
					ISessionCallback sCb = (ISessionCallback) cb;
					sCb.onSessionCallback(param);
				}
			}
		}


	}


	// SPDY 特有回调
	@Override
	public void spdyCustomControlFrameFailCallback(SpdySession session, Object customInfo, int error, int id) {

	}

	@Override
	public void spdyCustomControlFrameRecvCallback(SpdySession session, Object sessionUserData, int node, int type, int flags, int length, byte[] data) {

	}

	@Override
	public void bioPingRecvCallback(SpdySession spdySession, int pingId) {

	}

	@Override
	public void spdySessionCloseCallback(SpdySession session, Object userData, SuperviseConnectInfo connInfo, int error) {
		// Session close is only logged; no stream callback is notified.
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "[spdySessionCloseCallback]" + session);
		}
	}
}
