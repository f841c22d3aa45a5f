/*
 * Fails the task with error code -22 and a localized no-network message when UpdateUtils reports
 * no network; otherwise it leaves the context untouched.
 */
package com.taobao.update.bundle.processor;

import com.taobao.update.R;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskContext;
import com.taobao.update.utils.UpdateUtils;

/**
 * 环境检查
 */
public class EnvCheckProcessor implements Processor<TaskContext>{

	@Override
	public void execute(TaskContext taskInfo) {
		
		//检查当前网络
		if(UpdateUtils.isNoNetwork()){
			taskInfo.success = false;
			taskInfo.errorCode = -22;
			taskInfo.errorMsg = UpdateUtils.getString(R.string.notice_update_err_nonetwork);
			return ;
		}

	}

}
