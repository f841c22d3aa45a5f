/*
 * Validates and stores a server certificate bundle for a fixed domain. validate parses the bytes
 * into X.509 certificates and picks the one whose subject CN equals DOMAIN. It checks that
 * certificate's dates against the current time, then validates the whole list as a PKIX path
 * anchored at the platform's default trusted issuers. The first failing step is logged, reported
 * to statistics and ends the check with false. putCertificateions and getCertification write and
 * read the raw bytes in a CA.cert file under the app's files directory, and both are synchronized
 * on the class.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;

public class CertificationValiditor  {

	/**
	 * The subject CN that the certificate picked for the checks must carry.
	 */
	private static String DOMAIN = "m.shop.example";

	private static final String TAG = "ANet.CertificationValiditor";

	/**
	 * Steps run in order and stop at the first failure, so each report names exactly one cause.
	 * The date is checked only on the domain certificate, while the chain step covers every
	 * certificate in the list.
	 */
	public static Boolean validate(byte[] certs) {
		List<X509Certificate> certificates = getCertifications(certs);
		if (certificates == null) {
			reportErrorMsg("Certificate failed:byteToCert Failed");
			return false;
		}
		X509Certificate certificate = getCertificationByDomain(certificates,
				DOMAIN);
		if (certificate == null) {
			reportErrorMsg("Certificate failed:Domain Failed");
			return false;
		}
		TBSdkLog.i(TAG, "Certificate :Domain passed");
		boolean dateValidate = validateCertificateDate(certificate);
		if (!dateValidate) {
			reportErrorMsg("Certificate failed:Date Failed");
			return false;
		}

		TBSdkLog.i(TAG, "Certificate :Date passed");
		boolean certPath =  validateChain(certificates);
		if (!certPath) {
			reportErrorMsg("Certificate failed:Cert Path Failed");
			return false;
		}
		
		return true;
	}
  
	private static void reportErrorMsg(String error){
		try {
			TBSdkLog.e(TAG, error);
			Map<String,String> args = StatisticsUtil.getArgsMap(error,null);
			if (args != null) {
				// The report reuses the map built by StatisticsUtil and adds a fixed result code
				// and exception type. Any Throwable is swallowed, so reporting never changes the
				// validation result.
				args.put("resultCode",String.valueOf(-261));
				args.put("exceptionType", "rt");
				Statistics.commitNetworkException(args);
			}
		} catch (Throwable t) {
			
		}
	}
	
	public static synchronized boolean putCertificateions(byte[] certs,
			int secquece) {
		File file = getCertsFile();
	    // Returns whether FileUtil reports the write as done; the bytes are stored as given.
	    boolean ret = FileUtil.byteToFile(certs, file);
	    TBSdkLog.i(TAG, "写入证书:" + ret);
		return ret;
	}

	public static synchronized X509Certificate getCertification() {
		TBSdkLog.i(TAG, "[getCertifications]");
		X509Certificate certificate = null;
		File file = getCertsFile();
		byte[] certs = FileUtil.filetoByte(file);
		// When the read returns null, the method returns null. Parsed bytes with no DOMAIN
		// certificate also give null.
		if (certs != null) {
			List<X509Certificate> certificates = getCertifications(certs);
			certificate = getCertificationByDomain(certificates, DOMAIN);
		} else {
			TBSdkLog.w(TAG, "getCertification error certs:" + certs);
		}
		return certificate;
	}

	private static File getCertsFile() {
		File file = null;
		Context context = NetworkSdkSetting.context;
		// Returns null when NetworkSdkSetting.context is not yet set, so callers get no path
		// before the SDK has a context.
		if (context != null) {
			String base = context.getFilesDir().getAbsolutePath();
			String certFilePath = base + "/CA.cert";
			file = new File(certFilePath);
		} else {
			TBSdkLog.i(TAG, "context :" + context);
		}
		return file;
	}

	private static X509Certificate getCertificationByDomain(
			List<X509Certificate> certs, String domain) {
		X509Certificate cert = null;
		if (certs != null) {
			for (int i = 0; i < certs.size(); i++) {
				X509Certificate certificate = certs.get(i);
				if (certificate != null && certificate.getSubjectDN() != null) {
					String sdn = certificate.getSubjectDN().toString();
					if (sdn != null) {
						// The subject DN is split on commas, and each part is trimmed and compared
						// case-insensitively. For example, "cn=M.Shop.Example, O=Org" matches. The
						// first matching certificate in list order wins.
						for (String rdn : sdn.split(",")) {
							if (rdn.trim().equalsIgnoreCase("CN=" + domain)) {
								return certificate;
							}
						}
					}
				}
			}
		}
		return cert;
	}

	private static boolean validateCertificateDate(
			X509Certificate certificates) {
		boolean isCheck = false;
		if (certificates != null) {
			try {
				// Uses the device clock as is, with no server time offset, and returns false for a
				// null certificate.
				certificates.checkValidity(new Date());
				isCheck = true;
			} catch (CertificateExpiredException e) {
				isCheck = false;
				TBSdkLog.w(TAG, "CertificateExpiredException", e);
			} catch (CertificateNotYetValidException e) {
				isCheck = false;
				TBSdkLog.w(TAG, "CertificateNotYetValidException", e);
			}
		}
		return isCheck;
	}

	private static List<X509Certificate> getCertifications(byte[] certs) {
		InputStream is = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			is = new ByteArrayInputStream(certs);
			// generateCertificates reads every certificate in the stream. The result is used only
			// if the returned collection is a List; otherwise null is returned, just as for a
			// parse failure.
			Collection<? extends Certificate> certificates = cf
					.generateCertificates(is);
			if (certificates != null) {
				List<X509Certificate> tCertificates = null;
				if (certificates instanceof List<?>) {
					tCertificates = (List<X509Certificate>) certificates;
				}
				return tCertificates;
			} else {
				return null;
			}
		} catch (CertificateException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
				is = null;
			}
		}
		return null;
	}
	
	// 是否是自签名
	private static boolean isSelfSigned(X509Certificate cert)
			throws CertificateException, NoSuchAlgorithmException,
			NoSuchProviderException {
		// A certificate counts as self-signed when its signature verifies with its own public key.
		boolean isSelfSigned = isSignedByCertification(cert, cert);
		return isSelfSigned;
	}

	// 是否被其他证书所签名
	private static boolean isSignedByCertification(X509Certificate cert,
			X509Certificate caCert) throws CertificateException,
			NoSuchAlgorithmException, NoSuchProviderException {
		boolean isSignedBy = false;// 是否被签名
		// A signature or key mismatch yields false; other verify failures reach the caller as the
		// declared exceptions.
		try {
			PublicKey key = caCert.getPublicKey();
			cert.verify(key);
			isSignedBy = true;
		} catch (SignatureException e) {
			isSignedBy = false;
		} catch (InvalidKeyException e) {
			isSignedBy = false;
		}
		return isSignedBy;
	}

	private static X509Certificate[] getAcceptedIssuersCerts() {
		X509Certificate[] certificates = null;
		try {
			X509TrustManager m_defaultMgr = null;
			// A fresh default trust manager is fetched on every call: the first X509TrustManager
			// from the factory initialised with the system key store. Any failure gives null.
			if (m_defaultMgr == null) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore)null);
				TrustManager tms[] = tmf.getTrustManagers();
				for(int i=0;i<tms.length;i++){
					if(tms[i] instanceof X509TrustManager){
						m_defaultMgr = (X509TrustManager) tms[i];
						break;
					}
				}
			}
			if (m_defaultMgr != null) {
				certificates = m_defaultMgr.getAcceptedIssuers();
			}
		} catch (Exception e) {
			TBSdkLog.w(TAG, "", e);
		}
		return certificates;
	}
	
	private static Boolean validateChain(CertPath certPath) {
		Boolean valid = false;
		try {

			X509Certificate[] trustedCerts = getAcceptedIssuersCerts();

			ArrayList<TrustAnchor> turAnchors = new ArrayList<TrustAnchor>();

			if (trustedCerts != null) {
				for (int i = 0; i < trustedCerts.length; i++) {
					turAnchors.add(new TrustAnchor(trustedCerts[i], null));
				}
			}

			// With no accepted issuers the anchor set is empty, which makes the PKIXParameters
			// constructor throw, so validation ends with false.
			PKIXParameters params = new PKIXParameters((Set<TrustAnchor>) (new HashSet<TrustAnchor>(turAnchors)));

			// Revocation checking is off for this validator. The ocsp.enable property set next is
			// JVM-wide and stays set after this call.
			params.setRevocationEnabled(false);

			Security.setProperty("ocsp.enable", "true");

			CertPathValidator certPathValidator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
			PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) certPathValidator.validate(certPath, params);
			// A path that fails validation throws and is caught below, so reaching here with a
			// result means the path chains to one of the anchors.
			if (result != null) {
				valid = true;
			}
		} catch (Exception e) {
			TBSdkLog.w(TAG, "validateChain exception", e);
		}
		return valid;
	}
	  
	public static Boolean validateChain(List<X509Certificate> certs){
			Boolean b;
	    	try{
	    		CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    		// List order becomes path order, so the certificates are expected leaf first. A
	    		// list that cannot form a path returns false.
	    		CertPath certPath = cf.generateCertPath(certs);
	    		b = validateChain(certPath);
	    	}catch(Exception e){
	    		TBSdkLog.w(TAG,"Certificateion Validator error", e);
	    		b = false;
	    	}
			return b;
		}
}
