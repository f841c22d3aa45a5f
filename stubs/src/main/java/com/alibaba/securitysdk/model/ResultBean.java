// Stand-in for the staff login SDK's reply beans: the staff auth server's envelope
// {success, code, reason, data}; each bean names its data type.
package com.alibaba.securitysdk.model;

public class ResultBean<D> {
    private boolean success;
    private int code;
    private String reason;
    private D data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public D getData() {
        return data;
    }
}
