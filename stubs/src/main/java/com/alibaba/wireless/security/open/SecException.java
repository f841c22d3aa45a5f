package com.alibaba.wireless.security.open;

/**
 * Stand-in for the SecurityGuard SDK's error, with its error code.
 */
public class SecException extends Exception {

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
