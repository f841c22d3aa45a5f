/*
 * Callback contract that supplies the URL to use when a request is retried.
 */
package anetwork.channel.persistent;

public interface IRetryCallback {

	/**
	 * 重试时使用的url
	 * @return
	 */
	public String getRetryURL();
	
}
