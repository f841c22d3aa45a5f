/*
 * Checks server certificate chains with the platform's default X.509 trust manager, but judges
 * validity dates against the device clock shifted by the server time offset from XState. The
 * constructor takes the first X509TrustManager from the default TrustManagerFactory, initialised
 * with the system key store. checkServerTrusted checks every certificate's dates itself and then
 * delegates, while getAcceptedIssuers passes straight through. Client certificates are not
 * checked.
 */
package anetwork.channel.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

public class ANetX509TrustManager implements X509TrustManager {

	private static final String TAG = "ANetX509TrustManager";

	/**
	 * Set to the first X509 manager found; it stays null if the factory returns none.
	 */
	X509TrustManager myX509TrustManager;
	
	public ANetX509TrustManager() throws Exception{
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore)null);
		TrustManager tms[] = tmf.getTrustManagers();
		for(int i=0;i<tms.length;i++){
			if(tms[i] instanceof X509TrustManager){
				myX509TrustManager = (X509TrustManager) tms[i];
				break;
			}
		}
	}
	
	 public void checkClientTrusted( java.security.cert.X509Certificate[] chain,
			 String authType ) throws CertificateException { 
		//no support client certification
	 }
	 
	 public void checkServerTrusted( java.security.cert.X509Certificate[] chain,
			 String authType ) throws CertificateException {
		Calendar calendar = Calendar.getInstance();

		// The offset is in seconds, and a value that cannot be parsed is logged and treated as 0.
		// For example, "30" moves the check time 30 s ahead.
		long time_offset = 0;
		String t_offset = XState.getTimeOffset();
		if (StringUtils.isNotBlank(t_offset)) {
			try {
				time_offset = Long.parseLong(t_offset);
			} catch (NumberFormatException e) {
				TBSdkLog.e(TAG, "[getTimeOffset] parse t_offset failed");
			}
		}
		
		calendar.add(Calendar.SECOND, (int) time_offset);
		Date date = calendar.getTime();

		for (int i = 0; i < chain.length; i++) {
			// Any certificate outside its validity window at the adjusted time throws here, before
			// delegation.
			chain[i].checkValidity(date);// check date
		}
		
		try {
			myX509TrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			// date was already checked above with the time offset,
			// so a validity error in the cause chain is accepted
			TBSdkLog.w(TAG, "CertificateException", e);
			// Only the causes nested under the thrown exception are examined, down to the deepest
			// one; any other failure is rethrown unchanged.
			Throwable cause = e;
			while (cause.getCause() != null) {// search the whole chain
				cause = cause.getCause();
				if (cause instanceof CertificateExpiredException
						|| cause instanceof CertificateNotYetValidException) {
					return; // return directly
				}
			}
			throw e;
		}
	}
	
	public X509Certificate[] getAcceptedIssuers() {
		return myX509TrustManager.getAcceptedIssuers();
	}
}
