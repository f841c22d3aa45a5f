/*
 * Builds and caches one process-wide TLS SSLContext. Its client key comes from a per-user PKCS12
 * store with a stored password, or else from a PKCS12 raw resource bundled with the app.
 * getSSLContext builds the context on first use and returns the cached one afterwards.
 * recreateSSLContext rebuilds it unconditionally, so a change in the stored user id or password
 * only takes effect after that call. Both paths go through createEasySSLContext, which pairs the
 * chosen key managers with an SDKX509TrustManager and turns any failure into a null context
 * instead of throwing, so callers must check for null.
 */
package com.alibaba.securitysdk.ssl;

import android.content.ContextWrapper;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.util.StringUtils;
import com.taobao.verify.Verifier;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Description: client certificate and server trust management handler
 * 
 */
public class SDKSSLContextHandler {
    /**
     * Context shared by getSSLContext and recreateSSLContext; it is null before the first build
     * and after any failed build.
     */
    private static SSLContext sslcontext = null;

    public SDKSSLContextHandler() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Builds a TLS context with the user's client certificate, or the bundled one if none is set.
     * @return SSLContext, null on failure
     */
    private static SSLContext createEasySSLContext() {
        SSLContext easySSLContext = null;
        try {
            easySSLContext = SSLContext.getInstance("TLS");

            // The same SDKX509TrustManager instance decides server trust in every branch below.
            SDKX509TrustManager easyTrustManager = new SDKX509TrustManager(null);
            TrustManager[] trustManagers = new TrustManager[] { easyTrustManager };
            String strUserId = SDKDbHelper.getInstance().getUserId();
            // The bundled certificate is used when the user id or the P12 password is missing;
            // isEmpty also counts whitespace-only values as missing. Only when both are present is
            // the per-user key store loaded.
            if (StringUtils.isEmpty(strUserId)) {
                easySSLContext.init(getLocalCert(), trustManagers, null);
            } else {
                String strP12Password = SDKDbHelper.getInstance().getP12Password();
                if (StringUtils.isEmpty(strP12Password)) {
                    easySSLContext.init(getLocalCert(), trustManagers, null);
                } else {
                    String strFileName = SDKGlobal.getInstance().getCertFileName();
                    // The store is read from the stream SDKDbHelper returns, and the password
                    // decrypts it.
                    KeyStore keyStore = getClientCertKeyStore(strFileName, strP12Password);
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
                    // The same password has to unlock both the PKCS12 container and the private
                    // key entry inside it, or init throws.
                    kmf.init(keyStore, strP12Password.toCharArray());
                    KeyManager[] keyManagers = kmf.getKeyManagers();
                    // Passing null as the random source lets JSSE use its default SecureRandom.
                    easySSLContext.init(keyManagers, trustManagers, null);
                }

            }
        } catch (Exception ex) {
            // Any exception, from a bad password to a missing key store, yields null rather than a
            // partly initialised context.
            easySSLContext = null;
            ex.printStackTrace();
        }
        return easySSLContext;
    }

    /**
     * Loads the bundled PKCS12 raw resource, found by name through SDKResource, and converts it to
     * key managers. Any failure returns null, which is then passed straight into SSLContext.init.
     */
    private static KeyManager[] getLocalCert() {
        KeyManager[] keyManagers = null;
        InputStream is = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            ContextWrapper contextWrapper = SDKGlobal.getInstance().getContextWrapper();
            is = contextWrapper.getResources().openRawResource(SDKResource.getRaw(contextWrapper, "alilang"));
            char[] pwd = "alilang".toCharArray();
            keyStore.load(is, pwd);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(keyStore, pwd);
            keyManagers = kmf.getKeyManagers();
        } catch (Exception e) {
            keyManagers = null;
            e.printStackTrace();
        } finally {
            // The stream is closed on both success and failure, and errors from close are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return keyManagers;
    }

    /**
     * load key store
     * @param strFile
     * @param strPwd
     * @return the key store, possibly not loaded if reading the file failed
     * @throws Exception
     */
    private static KeyStore getClientCertKeyStore(String strFile, String strPwd) throws Exception {
        // Only I/O errors are caught here. Other exceptions, such as a certificate or algorithm
        // error, propagate to createEasySSLContext, which converts them into a null context.
        KeyStore keyStore = null;
        InputStream is = null;
        try {

            keyStore = KeyStore.getInstance("PKCS12");
            is = SDKDbHelper.getInstance().getP12File();
            // If the stream is null, KeyStore.load initialises an empty store instead of throwing.
            keyStore.load(is, strPwd.toCharArray());

        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return keyStore;
    }

    /**
     * get ssl context
     * @return SSLContext
     */
    public static SSLContext getSSLContext() {
        // A failed build leaves the field null, so the next call tries again rather than returning
        // a cached failure.
        if (sslcontext == null) {
            sslcontext = createEasySSLContext();
        }
        return sslcontext;
    }

    /**
     * recreate SSLContext
     */
    public static void recreateSSLContext() {
        // Replaces the cached context even when the new build fails, in which case the cache
        // becomes null.
        sslcontext = createEasySSLContext();
    }

}
