/*
 * Mutable Response built from a status code, optionally with a body and headers, and filled in
 * further through setters. Every getter returns its field as set, except getDesc, which falls back
 * to the code's error text.
 */
package anetwork.channel.aidl;

import anetwork.channel.NetworkErrorConstant;
import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

/**
 * 网络响应
 */
public class NetworkResponse implements Response {

    private int statusCode;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadFields;
    private String desc;
    private StatisticData statisticData;

    /**
     * Error results are built from the code alone, leaving the body, headers and statistics null
     * until set.
     */
    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public NetworkResponse(int statusCode, byte[] bytedata, Map<String, List<String>> connHeadFields) {
        this.statusCode = statusCode;
        this.bytedata = bytedata;
        this.connHeadFields = connHeadFields;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    /** The description set, else the one of the status code. */
    @Override
    public String getDesc() {
        // A null description means none was set, so a response built from a negative error code
        // gets its NetworkErrorConstant text.
        return desc != null ? desc : NetworkErrorConstant.getErrMsg(statusCode);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }

    @Override
    public String toString() {
        // The body shows only as its length, 0 when there is none, so large bodies are not
        // printed.
        return "NetworkResponse[statusCode=" + statusCode + ", desc=" + getDesc() + ", bytes="
                + (bytedata == null ? 0 : bytedata.length) + "]";
    }
}
