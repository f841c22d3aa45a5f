/*
 * Keeps process-wide switches and host lists for network data recording (trace) and for color.
 * Both flags and both host sets are static, so the singleton from getInstance is only a handle,
 * and each setter returns it for chaining. Turning a feature off clears its host set. The host
 * setters only add entries, lowercasing each one that passes the blank check. The isMatch checks
 * compare a lowercased host against these sets.
 */
package anetwork.channel.trace;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 开启关闭网络数据录制 灰度功能的配置类
 * @ClassName: TraceConfig
 */
public class TraceConfig {
    private static final String TAG = "ANet.TraceConfig";

    private static volatile TraceConfig traceConfig = null;
    private static boolean traceOpen = false;
    private static boolean colorOpen = false;

    /**
     * These sets are changed by the setters and the clears, and read by the match checks. Entries
     * are stored lowercased.
     */
    private static Set<String> traceHosts = new HashSet<String>();
    private static Set<String> colorHosts = new HashSet<String>();

    /**
     * 返回TraceConfig单例实例
     * @return
     */
    public static TraceConfig getInstance(){
        if(traceConfig == null){
            synchronized (TraceConfig.class) {
                if(traceConfig == null) {
                    traceConfig = new TraceConfig();
                }
            }
        }
        return traceConfig;
    }

    /**
     * 标记是否开启网络数据录制功能
     * @return
     */
    public boolean isTraceOpen() {
        return traceOpen;
    }

    /**
     * 设置是否开启网络数据录制功能
     * @param traceOpen
     * @return
     */
    public TraceConfig setTraceOpen(boolean traceOpen) {
        // Writes the static field, so the new value is seen through every handle.
        TraceConfig.traceOpen = traceOpen;
        // 关闭录制时，清空过滤列表，立即生效
        if(!traceOpen){
            traceHosts.clear();
        }
        TBSdkLog.d(TAG, "[setTraceOpen] traceOpen=" + traceOpen);
        return this;
    }


    /**
     * 标记是否开启网络灰度功能
     * @return
     */
    public boolean isColorOpen() {
        return colorOpen;
    }

    /**
     * 设置是否开启网络灰度功能
     * @param colorOpen
     * @return
     */
    public TraceConfig setColorOpen(boolean colorOpen) {
        TraceConfig.colorOpen = colorOpen;

        // 关闭灰度，清空灰度域名列表，立即生效
        if(!colorOpen){
            colorHosts.clear();
        }
        TBSdkLog.d(TAG, "[setColorOpen] colorOpen=" + colorOpen);
        return this;
    }

    /**
     * 返回网络数据录制的host列表
     * @return
     */
    public Set<String> getTraceHosts() {
        // Returns the live set rather than a copy, so changes made by callers affect matching
        // directly.
        return traceHosts;
    }

    /**
     * 返回网络灰度的host列表
     * @return
     */
    public Set<String> getColorHosts(){
        return colorHosts;
    }

    /**
     * 设置网络灰度的host列表
     * @param hosts
     * @return
     */
    public TraceConfig setColorHosts(Set<String> hosts) {
        // Merges hosts into the existing set and never replaces it. Null input is ignored. For
        // example, "A.com" is stored as "a.com".
        if(hosts != null){
            for (String host : hosts) {
                if(StringUtils.isNotBlank(host)){
                    colorHosts.add(host.toLowerCase());
                }
            }
            // Logs the set as passed in, not the lowercased stored form.
            TBSdkLog.d(TAG, "[setColorHosts] colorHosts=" + hosts);
        }
        return this;
    }


    /**
     * 指定录制的host列表
     * @param hosts
     * @return
     */
    public TraceConfig setTraceHosts(Set<String> hosts) {
        if(hosts != null){
            for (String host : hosts) {
                if(StringUtils.isNotBlank(host)){
                    traceHosts.add(host.toLowerCase());
                }
            }
            TBSdkLog.d(TAG, "[setTraceHosts] traceHosts=" + hosts);
        }
        return this;
    }

    /**
     * 判断host是否在灰度的host列表中
     * @param host
     * @return
     */
    public boolean isMatchColorHost(String host){
        // A blank host or an empty set gives false. Otherwise the result is true only when the
        // lowercased host is stored, e.g. "Host.A" matches a stored "host.a".
        boolean ret = false;
        if(StringUtils.isNotBlank(host)){
            if(colorHosts.isEmpty()){
                ret = false;
            }else if(colorHosts.contains(host.toLowerCase())){
                ret = true;
            }
        }
        return ret;
    }


    /**
     * 判断host,是否在录制的host列表中
     * @param host
     * @return
     */
    public boolean isMatchTraceHost(String host) {
        // Applies the same rule as isMatchColorHost, but against the trace host set.
        boolean ret = false;
        if(StringUtils.isNotBlank(host)){
            if(traceHosts.isEmpty()){
                ret = false;
            }else
            if(traceHosts.contains(host.toLowerCase())){
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private TraceConfig() {}
}
