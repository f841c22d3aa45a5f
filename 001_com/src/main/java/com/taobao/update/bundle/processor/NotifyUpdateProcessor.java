/*
 * Asks the user, through UpdateRuntime's confirm dialog, whether to install the pending update
 * version, and blocks the caller until they answer. Confirming only reports the download state and
 * leaves success untouched. Cancelling also sets success to false so later steps stop. Either
 * answer releases the latch awaited at the end.
 */
package com.taobao.update.bundle.processor;

import com.taobao.update.adapter.UserAction;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 通知用户准备更新bundle
 */
public class NotifyUpdateProcessor implements Processor<BundleUpdateContext> {
	
	

	@Override
	public void execute(final BundleUpdateContext updateContext) {
		final CountDownLatch countDownLatch = new CountDownLatch(1);

		try{
			// Waits ten seconds before showing the dialog; an interruption here is swallowed and
			// the dialog is still shown.
			Thread.sleep(10*1000);
		}catch(Exception e){}
		UpdateRuntime.doUIAlertForConfirm("当前版本号：" + UpdateUtils.getVersionName()+(UpdateUtils.isDebug()?"(debug)":"")+"，需要安装版本为" + updateContext.bundleUpdateData.getUpdateVersion() + "的动态部署吗？",new UserAction() {
					@Override
					public void onConfirm() {
						UpdateRuntime.notifyUpdateState("download", "开始下载patch");
						countDownLatch.countDown();
					}

					@Override
					public void onCancel() {
						UpdateRuntime.notifyUpdateState("download", "下载patch取消");
						updateContext.success = false;
						countDownLatch.countDown();
					}

					@Override
					public String getConfirmText() {
						return null;
					}

					@Override
					public String getCancelText() {
						return null;
					}
					@Override
					public String getTitleText() {
						return null;
					}
				}
				);
		 try {
			// Returns only after onConfirm or onCancel has run; if the wait is interrupted, the
			// method returns with success unchanged.
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
