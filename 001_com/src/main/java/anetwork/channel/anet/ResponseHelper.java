/*
 * Static helpers that read response headers and the body for the network channel: gzip and image
 * detection, body length, status code, decompression, redirect targets, cookie storage and header
 * merging. Lookups for encoding, type and status use exact lowercase keys, while Location and
 * cookie headers are matched ignoring case. Most parsing failures are logged and become defaults
 * such as 0, -1 or null instead of exceptions.
 */
package anetwork.channel.anet;

import android.text.TextUtils;

import anet.channel.strategy.StrategyCenter;

import anetwork.channel.Header;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.bytes.ByteArrayPool;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.entity.RequestConfig;

import com.taobao.verify.Verifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class ResponseHelper {
    private static final String CONTENT_ENCODING   = "content-encoding";
    private static final String CONTENT_TYPE       = "content-type";
	/**
	 * Binary length header; when it parses, it takes precedence over content-length.
	 */
	private static final String X_BIN_LENGTH = "x-bin-length";
    private static final String HTTP_LENGTH        = "content-length";
    /**
     * Pseudo-header key that carries the numeric status.
     */
    private static final String STATUS_CODE	       = ":status";
	private static final String VERSION_ONE_HEADER = "Set-cookie2";
	private static final String VERSION_ZERO_HEADER= "Set-cookie";
    private static final String TAG = "ANet.ResponseHelper";

    public ResponseHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    /**
     * 是否使用了gzip压缩
     * 
     * @param headers  header
     * @return 是否gzip
     */
    public static boolean parseContentEncoding(Map<String, List<String>> headers) {
    	// Only the first content-encoding value is checked. On a gzip match the header is removed
    	// from the caller's map, so a second call on the same map returns false.
    	boolean ret = false;
    	if(headers != null) {
    		List<String> tmpList = headers.get(CONTENT_ENCODING);
    		if(tmpList != null) {
    			String contentEncoding = tmpList.get(0);
    			if ("gzip".equalsIgnoreCase(contentEncoding)) {
    				ret = true;
    				headers.remove(CONTENT_ENCODING);
    			}
    		}
    	}
    
        return ret;
    }
    /**
     * 判断是否是图片类型
     * 
     * @param headers    header
     * @return  是否图片
     */
    public static boolean isContentTypeImg(Map<String, List<String>> headers) {
    	boolean ret = false;
    	if(headers != null){
    		List<String> tmpList = headers.get(CONTENT_TYPE);
    		if(tmpList != null) {
    			for (String contentType : tmpList) {
    				// A case-sensitive substring test: "image/webp" matches, but "Image/png" does
    				// not.
    				if (contentType.indexOf("image/") != -1) {
    					ret = true;
    					break;
    				}
    			}
    		}
    	}
        return ret;
    }

    /**
     * 得到response的长度，x-bin-length 优先于 content-length
     *
     * @param headers
     * @return
     */
    public static int parseBodyLength(Map<String, List<String>> headers) {
        // Content-length is the fallback length; it stays 0 if the header is absent or not a
        // number.
        int length = 0;
        try {
            String content_length = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, HTTP_LENGTH);
            if (StringUtils.isNotBlank(content_length)) {
                length = Integer.valueOf(content_length);
            } else {
                TBSdkLog.i(TAG, "[parseBodyLength]there is no Content-Length response header field ");
            }
        } catch (Exception e1) {
            TBSdkLog.i(TAG, "[parseBodyLength]content-length prase exception");
        }

        // -1 marks x-bin-length as absent or unparsable. For example, content-length 100 with
        // x-bin-length 80 yields 80, and content-length 100 alone yields 100.
        int api4_len = -1;
        try {
            String m_bin_length = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, X_BIN_LENGTH);
            if (StringUtils.isNotBlank(m_bin_length)) {
                api4_len = Integer.valueOf(m_bin_length);
            }
        } catch (Exception e) {
            TBSdkLog.i(TAG, "[parseBodyLength]x-bin-length prase exception");
        }
        
        if (api4_len != -1) {
            length = api4_len;
        }
        
        return length;
    }
    /**
     * 
     * @param headers
     * @return
     */
    public static int parseStatusCode(Map<String, List<String>> headers) {
        int ret = -1;
        if(headers != null ){
            try {
                // A missing :status key throws a NullPointerException inside the try, which leaves
                // the result at -1.
                ret = Integer.valueOf(headers.get(STATUS_CODE).get(0));
            } catch (Exception e) {
                TBSdkLog.i(TAG, "status code prase exception");
            }
        }
       
        return ret;
    }
    /**
     * GZip decompress
     *
     * @param compressedBuffer
     * @return
     */
    public static byte[] unGZip(byte[] compressedBuffer) {
    	// Null input gives null output without touching the pool.
    	if(compressedBuffer == null)
    		return null;
        ByteArrayInputStream bis = null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        ByteArray byteArray = null;
        try {
            bis = new ByteArrayInputStream(compressedBuffer);
            gis = new GZIPInputStream(bis);
            // Reads through a buffer taken from the pool with size 1024; the finally block returns
            // it to the pool on every path, success or failure.
            byteArray = ByteArrayPool.getInstance().retrieve(1024);
            // The output stream starts at the compressed size and grows as the data expands.
            baos = new ByteArrayOutputStream(compressedBuffer.length);
            while (true) {
                int len = gis.read(byteArray.getByteArray(), 0, byteArray.getDataLength());
                if (len == -1)
                    break;
                baos.write(byteArray.getByteArray(), 0, len);
            }
            baos.flush();
            byte[] ret = baos.toByteArray();
            return ret;
        } catch (Exception e) {
            // Corrupt or non-gzip input is logged and falls through to the final null return.
            TBSdkLog.w(TAG, "unzip error.",e);
        } finally {
            if (byteArray != null) {
                byteArray.recycle();
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    TBSdkLog.w(TAG, "close stream error.", e);
                }
            }
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                    TBSdkLog.w(TAG, "close stream error.", e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                   TBSdkLog.w(TAG, "close stream error.", e);
                }
            }
        }
        return null;
    }

    /**
     * 尝试获取重定向后的URL
     *
     * @param config
     * @param responseCode
     * @param headers
     * @return
     */
    public static URL tryGetRedirectLocation(RequestConfig config, int responseCode, Map<String, List<String>> headers) {
        // Returns null when there is no config, redirects are disabled, the code is not a
        // redirect, or there is no usable Location.
        if (config == null) {
            return null;
        }
        if(!config.isAllowRedirect()){
            return null;
        }
        // 3xx 且非 304 视为重定向
        boolean isRedirect = (responseCode >= 300 && responseCode < 400 && responseCode != 304) ? true
        : false;
        // For example, 302 and 307 redirect, while 304 and 200 do not.
        if (isRedirect) {
            List<String> locationList = null;
            // Names are compared ignoring case; if several entries match, the last one iterated
            // wins, and only its first value is used.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("Location")) {
                    locationList = entry.getValue();
                }
            }
            if (locationList != null && locationList.size() > 0) {
                String location = locationList.get(0);
                if (location == null) {
                    return null;
                }
                // Absolute and scheme-relative locations go through StrategyCenter's formalizing;
                // a null result keeps the location unchanged.
                if (location.startsWith("http://") || location.startsWith("https://") || location.startsWith("//")) {
                    try {
                        String result = StrategyCenter.getInstance().getFormalizeUrl(location);
                        if ( result == null) {
                            return new URL(location);
                        } else {
                            return new URL(result);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                } else {
                    try {
                        return new URL(config.getOrigUrl(), location);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return null;
    }
	/**
	 * set-cookie
	 * @param url
	 * @param heads
	 * @param seqNo
	 */
	public static void storeCookies(String url,Map<String, List<String>> heads, String seqNo){
		// Every value of Set-cookie and Set-cookie2, with names matched ignoring case, goes to
		// CookieManager for this url; an exception stops the loop and is only printed.
		if (url == null || heads == null ){
			return ;
		}
		try{
			for (Map.Entry<String,List<String>>  entry : heads.entrySet()) {
				String key = entry.getKey();
				if (key!=null &&( key.equalsIgnoreCase(VERSION_ZERO_HEADER) || key.equalsIgnoreCase(VERSION_ONE_HEADER))){
					for (String cookieStr : entry.getValue()){
						CookieManager.setCookie(url,cookieStr);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 将header list 转换为Map，同名header的值以逗号合并
	 * @param headers
	 * @return
	 */
	public static Map<String, String> headerListToMap(List<Header> headers){
		// Null or empty input returns the shared immutable empty map, so callers must not modify
		// the result in that case.
		Map<String, String> ret = Collections.EMPTY_MAP;
		if(headers != null && !headers.isEmpty()){
			ret = new HashMap<String, String>(); 
			// Locking the list itself keeps out writers that synchronize on the same list while it
			// is read by index.
			synchronized (headers) {				
				for (int i = 0; i < headers.size(); i++) {
					Header header = headers.get(i);
					if (header != null) {
						String key = header.getName();
						String value = header.getValue();
						// 跳过 key 或 value 为 null 的 header
						if (key != null && value != null) {
							String v = ret.get(key);
							// Two "Accept" headers "a" and "b" become "a,b"; an empty earlier
							// value is replaced rather than joined.
							if(!TextUtils.isEmpty(v)){
								value = v + "," +value;
							}
							ret.put(key, value);
						}
					}
				}
			}
				
		}
		return ret;
	}
}
