/*
 * Counts requests for one channel. update is called once per finished request and increments the
 * call count. On success it also updates the success count, shortest and longest time, and running
 * average; on failure it increments the failure count. It then logs the whole state.
 */
package anetwork.channel.monitor;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.statist.StatisticData;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络统计
 */
public class NetworkQuality {

    private static final String TAG = "ANet.NetworkQuality";

    ConnTypeEnum connType;

    /**
     * 调用次数
     */
    public long mCallTime;

    /**
     * 成功次数
     */
    public long mSuccessTime;

    /**
     * 失败次数
     */
    public long mFailedTime;

    /**
     * 最短调用时间
     */
    public long mShortestTime = Long.MAX_VALUE;

    /**
     * 最长调用时间
     */
    public long mLongestTime = 0;

    /**
     * 平均速度
     */
    public long mAverageSpeed;

    public NetworkQuality(ConnTypeEnum connType) {
        this.connType = connType;
    }

    public void update(StatisticData statData) {

        mCallTime += 1;

        if (statData.isRequestSuccess) {

            mSuccessTime += 1;

            long costTime = statData.oneWayTime_AEngine;

            // Because the shortest time starts at Long.MAX_VALUE, the first success always sets
            // it.
            if (mShortestTime > costTime) {
                mShortestTime = costTime;
            }
            if (mLongestTime < costTime) {
                mLongestTime = costTime;
            }
            // Running mean of totalSize over successful calls. For example, sizes 1000 then 2000
            // give 1000, then (2000+1*1000)/2 = 1500. Integer division truncates any remainder.
            mAverageSpeed = (statData.totalSize+(mSuccessTime-1)*mAverageSpeed)/mSuccessTime;

        } else {

            mFailedTime += 1;

        }

        TBSdkLog.i(TAG, this+"");
    }

    @Override
    public String toString() {
        return "协议 :"+connType+"  调用数  :"+mCallTime+"  成功数  :"+mSuccessTime+"  失败数  :"+mFailedTime+"  最短时间="+mShortestTime+"  最长时间  :"+mLongestTime+"  平均速度:"+mAverageSpeed;
    }

}
