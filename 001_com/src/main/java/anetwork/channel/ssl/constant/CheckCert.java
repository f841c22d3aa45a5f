/*
 * Enumerates two certificate check outcomes, each with a fixed int code that intValue returns.
 */
package anetwork.channel.ssl.constant;

/**
 * 证书校验结果
 * @ClassName: CheckCert
 */
public enum CheckCert {
    USEABLE(0),
    NOT_USEABLE(-1),
    ;

    private int value;

    private CheckCert(int value){
        this.value = value;
    }

    public int intValue(){
        return this.value;
    }
}
