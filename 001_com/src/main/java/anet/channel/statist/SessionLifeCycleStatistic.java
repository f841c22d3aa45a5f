/*
 * Accumulates connection statistics for one host: a list of OneLink entries, one per session
 * attempt with its own event trail, plus counters and strategy results that callers fill in.
 * addOneLink must run for a session before onEvent can record anything for it, because onEvent
 * finds the entry by identity. commit sends the whole summary as text through UTAdapter and then
 * resets it for the next round. commitOnePolicy reports the timing and retry count of a single
 * connection policy and resets only those two fields.
 */
package anet.channel.statist;

import anet.channel.Session;
import anet.channel.entity.ConnType;
import anet.channel.entity.EventType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionLifeCycleStatistic {

    private static final String TAG = "SessionRequestStatist";

    public static String NO_NET_EXCPTION = "NO_NET";
    public static String NO_STRATEGY_EXCPTION = "NO_STRATEGY";
    public static String TIMEOUT_EXCPTION = "TIMEOUT";
    public static String CONN_FAILED_EXCPTION = "CONN_FAILED";

    public String seq;

    public String host;

    public long cacheCount;

    public long waitCount;

    public long waitAndSuccessCount;

    public long liveTime;// 所有的session的时间

    public String emsg = "";

    public List<IConnStrategy> rawStrategys;

    public boolean strategySuccess = false;

    public long strategyRetryTimes = 0;

    /**
     * 策略开始时间
     */

    public long startPolicyTime;

    /**
     * Starts at 1 and is set back to 1 after each commitOnePolicy call.
     */
    public long policyRetryTimes = 1;

    public ArrayList<OneLink> links = new ArrayList<SessionLifeCycleStatistic.OneLink>();

    public SessionLifeCycleStatistic(String host) {
        this.host = host;
    }

    /**
     * A non-static inner class holding one session's address, connection type and event trail.
     */
    class OneLink {
        public Session session;
        public String msg = "";
        public long lastEventTime;
        public String ip;
        public int port;
        public ConnType type;

        public OneLink(Session session) {
            this.session = session;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("link").append("=").append("{");
            sb.append("ip=" + ip).append(",");
            sb.append("port=" + port).append(",");
            sb.append("type=" + type).append(",");
            sb.append("msg=" + msg);
            sb.append("}");
            return sb.toString();
        }

    }

    public void addOneLink(Session session) {
        OneLink link = new OneLink(session);
        link.ip = session.getIp();
        link.port = session.getPort();
        link.type = session.getConnType();
        link.msg = "START";
        // lastEventTime is set only here, so every later step in msg is measured from this moment.
        link.lastEventTime = System.currentTimeMillis();
        links.add(link);
    }

    /**
     * 记录session事件，ping和数据收发事件不记录
     */
    public void onEvent(Session session, EventType eventType) {

        // Ping and data events return early, so the trail holds only the other event types.
        if (eventType == EventType.PING_SEND || eventType == EventType.PIND_RECEIVE || eventType == EventType.DATA_SEND
                || eventType == EventType.DATA_RECEIVE) {
            return;
        }

        OneLink link = getLink(session);

        if (link != null) {
            // Appends the milliseconds since the link was added, then the event name. A link added
            // at 1000 with events A at 1120 and B at 1300 gives "START-120-A-300-B". Events for
            // sessions that were never added are ignored.
            link.msg = link.msg + "-" + (System.currentTimeMillis() - link.lastEventTime) + "-" + eventType;
        }
    }

    private OneLink getLink(Session session) {
        synchronized (links) {
            for (int i = 0; i < links.size(); i++) {
                // Matches by reference, not by equals.
                if (links.get(i).session == session) {
                    return links.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Clears per-round data. host, rawStrategys, startPolicyTime and policyRetryTimes keep their
     * values.
     */
    private void reset() {
        seq = "";
        links.clear();
        cacheCount = 0;
        waitCount = 0;
        waitAndSuccessCount = 0;
        liveTime = 0;
        links.clear();
        emsg = "";
        strategySuccess = false;
        strategyRetryTimes = 0;
    }

    @Override
    public String toString() {

        // This text is the payload that commit sends.
        StringBuilder sb = new StringBuilder();
        sb.append("seq").append("=").append(seq).append(",");
        sb.append("host").append("=").append(host).append(",");
        sb.append("cacheCount").append("=").append(cacheCount + "").append(",");
        sb.append("waitCount").append("=").append(waitCount + "").append(",");
        sb.append("waitAndSuccess").append("=").append(waitAndSuccessCount).append(",");
        sb.append("liveTime").append("=").append(liveTime).append(",");
        sb.append("emsg").append("=").append(emsg).append(",");
        sb.append("rawStrategys").append("=").append(rawStrategys).append(",");
        sb.append("strategySuccess").append("=").append(strategySuccess).append(",");
        sb.append("strategyRetryTimes").append("=").append(strategyRetryTimes).append(",");
        sb.append("links").append("=").append(links);
        return sb.toString();

    }

    public void commit() {
        try {
            if (ALog.isPrintLog(1)) {
                ALog.d("", null, TAG, this);
            }
            // reset runs only after the report succeeds; if it throws, the collected data stays
            // for the next attempt.
            UTAdapter.commit("AWCN_CONNECTS", 66001, "1.1.2", host, Boolean.valueOf(strategySuccess),
                    toString());
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void commitOnePolicy(String page, String host, boolean parallel, int errorCode) {
        // 这两种错误码不上报，只重置计时
        if (errorCode == -2613 || errorCode == -2601) {
            startPolicyTime = 0;
            policyRetryTimes = 1;
            return;
        }
        try {
            long costTime = 0;
            // costTime stays 0 when no start time was recorded. For example, a start of 5000 and a
            // current time of 5750 give 750.
            if (startPolicyTime > 0) {
                costTime = System.currentTimeMillis() - startPolicyTime;
            }

            Map<String, String> args = new HashMap<String, String>();
            args.put("costTime", String.valueOf(costTime));
            args.put("parallel", String.valueOf(parallel));
            args.put("retryTimes", String.valueOf(policyRetryTimes));

            // Only this page name raises a failure alarm carrying the error code. Any other page
            // counts as a success, whose argument joins the host and the retry count: host "h"
            // with policyRetryTimes 2 gives "h2".
            if ("AWCN_CONNECT_FAIL".equals(page)) {
                AppMonitor.Alarm.commitFail("networkPrefer", "policy", host, String.valueOf(errorCode), null);
            } else {
                AppMonitor.Alarm.commitSuccess("networkPrefer", "policy", host + policyRetryTimes);
            }

            UTAdapter.commit(page, 66001, "1.1.2", host, null, args);

            if (ALog.isPrintLog(1)) {
                ALog.d("commitOnePolicy" + page + args.toString(), seq, "host", host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block resets the timer and retry count even when reporting throws.
            startPolicyTime = 0;
            policyRetryTimes = 1;
        }
    }
}
