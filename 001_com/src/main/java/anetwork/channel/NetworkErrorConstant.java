/*
 * Defines the status codes of the network channel, 200 for success and negative values for
 * failures. It also keeps a static table that maps each code to a Chinese description. The table
 * is filled once in the static initializer when the class loads, and getErrMsg only reads it.
 */
package anetwork.channel;

import android.util.SparseArray;

import com.taobao.verify.Verifier;

public class NetworkErrorConstant {
	
	/**
	 * 成功返回
	 */
	public static final int HTTP_SC_OK                       =  200;
	
	/**
	 * 网络错误
	 */
	public static final int API_NETWORK_ERROR                 = -1;
	/**
	 * 无网络连接
	 */
	public static final int API_NO_NETWORK_ERROR              = -2;
	/**
	 * 证书校验失败
	 */
	public static final int API_SSL_CERTIFICATE_ERROR         = -3;
	/**
	 * 读取返回数据失败
	 */
	public static final int API_READ_RESPONSE_ERROR           = -4;
	/**
	 * 请求被取消
	 */
	public static final int API_CONN_CANCEL                   = -5;
	/**
	 * 错误的URL
	 */
	public static final int API_URL_ERROR                     = -6;
	/**
	 * 某种原因重试多次，尝试换一种框架再次请求
	 */
	public static final int API_SPDY_RETRY_ERROR              = -7;
	/**
	 * SPDY请求失败,降级
	 */
	public static final int API_SPDY_PROTOCOL_ERROR           = -8;
	/**
	 * SPDY请求失败
	 */
	public static final int API_SPDY_STREAM_CLOSE_ERROR       = -9;
	/**
	 * SPDY 请求超时
	 */
	public static final int API_SPDY_TIMEOUT_ERROR            = -10;
	/**
	 * SPDY SESSION请求失败
	 */
	public static final int API_SPDY_SESSION_FAILED           = -11;
	/**
	 * 远程方法调用错误
	 */
	public static final int API_REMOTE_CALL_FAILED            = -12;
	
	/**
	 * SSL失败
	 */
	public static final int API_SPDY_SSL_FAILED               = -13;
	/**
	 * 请求超时被取消
	 */
	public static final int API_REQUEST_TIMEOUT               = -14;
	/**
	 * ACCS 建联失败
	 */
	public static final int API_ACCS_CONNECT_FAILED           = -20;
	/**
	 * ACCS 请求失败
	 */
	public static final int API_ACCS_REQUEST_FAILED           = -21;
	/**
	 * ACCS 请求超时
	 */
	public static final int API_ACCS_TIMEOUT_ERROR            = -22;
	/**
	 * 其他错误
	 */
	public static final int API_ACCS_COMMON_FAILED            = -23;
	
	
	/**
	 * Keys are written as literal numbers rather than the constants, so adding a code also needs a
	 * matching put here for it to get a description.
	 */
	static SparseArray<String> errDesc=new SparseArray<String>();
	static{
		// SparseArray keeps its keys sorted and finds them by binary search, so the order of these
		// puts, such as -3 before -2, does not affect lookups.
		errDesc.put(200, "调用成功");
		errDesc.put(-1, "网络错误");
		errDesc.put(-3, "证书验证失败");
		errDesc.put(-2, "无网络");
		errDesc.put(-4,"请求读取内容失败");
		errDesc.put(-5,"请求被取消");
		errDesc.put(-6,"URL错误");
		errDesc.put(-7,"尝试多次失败,降级");
		errDesc.put(-8,"SPDY请求失败,降级");
		errDesc.put(-9,"SPDY请求失败");
		errDesc.put(-10,"SPDY 请求超时");
		errDesc.put(-11,"SPDY SESSION请求失败");
		errDesc.put(-12,"远程方法调用错误");
		errDesc.put(-13,"SSL失败");
		errDesc.put(-14,"请求超时被取消");
		
		errDesc.put(-20, "ACCS建连失败");
		errDesc.put(-21, "ACCS请求失败");
		errDesc.put(-22, "ACCS请求超时");
		errDesc.put(-23, "ACCS其他失败");
		
	}

	public NetworkErrorConstant() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	/**
	 * Returns the description for a code in the table, or null for anything else, such as -15 to
	 * -19 or any positive code other than 200.
	 */
	public static String getErrMsg(int code){
		
		return errDesc.get(code);
	}
}
