/*
 * Maps connection kinds to integer codes 1 to 3; setConnType changes the code for every user of
 * that constant.
 */
package anetwork.channel.entity;

public enum ConnTypeEnum
{
    HTTP(1),
    SPDY(2),
    ACCS(3);


    private int connType;

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    ConnTypeEnum(int cType) {
        this.connType = cType;
    }
}
