/*
 * Wraps the platform's default X509 trust manager, built from a given key store, and passes every
 * check to it unchanged.
 */
package com.alibaba.securitysdk.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the servers that the given key store trusts; with a null key store, the system's trusted
 * certificates.
 */
public class SDKX509TrustManager implements X509TrustManager {
	private final X509TrustManager mDefault;

	public SDKX509TrustManager(KeyStore keyStore) throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// init(null) makes the factory use the system's default trusted certificates.
		factory.init(keyStore);
		X509TrustManager found = null;
		// The first X509TrustManager the factory returns is used. If there is none, the
		// constructor throws IllegalStateException, so mDefault is never left null.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new IllegalStateException("no X509TrustManager");
		}
		mDefault = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mDefault.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Throws CertificateException when the chain is not trusted by the wrapped manager's key
		// store.
		mDefault.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return mDefault.getAcceptedIssuers();
	}
}
