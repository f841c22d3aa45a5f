/*
 * Records throttling rules keyed by status code (420 for one action, 421 global flow limit, 422
 * global anti-attack) and reports the strongest one still active. update stores a rule with a
 * delay and an absolute expiry time. getFlowControlInfo checks the global flow limit, then
 * anti-attack, then the rule for the given action, drops any that have expired, and returns the
 * code with the largest delay, or null. All state is static and both methods lock on the class, so
 * the two global rules and the map are guarded together.
 */
package anet.channel.flowcontrol;

import android.text.TextUtils;

import anet.channel.util.ALog;
import anet.channel.util.SimplePair;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class FlowControl {

    public static final String X_TMD_API = "x-tmd-api";

    public static final String X_TMD_V = "x-tmd-v";

    public static final String X_TMD_EXPIRE = "x-tmd-expire";

    public static final String X_TMD_DELAY = "x-tmd-delay";

    public static final int FLOW_LIMIT_API = 420;

    public static final int FLOW_LIMIT_GLOBAL = 421;

    public static final int ANTI_ATTACK_GLOBAL = 422;

    private static FlowControlEntity globalFlowLimit = null;

    private static FlowControlEntity globalAntiAttack = null;

    private static Map<String, FlowControlEntity> flowLimitMap = new HashMap<>();

    public FlowControl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Inputs outside the accepted ranges are ignored without error; expire is a duration in
     * milliseconds, not a timestamp.
     */
    public static synchronized void update(int statusCode , String actionName ,int delay , int expire) {

        ALog.d("flowControl",null,"code",statusCode,"tag",actionName,"delay",delay,"expire",expire);

        if(statusCode < 420 || statusCode > 422) return;

        // A per-action rule needs a name to key it in flowLimitMap.
        if(statusCode == 420 && TextUtils.isEmpty(actionName)) return;

        // The delay must be at least 0 or exactly -1, and expire must be positive; for example, a
        // delay of -2 or an expire of 0 is dropped.
        if((delay < 0 && delay != -1) || expire <= 0 ) return;

        // -1 means blocked until expiry
        if(delay == -1) {
            // Integer.MAX_VALUE is the sentinel that getDelay passes through unchanged and
            // getFlowControlInfo treats as a full block.
            delay = Integer.MAX_VALUE;
        }

        // For example, an expire of 5000 gives a deadline 5 seconds from now.
        long expireTime = System.currentTimeMillis() + expire;

        if(statusCode == ANTI_ATTACK_GLOBAL) {
            globalAntiAttack = FlowControlEntity.newInstance(delay,expireTime);
        } else if(statusCode == FLOW_LIMIT_GLOBAL) {
            globalFlowLimit = FlowControlEntity.newInstance(delay,expireTime);
        } else {
            // A new rule replaces any earlier one for the same action and restarts its pacing.
            flowLimitMap.put(actionName, FlowControlEntity.newInstance(delay, expireTime));
        }
    }

    /**
     * Returns (status code, delay in ms) or null. Each call takes a pacing slot from every live
     * rule it reads, even ones that lose.
     */
    public static synchronized SimplePair<Integer,Integer> getFlowControlInfo(String actionName) {

        // Later sources win only with a strictly greater delay, so ties keep the earlier one; for
        // example, global 300 and anti-attack 300 give 421.
        int max = 0;
        int statusCode = 0;

        if(globalFlowLimit != null) {
            if(globalFlowLimit.isExpire()) {
                // Expired rules are cleared lazily, on the first read after their deadline.
                globalFlowLimit = null;
            } else {
                int delayGlobalFlowLimit = globalFlowLimit.getDelay();
                if(delayGlobalFlowLimit == Integer.MAX_VALUE) {
                    // A fully blocked global limit wins at once, paired with Integer.MAX_VALUE.
                    return SimplePair.makePair(FLOW_LIMIT_GLOBAL,Integer.MAX_VALUE);
                }
                max = delayGlobalFlowLimit;
                statusCode = FLOW_LIMIT_GLOBAL;
            }
        }

        if(globalAntiAttack != null) {
            if(globalAntiAttack.isExpire()) {
                globalAntiAttack = null;
            } else {
                int delayAntiAttack = globalAntiAttack.getDelay();
                if(delayAntiAttack == Integer.MAX_VALUE) {
                    // A fully blocked anti-attack wins at once, paired with Integer.MAX_VALUE.
                    return SimplePair.makePair(ANTI_ATTACK_GLOBAL,Integer.MAX_VALUE);
                }
                if(delayAntiAttack > max) {
                    max = delayAntiAttack;
                    statusCode = ANTI_ATTACK_GLOBAL;
                }
            }
        }

        // 获取周期限频
        if(!TextUtils.isEmpty(actionName)) {
            FlowControlEntity flowLimitApi = flowLimitMap.get(actionName);
            if(flowLimitApi != null) {
                if(flowLimitApi.isExpire()) {
                    flowLimitMap.remove(actionName);
                } else {
                    int flowLimitApiDelay = flowLimitApi.getDelay();
                    if(flowLimitApiDelay > max) {
                        max = flowLimitApiDelay;
                        statusCode = FLOW_LIMIT_API;
                    }
                }
            }
        }

        // Live rules that all return a delay of 0 mean no wait is needed, so null is returned.
        if(statusCode == 0 || max == 0) return null;

        return SimplePair.makePair(statusCode, max);
    }

    /**
     * One rule: a fixed delay, an absolute expiry, and the time of the last slot handed out.
     */
    static class FlowControlEntity {

        private final int delay;

        private final long expire;

        /**
         * Starts at creation time, so a call made right after creation gets almost the whole
         * delay.
         */
        private long last;

        public static FlowControlEntity newInstance(int delay, long expire) {
            return new FlowControlEntity(delay,expire);
        }

        private FlowControlEntity(int delay, long expire) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.delay = delay;
            this.expire = expire;
            this.last = System.currentTimeMillis();
        }

        boolean isExpire() {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

            long now = System.currentTimeMillis();

            return now > expire;
        }

        /**
         * Spaces calls delay ms apart. With delay 1000 and last t, a call at t+200 returns 800 and
         * moves last to t+1000. A call at t+300 then returns 1700. Once now passes last+delay, it
         * returns 0 and last becomes now.
         */
        int getDelay() {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

            if(delay == Integer.MAX_VALUE) {
                return delay;
            }

            long now = System.currentTimeMillis();
            if(now > last + delay) {
                last = now;
                return 0;
            } else {
                int ret = (int) (last + delay - now);
                last = last + delay;
                return ret;
            }
        }
    }
}
