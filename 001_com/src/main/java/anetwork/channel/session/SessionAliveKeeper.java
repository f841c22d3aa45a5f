/*
 * Keeps selected SPDY sessions alive by pinging them on a timer. tryPutSession registers a session
 * for an eligible host by creating a SessionTask, which schedules a repeating job on DelayTaskMgr;
 * each run re-reads the configured interval and then calls submitPing. clearSession cancels and
 * forgets the task for a session, and the task calls it too when SPDY is switched off, when the
 * interval drops to zero or when a ping throws. The static map from host key to task is shared by
 * all callers and changes only while the static lock is held.
 */
package anetwork.channel.session;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;

public class SessionAliveKeeper {

	/**
	 * Holds at most one heartbeat task per host key; a new session for the same host cancels and
	 * replaces the old task.
	 */
	private static Map<String, SessionTask> sessionMap  = new HashMap<String, SessionTask>();

	private static Lock lock = new ReentrantLock();

	private static final String TAG = "ANet.SessionAliveKeeper";

	/**
	 * 判断是否需要做心跳保活
	 * 
	 * @param host
	 * @param isSsl
	 * @return
	 */
	private static boolean isNeedKeepAlive(String host, boolean isSsl) {
		// Only hosts in the predefined set qualify, and only over non-SSL connections.
		boolean ret = (SessionUtil.PRE_DEFINED_HOST_SET.contains(host) && !isSsl);
		
		return ret;
	}

	public static Set<String> getCurrHostSet() {
		// Returns the live key view of the map, so it reflects later puts and removes.
		return sessionMap.keySet();
	}

	/**
	 * 尝试为SpdySession建立心跳保活产生的Task
	 * 
	 * @param host
	 * @param isSsl
	 * @param spdySession
	 */
	public static void tryPutSession(String host, boolean isSsl,
			SpdySession spdySession) {
		if (spdySession == null || host == null
				|| !isNeedKeepAlive(host, isSsl)) {
			return;
		}
		lock.lock();
		try {
			if (isSsl) {
				host = host + SessionUtil.HOST_SSL_SUFFIX;
			}
			// If the same session is registered again and its task is live, the next ping is only
			// pushed back by one interval. For example, a session reused every 10 s with a 45 s
			// interval is never pinged. In any other case the stale task is cancelled before it is
			// replaced.
			if (sessionMap.containsKey(host)) {
				SessionTask sessionTask = sessionMap.get(host);
				// just update heartbeat execute time
				if (spdySession == sessionTask.getSession()
						&& !sessionTask.isCancelled()) {
					sessionMap.get(host).delayNextHeartbeat();
					return;
				}
				sessionTask.cancelHeartbeat();
				sessionMap.remove(host);
			}
			// create new session task
			int keepAliveInterval = SessionUtil.getHeartbeatInterval();
			// An interval of 0 means keep-alive is off in config, so no task is created and the
			// host stays out of the map.
			if (keepAliveInterval > 0) {
				sessionMap.put(host, new SessionTask(spdySession,
						keepAliveInterval, host));
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
					TBSdkLog.d(TAG, "create session task. host=" + host
							+ " session=" + spdySession + " keepAliveInterval="
							+ (keepAliveInterval / 1000));
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 根据SpdySession清除对应的心跳保活的Task
	 * 
	 * @param spdySession
	 */
	public static void clearSession(SpdySession spdySession) {
		lock.lock();
		String host = null;
		try {
			// Matching is by reference. The entry is removed after the loop so the map is not
			// changed while it is being iterated.
			for (Map.Entry<String, SessionTask> entry : sessionMap.entrySet()) {
				if (entry.getValue().spdySession == spdySession) {
					entry.getValue().cancelHeartbeat();
					host = entry.getKey();
					if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
						TBSdkLog.d(TAG, "cancel session task. host=" + host
								+ ";session=" + spdySession);
					}
					break;
				}
			}
			if (host != null) {
				sessionMap.remove(host);
			}
		} finally {
			lock.unlock();
		}
	}

	private static class SessionTask {

		private SpdySession spdySession;
		// unit ms
		private int keepAliveInterval = 0;
		private Task task;

		private final String host;

		/**
		 * Scheduling happens inside the constructor, so creating a SessionTask starts the
		 * heartbeat at once, with the first run one interval later.
		 */
		public SessionTask(SpdySession session, int interval,
				String host) {
			this.spdySession = session;
			this.keepAliveInterval = interval;
			this.host = host;
			task = new Task(new Runnable() {
				@Override
				public void run() {
					// While the app is in the background or offline, this run sends no ping and
					// leaves the task registered.
					try {
						// background app not keep spdy connection alive
						if (XState.isAppBackground()
								|| NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
							return;
						}
						if (!SessionUtil.getIsSpdyEnable()) {
							clearSession(session);
							return;
						}
						// The interval is re-read on each run so config changes apply to the next
						// repeat; delayNextHeartbeat also uses this latest value.
						keepAliveInterval = SessionUtil.getHeartbeatInterval();
						if (keepAliveInterval <= 0) {
							clearSession(session);
							return;
						}
						task.updateRepeatInterval(keepAliveInterval);
						heartbeat();
					} catch (SpdyErrorException e) {
						clearSession(session);
					}
				}
			}, true, keepAliveInterval);
			//default interval
			DelayTaskMgr.sendTaskDelayed(task, keepAliveInterval);
		}

		public SpdySession getSession() {
			return spdySession;
		}

		/**
		 * cancel spdy heartbeat
		 */
		public void cancelHeartbeat() {
			task.cancel();
		}

		/**
		 * everytime update next heartbeat execute time <br>
		 * if heart beat alreay exists
		 */
		public void delayNextHeartbeat() {
			task.updateExecuteTime(keepAliveInterval);
		}

		/**
		 * submit heartbeat
		 */
		public void heartbeat() {
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
				// The interval is logged in seconds, so 45000 ms prints as 45.
				TBSdkLog.d(TAG, "heartbeat. host=" + host + " interval="
						+ (keepAliveInterval / 1000));
			}
			spdySession.submitPing();
		}

		public boolean isCancelled() {
			return task.isCancelled();
		}
	}
}
