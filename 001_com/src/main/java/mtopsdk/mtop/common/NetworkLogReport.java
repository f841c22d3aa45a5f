/*
 * Reports network exceptions by uploading a log file with a small parameter map, but only for a
 * random share of calls and at most three times per process. reportNetworkInfo decides under the
 * class lock whether to report, counts the report and submits a task. That task calls
 * reportLogInfo, which asks NetworkInfo for a network summary and, in its callback, logs the
 * summary and uploads the map. The static counter and the two config snapshots are shared by both
 * steps.
 */
package mtopsdk.mtop.common;

import anetwork.channel.NetworkInfo;

import com.pnf.dex2jar0;
import com.taobao.tlog.adapter.TLogFileUploader;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

/**
 * 网络异常上报 
 */
public class NetworkLogReport {
    private static final String TAG                           = NetworkLogReport.class.getSimpleName();
    /**
     * This counts reports that have taken an upload slot. It is only lowered when building a
     * report fails before the upload, so after
     * mMaxCallNumber (3) no further reports are made for the life of the process.
     */
    private static int          mCallNumber                   = 0; ;
    private static final int    mMaxCallNumber                = 3;
    /**
     * Refreshed from RemoteConfig on each call that still has a slot, and read as a percentage
     * chance of reporting.
     */
    private static int          mTlogUploadThreshold          = 5;
    private static boolean      isTlogUploadSwitchOpen        = true;

    public NetworkLogReport() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    /**
     * 网络异常上报
     * 
     * @param exceptiontype 异常类型
     * @param exceptionmsg  上报信息          
     */
    public static void reportNetworkInfo(String exceptiontype,String exceptionmsg){
            // Checking and incrementing mCallNumber under one lock keeps concurrent callers from
            // taking more than mMaxCallNumber slots.
            synchronized (NetworkLogReport.class) {
            if(mCallNumber < mMaxCallNumber){
                isTlogUploadSwitchOpen = SwitchConfig.getInstance().isGlobalTlogUploadSwitchOpen();
                mTlogUploadThreshold = RemoteConfig.getInstance().tlogUploadThreshold;
                // (int)(Math.random() * 100) is a whole number from 0 to 99, so a threshold of 5
                // passes for 0 through 4, a 5% chance; a threshold of 0 or less never passes and
                // 100 or more always does.
                if (isTlogUploadSwitchOpen && (mTlogUploadThreshold > (int) (Math.random() * 100))) {
                    // 提交Report 的异步任务
                    Runnable reportLogTask = new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }

                        @Override
                        public void run() {
                            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                            reportLogInfo(exceptiontype,exceptionmsg);
                        }
                    };
                    // The slot is counted before the task runs, so a fourth qualifying call is
                    // refused even if earlier uploads have not finished yet.
                    mCallNumber++;
                    MtopSDKThreadPoolExecutorFactory.submit(reportLogTask);
                } 
        } 
            }
    }
    
    /**
     * Runs inside the submitted task, and the upload happens later in the NetworkInfo callback, so
     * an Exception there is caught in that callback and never reaches the caller of
     * reportNetworkInfo.
     */
    private static void reportLogInfo(final String exceptiontype,final String exceptionmsg){
            NetworkInfo.getNetworkInfo(SDKConfig.getInstance().getGlobalContext(), new NetworkInfo.NetworkInfoListener() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void onFinished(final String result) {
                    dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                    boolean reached = false;
                    try {
                        
                        final Map<String, Object> params = new HashMap<String, Object>();
                        params.put("type", "EXCEPTION");// 这里是类型，写 EXCEPTION 就好了
                        params.put("appkey", SDKConfig.getInstance().getGlobalAppKey());
                        params.put("version", SDKConfig.getInstance().getGlobalAppVersion());
                        params.put("utdid", SDKConfig.getInstance().getGlobalUtdid());
                        // 下面是 EXCEPTION 类型额外加的参数。
                        params.put("sdkName", "mtop");
                        params.put("sdkVersion", "1.5.6.16");
                        params.put("exceptionType", exceptiontype);
                        params.put("exceptionMsg", exceptionmsg);
                        // The network summary from NetworkInfo goes only to the error log, not
                        // into the upload parameters.
                        TBSdkLog.e(TAG,result);
                        // The slot is taken when the task is submitted, so a failed upload still
                        // uses it up. An exception thrown while building params gives the slot
                        // back.
                        reached = true;
                        TLogFileUploader.uploadLogFile(SDKConfig.getInstance().getGlobalContext(), params);
                    } catch (Exception e) {
                        if (!reached) {
                            synchronized (NetworkLogReport.class) {
                                mCallNumber--;
                            }
                        }
                        StringBuilder log = new StringBuilder();
                        log.append("[reportNetworkInfo]parse uploadLogFile error,isTlogUploadSwitchOpen=");
                        // These are the values last stored by reportNetworkInfo, which a later
                        // call may have refreshed since this task was submitted.
                        log.append(isTlogUploadSwitchOpen).append(",mTlogUploadThreshold=")
                                .append(mTlogUploadThreshold);
                        TBSdkLog.e(TAG,log.toString());
                    }
                }
            });
        }
}
