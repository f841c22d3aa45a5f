/*
 * Queries the merged config index through a synchronous MTOP GET, passing the client's app index
 * and version index versions, and parses the returned data string as JSON into an IndexDO.
 * Failures come back as null with the inherited error code, message and success fields set to show
 * which step failed.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.IndexInputDO;
import com.taobao.orange.model.IndexMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class IndexRequest extends ORequest<IndexDO> {
    private static final String TAG = "IndexRequest";
    public String mClientAppIndexVersion;
    public String mClientVersionIndexVersion;

    public IndexRequest(String clientAppIndexVersion, String clientVersionIndexVersion) {
        mClientAppIndexVersion = clientAppIndexVersion;
        mClientVersionIndexVersion = clientVersionIndexVersion;
    }

    @Override
    public IndexDO syncRequest() {
        IndexInputDO inputDO = new IndexInputDO();
        inputDO.clientAppIndexVersion = mClientAppIndexVersion;
        inputDO.clientVersionIndexVersion = mClientVersionIndexVersion;
        // Blocks until MTOP returns, so it belongs on a worker thread such as those from
        // OThreadPoolExecutorFactory.
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(inputDO, null).reqMethod(MethodEnum.GET).syncRequest();
        if (response.isApiSuccess()) {
            // Marked successful once the API succeeds. A later exception sets it back to false,
            // but a null converted output keeps it true and sets code 8000.
            mIsSucess = true;
            try {
                BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(response, IndexMtopResponse.class);
                if (outputDo != null) {
                    // The data field is expected to hold the index as a JSON string; a non-String
                    // value or malformed JSON throws and is reported as 8001.
                    String result = (String) outputDo.getData();
                    IndexDO appindexDO = JSON.parseObject(result, IndexDO.class);

                    if (OLog.isPrintLog(OLog.Level.I)) {
                        OLog.i(TAG, "syncRequest", "appindexDO", appindexDO.toString());
                    }
                    return appindexDO;
                } else {
                    // Conversion gave no output object, so 8000 is recorded and null is returned.
                    mErrorCode = 8000;
                    OLog.e(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception e) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = e.toString();
                OLog.e(TAG, "[syncRequest] String value to IndexDO failed", e);
            }
        } else {
            // On API failure the MTOP response code is used as the error code, and the message
            // packs the response code, retCode and retMsg together with no separators.
            mErrorCode = response.getResponseCode();
            StringBuffer sb = new StringBuffer();
            sb.append("mtopResCode=").append(mErrorCode).append("retCode=").append(response.getRetCode()).append("retMsg=").append(response.getRetMsg());
            mErrorMsg = sb.toString();
            OLog.e(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }
        return null;
    }
}
