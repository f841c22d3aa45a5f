// Stand-in for the login SDK's remote call failure: the gateway's code and message.
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(String message) {
        this(0, message);
    }

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
