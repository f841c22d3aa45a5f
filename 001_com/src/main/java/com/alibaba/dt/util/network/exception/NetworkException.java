/*
 * Runtime exception carrying a numeric error code and a message in public fields; code -1 marks a
 * failed connection.
 */
package com.alibaba.dt.util.network.exception;

/**
 * 网络层错误的封装类。包含错误码和日志信息
 */
public class NetworkException extends RuntimeException {
    public static final int NETWORK_ERROR_CODE_NET_CONNECT_ERROR = -1;

    public int code ;
    public String message;

    public NetworkException(int code, String msg) {
        super() ;

        this.code = code ;
        this.message = msg ;
    }
}
