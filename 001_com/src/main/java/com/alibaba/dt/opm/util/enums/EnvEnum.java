/*
 * Deployment environments ONLINE, PREPARE and DAILY, each holding an int mode code: 0, 1 or 2.
 */
package com.alibaba.dt.opm.util.enums;

public enum EnvEnum {
    ONLINE(0),
    PREPARE(1),
    DAILY(2);

    public int getEnvMode() {
        return envMode;
    }

    public void setEnvMode(int envMode) {
        this.envMode = envMode;
    }

    private int envMode;

    EnvEnum(int envCode) {
        this.envMode = envCode;
    }

}
