/*
 * Keeps a process-wide, in-memory record of SPDY error codes for each key. setError appends codes,
 * getErrorList reads them back and clearError drops a key's record. Every method locks on the
 * class, so only one caller at a time touches the shared map.
 */
package anetwork.channel.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * 内存缓存SpdyAgent的错误码
 *
 */
public class SpdyErrorCache {
	
	//key -> 错误码列表
	private static Map<String, List<Integer>> errorMap = new HashMap<String, List<Integer>>();
	
	/**
	 * add error
	 * @param key
	 * @param errorCode
	 */
	public static synchronized void setError(String key,int errorCode){
		// Blank keys are dropped, and the same code sent twice is stored twice.
		if(!StringUtils.isBlank(key)){
			List<Integer> code = errorMap.get(key);
			if(code == null){
				code = new ArrayList<Integer>();
				errorMap.put(key, code);
			}
			code.add(errorCode);
		}
		
	}
	
	/**
	 * Returns the stored list itself, not a copy. Unknown or blank keys get an immutable empty
	 * list, so adding to that result throws.
	 */
	public static synchronized List<Integer> getErrorList(String key){
		List<Integer> code ;
		if(!StringUtils.isBlank(key)){
			code = errorMap.get(key);
			if(code == null){
				code = Collections.emptyList();
			}
		}else{
			code = Collections.emptyList();
		}
		return code;
	}
	
	/**
	 * 清除该key的错误码记录
	 * @param key
	 */
	public static synchronized void clearError(String key){
		errorMap.remove(key);
	}

}
