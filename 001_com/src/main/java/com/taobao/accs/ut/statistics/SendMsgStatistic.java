/*
 * Tracks one outgoing message from the send call to delivery to the business side. Setters record
 * the device, service and message ids. Stage hooks stamp System.currentTimeMillis in the expected
 * order send call, queue entry, queue take, actual send, ack received and hand-off to business,
 * and any stage never reached reports "0". commitUT packs every value into a string map and
 * submits it once as event 66001 on page "accs.sendMsg" through UTMini, with a debug log of the
 * same data.
 */
package com.taobao.accs.ut.statistics;

import com.taobao.accs.ut.UTAdapterUtil;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class SendMsgStatistic implements UTInterface {

	private static final String SEND_MSG_PAGE_NAME = "accs.sendMsg";
	private static final String TAG = "accs.SendMsgStatistic";
	//设备Id
	private String device_id;
	//服务Id
	private String service_id;
	//消息Id
	private String data_id;
	//进入发送接口时间
	private long date;
	//进入发送队列时间
	private long enter_queue_date;
	//从队列取出时间
	private long take_date;
	//真正发送时间
	private long send_date;
	//发送结果
	private boolean ret;
	//失败原因
	private String fail_reasons;
	//接收ACK时间
	private long receive_ack_date;
	//上报业务service时间
	private long to_bz_date;
	private String data_type;
	private boolean isCommitted;

	public SendMsgStatistic(){
	}
	public void setDeviceId(String Id){
		device_id = Id;
	}

	public void setServiceId(String Id){
		service_id = Id;
	}

	public void setDataId(String Id){
		data_id = Id;
	}

	public void onSend(){
		date = System.currentTimeMillis();
	}

	public void onEnterQueueData() {
		enter_queue_date = System.currentTimeMillis();
	}
	
	public void onTakeFromQueue() {
		take_date = System.currentTimeMillis();
	}
	
	public void onSendData() {
		send_date = System.currentTimeMillis();
	}
	
	public void setRet(boolean retResult){
		ret = retResult;
	}

	/**
	 * 200 leaves the current reason untouched; the listed negative codes and 300 map to fixed
	 * text, and any other code is stored as its decimal text, so 404 becomes "404".
	 */
	public void setFailReason(int code){
		switch (code) {
		case 200:
			break;
		case -1:
			setFailReason("network fail");
			break;
		case -2:
			setFailReason("param error");
			break;
		case -3:
			setFailReason("service not available");
			break;
		case -4:
			setFailReason("msg too large");
			break;
		case 300:
			setFailReason("app not bind");
			break;

		default:
			setFailReason(String.valueOf(code));
			break;
		}
	}

	public void setFailReason(String reasons){
		fail_reasons = reasons;

	}
	
	public void onRecAck() {
		receive_ack_date = System.currentTimeMillis();
	}


	public void onToBizDate(){
		to_bz_date = System.currentTimeMillis();
	}

	public void setDataType(String type){
		data_type = type;
	}

    /**
     * isCommitted makes repeat calls no-ops, but the check and set are not synchronized.
     */
    @Override
    public void commitUT() {
        if (!isCommitted) {
            // The flag is set before the try, so a submission that throws is not retried by a
            // later call.
            isCommitted = true;
            String arg1 = null;
            String arg2 = null;
            String arg3 = null;
            Map<String, String> businessParams = new HashMap<String, String>();
            try {
                arg1 = device_id;
                // arg2 stays null; arg3 is the fixed version text "138".
                arg3 = String.valueOf(138);

                businessParams.put("device_id", device_id);
                businessParams.put("service_id", service_id);
                businessParams.put("data_id", data_id);
                businessParams.put("date", String.valueOf(date));
                businessParams.put("enter_queue_date", String.valueOf(enter_queue_date));
                businessParams.put("take_date", String.valueOf(take_date));
                businessParams.put("send_date", String.valueOf(send_date));
                // The boolean result is sent as "y" or "n".
                businessParams.put("ret", ret ? "y" : "n");
                // A missing fail reason is sent as "", while data_type below may be put as null,
                // which HashMap accepts.
                businessParams.put("fail_reasons", (fail_reasons!=null)?fail_reasons:"");
                businessParams.put("receive_ack_date", String.valueOf(receive_ack_date));
                businessParams.put("to_bz_date", String.valueOf(to_bz_date));
                businessParams.put("data_type", data_type);

				// The description string is only built when debug logging is enabled.
				if (ALog.isPrintLog(ALog.Level.D)) {
					ALog.d(TAG, UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, businessParams));
				}

				UTMini.getInstance().commitEvent(66001,
                        SEND_MSG_PAGE_NAME, arg1, arg2, arg3, businessParams);
            } catch (Throwable e) {
                // Logs whatever the map held when the failure happened together with the exception
                // text.
                ALog.d(TAG,
                        UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, businessParams)+ " " + e.toString());
            }
        }
    }
}
