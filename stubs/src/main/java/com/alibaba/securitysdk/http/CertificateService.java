// Stand-in for the staff login SDK's certificate service: applies for the device certificate.
package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.model.CertificateBean;
import com.alibaba.securitysdk.util.SDKEnviroment;

public class CertificateService {
    private final HttpServiceClient mClient;

    CertificateService(HttpServiceClient client) {
        mClient = client;
    }

    public void downloadCertificate(String accessToken, String mac, String androidVersion, String model, String umid,
                                    Callback<CertificateBean> cb) {
        mClient.enqueue(SDKEnviroment.getInstance().m_strCertDownloadUrl, AuthService.params("accessToken", accessToken,
                "mac", mac, "androidVersion", androidVersion, "model", model, "umid", umid), CertificateBean.class, cb);
    }
}
