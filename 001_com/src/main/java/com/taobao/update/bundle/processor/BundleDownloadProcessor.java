/*
 * Downloads the single file described by the context's BundleUpdateData and checks its MD5,
 * blocking the calling thread until the downloader reports completion. execute builds a one-item
 * request and hands it, with an anonymous listener, to UpdateRuntime's downloader. It then waits
 * on a latch that only onFinish releases. The listener writes success, errorCode and downloadPath
 * straight into the shared context. The MD5 check after the wait can still turn a successful
 * download into a failure with code -150 and an empty path.
 */
package com.taobao.update.bundle.processor;

import android.text.TextUtils;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Utils;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.UpdateRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * bundle 下载,并且做md5校验
 */
public class BundleDownloadProcessor implements Processor<BundleUpdateContext>{

	
	@Override
	public void execute(final BundleUpdateContext updateContext) {
		 final BundleUpdateData bundleUpdateData =updateContext.bundleUpdateData;
		 List<Item> items =  buildItemList(bundleUpdateData);
		 // buildItemList returns an empty list when bundleUpdateData is null, so a missing update
		 // record ends here with code -44 before any download starts.
		 if (items == null || items.isEmpty()){
			 updateContext.success = false;
			 updateContext.errorCode = -44;
			 return;
		 }
		
		 // A count of one lets the single onFinish call release the await below, which turns the
		 // asynchronous download into a blocking step.
		 final CountDownLatch countDownLatch= new CountDownLatch(1);	
		 DownloadListener listener = new DownloadListener() {
			
			@Override
			public void onNetworkLimit(int networkState, Param param,
					NetworkLimitCallback callback) {
				
			}
			
			@Override
			public void onFinish(boolean isSuccess) {
				updateContext.success = isSuccess;
				countDownLatch.countDown();
			}
			
			@Override
			public void onDownloadStateChange(String url, boolean isSuccess) {
				
			}
			
			@Override
			public void onDownloadProgress(int process) {
			}
			
			@Override
			public void onDownloadFinish(String url, String filePath) {
				// Keeps the saved file's path so the MD5 check after the await knows which file to
				// hash.
				updateContext.downloadPath = filePath;
			}
			
			@Override
			public void onDownloadError(String url, int errorCode, String msg) {
				updateContext.success = false;
				updateContext.errorCode = errorCode;
			}
		};
		 final DownloadRequest request = new DownloadRequest();
		 request.downloadList = items;
		 Param param = new Param();
		 // Strategy 4 selects network value 5; every other strategy selects 7.
		 param.network = bundleUpdateData.updateStrategy==4?5:7;
		 param.fileStorePath =updateContext.downloadDir;
		 param.callbackCondition = 0;
		 param.foreground = false;
		 request.downloadParam = param;
		 param.priority = 20;
		 param.bizId = "bundleupdate";
		 UpdateRuntime.getDownloader().download(request, listener);
		
		 try {
			countDownLatch.await();
			// The hash is checked only when the download succeeded and reported a path; an empty
			// path leaves success as the listener set it.
			if (updateContext.success && !TextUtils.isEmpty(updateContext.downloadPath)){
				if (!Utils.isMd5Same(bundleUpdateData.md5, updateContext.downloadPath)){
					 UpdateRuntime.log("check md5 file error");
					 updateContext.success = false;
					 updateContext.errorMsg ="md5校验失败";
					 updateContext.errorCode = -150;
					 updateContext.downloadPath = "";
				 }
			}
		 } catch (Throwable e) {
			// An interrupted wait ends up here and leaves the context exactly as the callbacks had
			// set it so far.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 封装item的列表
	 */
	private List<Item> buildItemList(BundleUpdateData updateData){
		List<Item> items ;
		if (updateData==null ){
			items = new ArrayList<Item>(0);
		}else{
			// Capacity is 1 because exactly one item is added.
			items = new ArrayList<Item>(1);
			Item item = new Item();
			item.url = updateData.getDownloadUrl();
			item.md5 = updateData.md5;
			item.size = updateData.size;
			items.add(item);
		}
		return items;
	}

}
