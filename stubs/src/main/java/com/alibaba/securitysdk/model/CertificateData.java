// Stand-in for the staff login SDK's device certificate: a PKCS12 file (Base64) and its password.
package com.alibaba.securitysdk.model;

public class CertificateData {
    private String p12_pwd;
    private String p12_file;

    public String getP12_pwd() {
        return p12_pwd;
    }

    public String getP12_file() {
        return p12_file;
    }
}
