// Stand-in for the staff login SDK's service registry: the auth and certificate services over
// one HTTP client.
package com.alibaba.securitysdk.http;

public class SDKServiceManager {
    private static AuthService sAuthService;
    private static CertificateService sCertificateService;

    public static synchronized void init() {
        if (sAuthService == null) {
            HttpServiceClient client = new HttpServiceClient();
            sAuthService = new AuthService(client);
            sCertificateService = new CertificateService(client);
        }
    }

    public static AuthService getAuthService() {
        init();
        return sAuthService;
    }

    public static CertificateService getCertificateService() {
        init();
        return sCertificateService;
    }
}
