/*
 * Talks to the remote debugging service through the Mtop SDK: it fetches status data, fetches task
 * commands, and posts task results. Each call wraps its arguments in a request object with the
 * payload encrypted, then builds the request on an Mtop instance chosen by the stored TTID. The
 * two queries block for the reply and decode the string nested at data.data. The result post is
 * sent asynchronously to a listener the caller supplies. The context and TTID are shared by every
 * call on the single instance.
 */
package com.taobao.tao.log.query;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogUtils;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class RemoteDebugBusiness {

    private static final String TAG = RemoteDebugBusiness.class.getSimpleName();
    private String mTTID = null;
    private Context mContext = null;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RemoteDebugBusiness mInstance = null;

    private RemoteDebugBusiness(Context context, String ttid) {
        this.mContext = context;
        this.mTTID = ttid;
    }

    /**
     * Only the first call's context and ttid are used. Later arguments are ignored, so setTTID is
     * the way to change the TTID afterwards.
     */
    public static RemoteDebugBusiness getInstance(Context context, String ttid) {
        if (mInstance == null) {
            mInstance = new RemoteDebugBusiness(context, ttid);
        }
        return mInstance;
    }

    public void setTTID(String ttid) {
        this.mTTID = ttid;
    }

    /**
     * 取终端上报的数据
     */
    public String queryTraceStatusInfo(String appVersion, String appKey, String jsonData) {

        MtopResponse response = null;
        String dataToResponse = null;
        //初始化请求对象
        TaskStatusRequest request = new TaskStatusRequest();

        request.setAppVersion(appVersion);
        request.setAppKey(appKey);
        request.setData(TLogUtils.encrypt(jsonData));

        //请求构建器
        MtopBuilder builder = null;

        // With no TTID, the default Mtop instance is used with a fixed fallback identifier.
        // Otherwise the instance keyed by the TTID is used, with the TTID also passed as the
        // identifier.
        if (TextUtils.isEmpty(mTTID)) {
            builder = Mtop.instance(mContext).build(request, "600000");
        } else {
            builder = Mtop.instance(mContext, mTTID).build(request, mTTID);
        }

        builder.reqMethod(MethodEnum.GET);

        //请求服务端，并返回response
        response = builder.syncRequest();

        //判断是否调用成功
        if (response.isApiSuccess()) {
            //转换为string，此处使用fastjson
            JSONObject singleResultJsonObj = JSON.parseObject(new String(response.getBytedata()));
            // The reply body has the shape {"data": {"data": "..."}}. If either level is missing,
            // the result stays null.
            if (singleResultJsonObj != null) {
                JSONObject jsonToParse = singleResultJsonObj.getJSONObject("data");
                if (jsonToParse != null) {
                    String jsonString = jsonToParse.getString("data");

                    // The inner string goes through TLogUtils.decode before it is returned.
                    dataToResponse = TLogUtils.decode(jsonString);
                }
            }

        } else {
            // A failure only logs a category and returns null. This method has no try block, so
            // exceptions from the SDK or from JSON parsing reach the caller.
            if (response.isSessionInvalid()) {
                Log.d(TAG, "response isSessionInvalid");
            } else if (response.isSystemError()
                    || response.isNetworkError()
                    || response.isExpiredRequest()
                    || response.is41XResult()
                    || response.isApiLockedResult()
                    || response.isMtopSdkError()) {
                Log.d(TAG, "response result = wrong known");
            } else {
                Log.d(TAG, "response unexpect wrong");
            }
        }

        return dataToResponse;
    }

    /**
     * 取指令数据
     */
    public String queryTaskInfo(String appVersion, String appKey, String data) {

        // Follows the same flow as queryTraceStatusInfo, but any exception is caught and turned
        // into null, and a failed call returns null at once.
        MtopResponse response = null;
        try {
            String dataToResponse = null;
            //初始化请求对象
            GetTaskRequest request = new GetTaskRequest();

            request.setAppVersion(appVersion);
            request.setAppKey(appKey);
            request.setData(TLogUtils.encrypt(data));

            //请求构建器
            MtopBuilder builder = null;

            if (TextUtils.isEmpty(mTTID)) {
                builder = Mtop.instance(mContext).build(request, "600000");
            } else {
                builder = Mtop.instance(mContext, mTTID).build(request, mTTID);
            }

            builder.reqMethod(MethodEnum.GET);

            //请求服务端，并返回response
            response = builder.syncRequest();

            //判断是否调用成功
            if (response.isApiSuccess()) {
                //转换为string，此处使用fastjson
                JSONObject singleResultJsonObj = JSON.parseObject(new String(response.getBytedata()));
                if (singleResultJsonObj != null) {
                    JSONObject jsonToParse = singleResultJsonObj.getJSONObject("data");
                    if (jsonToParse != null) {
                        String jsonString = jsonToParse.getString("data");
                        dataToResponse = TLogUtils.decode(jsonString);
                    }
                }

            } else {
                // A session-invalid reply is not logged here, unlike in queryTraceStatusInfo.
                if (response.isSessionInvalid()) {
                } else if (response.isSystemError()
                        || response.isNetworkError()
                        || response.isExpiredRequest()
                        || response.is41XResult()
                        || response.isApiLockedResult()
                        || response.isMtopSdkError()) {
                    Log.d(TAG, "response result = wrong known");
                } else {
                    Log.d(TAG, "response unexpect wrong");
                }
                return null;
            }

            return dataToResponse;
        } catch (Exception e) {
        }

        return null;

    }

    /**
     * tlog回传执行结果
     */
    public void responseTask(String appVersion, String appKey, String dataString, MtopCallback.MtopFinishListener callback) {

        //初始化请求对象
        PutTaskResRequest request = new PutTaskResRequest();

        // Posts the result asynchronously with POST. This method returns at once, and the outcome
        // arrives only through the callback.
        request.setAppVersion(appVersion);
        request.setAppKey(appKey);
        request.setData(TLogUtils.encrypt(dataString));

        //请求构建器
        MtopBuilder builder = null;

        if (TextUtils.isEmpty(mTTID)) {
            builder = Mtop.instance(mContext).build(request, "600000");
        } else {
            builder = Mtop.instance(mContext, mTTID).build(request, mTTID);
        }

        builder.reqMethod(MethodEnum.POST);

        builder.addListener(callback).asyncRequest();
    }

}
