/*
 * Parses a trace-status JSON response into a task description and decides whether the task should
 * stop. makeInfo reads traceMode and the nested strategy from the "data" object, but reads taskId
 * and session from the root object. It hands the strategy object to Strategy.makeStrategy, which
 * turns the relative returnTime into an absolute endTime. isStop then compares that endTime with
 * the current clock, so a parsed info only stays active until that deadline.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaskStatusInfo implements IMTOPDataObject {
    private TraceMode traceMode;
    private String taskId;
    private Map<String, Object> extension;
    private String session;

    private Strategy strategy;

    public TraceMode getTraceMode() {
        return traceMode;
    }

    public void setTraceMode(TraceMode traceMode) {
        this.traceMode = traceMode;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public String getSession() {
        return session;
    }

    /**
     * 没有策略或已超过策略的截止时间时返回true
     */
    public boolean isStop() {
        // Also returns true when parsing produced no strategy, since makeStrategy yields null on a
        // JSON error; for example, an endTime 5000 ms ahead keeps this false for 5 seconds.
        return strategy == null || strategy.endTime <= System.currentTimeMillis();
    }

    public static TaskStatusInfo makeInfo(JSONObject root) {
        if (root == null)
            return null;
        try {
            JSONObject ret = root.getJSONObject("data");
            TaskStatusInfo info = new TaskStatusInfo();
            // Upper-casing lets "realtime" map to REALTIME; a value that matches no constant makes
            // valueOf throw IllegalArgumentException, which the catch below does not handle.
            info.traceMode = TraceMode.valueOf(ret.getString("traceMode").toUpperCase());
            info.taskId = root.getString("taskId");
            info.session = root.getString("session");
            JSONObject strategy = ret.getJSONObject("strategy");
            info.strategy = Strategy.makeStrategy(strategy);

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public enum TraceMode {
        REALTIME,//实时
        BATCH,//分批
        OTHERS
    }

    public static class Strategy implements IMTOPDataObject {
        public TraceMode type;
        public long returnTime;//单位是秒
        public long endTime;//自己计算出来的
        public int executeTimes;
        public int queryFrequency;
        public String security;
        public Object extension;

        public static Strategy makeStrategy(JSONObject str) {
            try {
                Strategy strategy = new Strategy();
                strategy.returnTime = str.getLong("returnTime");
                // returnTime is in seconds, so returnTime 60 puts endTime 60000 ms after the
                // moment of parsing; the deadline is fixed here, not when the task later runs.
                strategy.endTime = System.currentTimeMillis() + strategy.returnTime * 1000;
                strategy.executeTimes = str.getInteger("executeTimes");
                strategy.queryFrequency = str.getInteger("queryFrequency");
                strategy.security = str.getString("security");
                return strategy;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
