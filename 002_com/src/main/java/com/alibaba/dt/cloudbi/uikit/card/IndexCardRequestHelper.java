/*
 * Fetches the values for an index card in one or two network steps and hands them to a
 * RequestCallback. requestData posts mBody and reads the reply's "type": any type other than
 * QUERY_ID carries the "result" inline, while QUERY_ID starts a second call for that id through
 * NetworkUtil.pollingEnqueue, whose callback only acts once "queryStatus" reads SUCCESS. Both
 * paths end in onResult, which parses the result text as a JSON string array. Parse errors and
 * network failures go to onError instead.
 */
package com.alibaba.dt.cloudbi.uikit.card;

import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.uikit.biz.api.UiComponentDataApi;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestBodyBO;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexCardRequestHelper {
    private static final String QUERY_STATUS_SUCCESS = "SUCCESS";
    private static final String TYPE_QUERY_ID = "QUERY_ID";

    /**
     * These public fields are read each time requestData runs, so a caller can reassign them
     * between requests and reuse the helper.
     */
    public String mProjectId;
    public String mCubeId;
    public String mReportIdOrDashboardId;
    public UiIndexCardRequestBodyBO mBody;

    private final UiComponentDataApi mApi;
    private RequestCallback mCallback;

    /**
     * The calls in flight are held so cancelRequest can stop them. They are null when no call is
     * pending.
     */
    private Call<String> mIndexCardQueryIdCall = null;
    private Call<String> mIndexCardResultCall = null;

    public IndexCardRequestHelper(String projectId, String cubeId, String reportIdOrDashboardId, UiIndexCardRequestBodyBO body, @NonNull RequestCallback callback) {
        this.mProjectId = projectId;
        this.mCubeId = cubeId;
        this.mReportIdOrDashboardId = reportIdOrDashboardId;
        this.mBody = body;
        this.mCallback = callback;
        mApi = NetworkUtil.getRestfulApi(UiComponentDataApi.class);
    }


    public void requestData() {
        // Drops both calls from any earlier request before starting a new chain, so one helper
        // drives at most one query at a time.
        cancelRequest();

        mIndexCardQueryIdCall = mApi.getIndexCardQueryIdWithBatch(this.mProjectId, this.mCubeId, mReportIdOrDashboardId, mBody);
        NetworkUtil.enqueue(mIndexCardQueryIdCall, mIndexCardQueryIdCallback);
    }


    public void cancelRequest() {
        if (mIndexCardQueryIdCall != null) {
            mIndexCardQueryIdCall.cancel();
            mIndexCardQueryIdCall = null;
        }
        if (mIndexCardResultCall != null) {
            mIndexCardResultCall.cancel();
            mIndexCardResultCall = null;
        }
    }

    /**
     * The result must be JSON array text: "[\"12\",\"3.4\"]" becomes ["12","3.4"]. Any exception
     * while parsing is reported through onError, and onSucess is then not called.
     */
    private void onResult(String data) {
        List<String> dataList;
        try {
            dataList = JSON.parseArray(data, String.class);
        } catch (Exception e) {
            mCallback.onError(e);
            return;
        }
        mCallback.onSucess(dataList);
    }

    private Callback<String> mIndexCardQueryIdCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            JSONObject json;
            try {
                // Only JSONException is caught here. A body that parses to nothing leaves json
                // null and is reported as onError(null).
                json = JSON.parseObject(response.body());
            } catch (JSONException e) {
                mCallback.onError(e);
                return;
            }
            if (json == null) {
                mCallback.onError(null);
            } else {
                String type = json.getString("type");

                // A query id means the result is computed asynchronously and has to be polled for
                if (!TYPE_QUERY_ID.equals(type)) {
                    String result = json.getString("result");
                    onResult(result);
                } else {
                    String queryId = json.getString("indexQueryId");
                    // The polled call is stored so cancelRequest can also stop the second step.
                    mIndexCardResultCall = NetworkUtil.pollingEnqueue(
                            mApi.getIndexCardResultByQueryId(mProjectId, queryId),
                            mIndexCardResultCallback
                    );
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            mCallback.onError(t);
        }
    };

    private Callback<String> mIndexCardResultCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            JSONObject json;
            try {
                json = JSON.parseObject(response.body());
            } catch (JSONException e) {
                mCallback.onError(e);
                return;
            }
            if (json == null) {
                // A reply that parses to null is dropped without telling the callback.
                return;
            }
            // Any status other than SUCCESS is ignored and the call is left in place, so no
            // callback fires for that reply.
            if (QUERY_STATUS_SUCCESS.equals(json.getString("queryStatus"))) {
                // The call is cancelled once a final result arrives, before the data is handed on.
                call.cancel();
                String result = json.getString("result");
                onResult(result);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The call is cancelled on failure as well, then the error is reported.
            call.cancel();
            mCallback.onError(t);
        }
    };

    /**
     * Receives either the parsed list or the failure. onError may be given null.
     */
    public interface RequestCallback {
        void onSucess(List<String> list);

        void onError(Throwable t);
    }
}
