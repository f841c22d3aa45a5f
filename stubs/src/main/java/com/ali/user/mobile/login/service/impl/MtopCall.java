// Stand-in part of the login SDK's remote calls: sends one API of the login gateway through the
// mtop SDK and reads the answer's data, failing with an RpcException when the gateway refuses.
package com.ali.user.mobile.login.service.impl;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopCall {
    public static <T> T call(IMTOPDataObject request, Class<T> type) {
        MtopResponse response = Mtop.instance(DataProviderFactory.getApplicationContext())
                .build(request, DataProviderFactory.getDataProvider().getTTID()).reqMethod(MethodEnum.POST).syncRequest();
        if (response.isNetworkError()) {
            throw new RpcException(-1, response.getRetCode());
        }
        JSONObject answer = response.getBytedata() == null ? null : JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8));
        if (!response.isApiSuccess() || answer == null) {
            throw new RpcException(-2, response.getRetCode());
        }
        return JSON.toJavaObject(answer.get("data"), type);
    }
}
