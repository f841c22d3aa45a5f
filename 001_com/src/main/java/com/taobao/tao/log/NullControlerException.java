package com.taobao.tao.log;

import com.taobao.verify.Verifier;

/**
 * This Exception explain that there is no controler when you init "TLogController"
 */
public class NullControlerException extends Exception {

	public NullControlerException(String message){
		super(message);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

}
