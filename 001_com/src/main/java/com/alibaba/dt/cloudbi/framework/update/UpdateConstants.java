/*
 * Keys for looking up the main and dynamic entries in the update list.
 */
package com.alibaba.dt.cloudbi.framework.update;

public class UpdateConstants {
    /** 主升级 */
    public static final String UPGRADE_TYPE_MAIN = "main";

    /** 动态升级 */
    public static final String UPGRADE_TYPE_DYNAMIC = "dynamic";

    private UpdateConstants(){}
}
