package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Map;

/**
 * Interface for Command Listener
 * 
 * 	1.For each "Command Listener", should extend from this base class
 *  2.The "Command Listener" will receive the command from Channel, then invoke the interface "parserCommand" to process it.
 *  3.You can issue the response for "command" through "responseCommand".
 */
public abstract class CommandListener {
	private Map<String, String> mParams;
	private String mServiceName;
	private int mCommandID;
	
	public CommandListener() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public boolean parserCommand(String serviceName, int ID, JSONObject cmd, Map<String, String> s){
		mParams = s;
		mServiceName = serviceName;
		mCommandID = ID;
		return parserCommand(serviceName, ID, cmd);
	}
	public abstract boolean parserCommand(String serviceName, int ID, JSONObject cmd);
	
	protected void responseCommand(Map<String, Object> cmd){
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		JSONObject js = new JSONObject();
		js.put("serviceName", mServiceName);
		js.put("commandID", mCommandID);
		js.put("content", cmd);
		TLogResponseUtils.sendResponse(65527, "", "", mParams, true, js);
	}
}
