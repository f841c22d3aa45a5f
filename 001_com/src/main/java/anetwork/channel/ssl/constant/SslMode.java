/*
 * Enumerates two HTTPS encryption modes, each with a fixed int code that intValue returns.
 */
package anetwork.channel.ssl.constant;

/**
 * @Description: Https 加密方式
 */
public enum SslMode {
    SSL_NOT_ENCRYPT(0),
    SSL_0_RTT(1),
    ;

    private int value;

    private SslMode(int value){
        this.value = value;
    }

    public int intValue(){
        return this.value;
    }
}
