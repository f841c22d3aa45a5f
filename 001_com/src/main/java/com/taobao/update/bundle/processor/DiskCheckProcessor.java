/*
 * Chooses where bundle downloads are stored and applies the network rule for strategy 4. The
 * internal files/bundleupdate directory is used when it has at least the configured free space.
 * Otherwise the app's external bundleupdate directory is created and used, and the step fails with
 * -21 if that directory is unusable. downloadDir is set only when the network check passes;
 * otherwise the step fails with -23.
 */
package com.taobao.update.bundle.processor;

import android.text.TextUtils;

import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.R;
import com.taobao.update.datasource.orange.UpdateConfigcenter;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;

/**
 * 检查磁盘
 */
public class DiskCheckProcessor implements Processor<BundleUpdateContext>{

	@Override
	public void execute(BundleUpdateContext updateContext) {
		//检查磁盘的规则
		//1、首先判断内部磁盘空间是否足够，如果足够则使用内部磁盘空间
		//2、如果内部空间不足，则使用外部空间
		//3、如果外部空间不可用，则返回空间不足的错误
		File updatePath = new File(updateContext.context.getFilesDir().toString(),File.separator +"bundleupdate"+File.separator);
		if(!updatePath.exists()){
			updatePath.mkdir();
		}
		
		
		boolean space = UpdateUtils.hasEnoughSpace(updatePath.getAbsolutePath(), getMinDiskFreeSize());
		

		if(!space){
			File externalFile = getExternalDir(updateContext);
			if(externalFile != null && !externalFile.exists()){
				externalFile.mkdir();
			}
			// Checks existence again because mkdir may fail, and requires the directory to be
			// writable.
			if(externalFile == null || !externalFile.exists() ||  !externalFile.canWrite()){
				updateContext.success = false;
				updateContext.errorCode = -21;
				updateContext.errorMsg = UpdateUtils.getString(R.string.update_no_sdcard_space);
				return;
			}
			updatePath  = externalFile;
		}
		
		//网络规则：策略4只在wifi下下载
		if(updateContext.bundleUpdateData.updateStrategy != 4 || UpdateUtils.isWifi()){
			updateContext.downloadDir = updatePath.getAbsolutePath();
		}else{
			updateContext.success = false;
			updateContext.errorCode = -23;
			updateContext.errorMsg = "不满足网络条件";
		}

	}
	
	/**
	 * 优先先去检查orange里是否配置过可用空间限制，没有的话才走默认值
	 */
	private long getMinDiskFreeSize(){
		// The threshold is in megabytes and is converted to bytes; a config value "50" gives 50 ×
		// 1024 × 1024 = 52,428,800 bytes, and the long literals keep the multiplication in long
		// arithmetic.
		long defaultValue = UpdateRuntime.bundleUpdateMinDisk * 1024L * 1024L;
		String value = UpdateConfigcenter.getConfig("bundle_update_min_free_size");
		return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Integer.valueOf(value) * 1024L * 1024L : defaultValue;
	}
	
	private File getExternalDir(BundleUpdateContext updateContext){
		// getExternalFilesDir returns null when external storage is unavailable, and execute
		// treats that as no space.
		File file = updateContext.context.getExternalFilesDir("bundleupdate");
		return file;
	}
}
