/*
 * Downloads one namespace's config through a synchronous MTOP GET and parses the returned data
 * string as JSON into a ConfigDO. The result and the inherited error fields tell the caller
 * whether the API call, the conversion or the parsing failed.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.NameSpaceInputDO;
import com.taobao.orange.model.NameSpaceMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class ConfigRequest extends ORequest<ConfigDO> {
    private static final String TAG = "ConfigRequest";
    public String mName;
    public String mVersion;

    public ConfigRequest(String name, String version) {
        mName = name;
        mVersion = version;
    }

    @Override
    public ConfigDO syncRequest() {
        NameSpaceInputDO inputDO = new NameSpaceInputDO();
        inputDO.name = mName;
        inputDO.version = mVersion;
        // A blocking call; the namespace name and version travel as request parameters through
        // NameSpaceInputDO.
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(inputDO, null).reqMethod(MethodEnum.GET).syncRequest();
        if (response.isApiSuccess()) {
            // Success is set as soon as the API reports success, before conversion. It is reset to
            // false only if an exception follows, so a null output still leaves isSuccess true
            // together with code 8000.
            mIsSucess = true;
            try {
                BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(response, NameSpaceMtopResponse.class);
                if (outputDo != null) {
                    // The data is cast to String and parsed; a bad cast or bad JSON throws and is
                    // caught below as 8001.
                    String result = (String) outputDo.getData();
                    ConfigDO configDO = JSON.parseObject(result, ConfigDO.class);

                    if (OLog.isPrintLog(OLog.Level.I)) {
                        OLog.i(TAG, "[syncRequest]", "configDO", configDO.toString());
                    }
                    return configDO;
                } else {
                    mErrorCode = 8000;
                    OLog.i(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception e) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = e.toString();
                OLog.e(TAG, "[syncRequest] String value to ConfigDO failed", e);
            }
        } else {
            // The MTOP response code becomes the error code. The message joins the fields with no
            // separators, giving for example mtopResCode=…retCode=…retMsg=….
            mErrorCode = response.getResponseCode();
            StringBuffer sb = new StringBuffer();
            sb.append("mtopResCode=").append(mErrorCode).append("retCode=").append(response.getRetCode()).append("retMsg=").append(response.getRetMsg());
            mErrorMsg = sb.toString();
            OLog.i(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }
        return null;
    }
}
