package com.taobao.update.datasource;

/**
 * Names and values the update SDK shares with its host and its remote config.
 */
public class UpdateConstant {

    /** the remote config group of the update SDK */
    public static final String UPDATE_CONFIG_GROUP = "client_update_config";

    /** remote config key of the update frequency: 1 high, 2 middle, 3 low */
    public static final String UPDATE_FREQUENCY = "update_frequency";

    /** update data fetched again on every check */
    public static final int HIGHTIME = 1;
    /** update data fetched again after 30 minutes */
    public static final int MIDTIME = 2;
    /** update data fetched again after a day */
    public static final int LOWTIME = 3;

    /** update data that came from a scanned code (a developer's update) */
    public static final String SCAN = "scan";
    /** update data that came from the update server */
    public static final String MTOP = "mtop";

    private UpdateConstant() {
    }
}
