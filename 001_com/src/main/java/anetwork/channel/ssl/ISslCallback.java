package anetwork.channel.ssl;

import java.security.cert.X509Certificate;

/**
 * Lets a request decide on a server certificate chain that the system trust did not accept.
 */
public interface ISslCallback {

    /** @return true to accept the chain */
    boolean onCertificateCheck(String host, X509Certificate[] chain);
}
