package com.taobao.accs.ut.statistics;

/**
 * A statistic that reports itself to UT once it is complete.
 */
public interface UTInterface {

    void commitUT();
}
