/*
 * Installs downloaded bundles through Atlas once earlier steps have succeeded, then records the
 * new baseline. execute first merges the update's bundle list into the Atlas bundle listing
 * through buildBundleInventory, then requires the listing file for the update version. It checks
 * that each file in updateContext.updateBundles exists and is non-empty, and that no requested
 * internal bundle is missing, before calling installOrUpdate. After a successful install it
 * restores bundles marked for rollback and saves baseline info. Counters record success or
 * failure, and the download directory is deleted on every path past the first check.
 */
package com.taobao.update.bundle.processor;

import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.wrapper.BaselineInfoManager;
import android.util.Pair;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.framework.Processor;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BundleInstallProcessor implements Processor<BundleUpdateContext>{

	@Override
	public void execute(final BundleUpdateContext updateContext) {
		 // A failed earlier step returns here without touching the listing or deleting the
		 // download directory.
		 if(!updateContext.success){
			 return;
		 }

		 BundleUpdateData bundleUpdateData = updateContext.bundleUpdateData;
		 // Runs before the existence check below, which looks for the listing this call may write
		 // for the update version.
		 buildBundleInventory(UpdateUtils.getVersionName(),bundleUpdateData.getUpdateVersion(),bundleUpdateData);

		// the bundle listing for the update version must exist
		File baselineFile = new File(updateContext.context.getFilesDir(),"bundlelisting");
		// For update version "2.0.1" this looks for bundlelisting/bundleInfo-2.0.1.json under the
		// app's files dir.
		String baseFileName = String.format("%s%s.json", "bundleInfo-", bundleUpdateData.getUpdateVersion());
		File file = new File(baselineFile,baseFileName);
		if(!baselineFile.exists() || !file.exists()){
			updateContext.success = false;
			clearUpdatePath(updateContext.downloadDir);
            return;
		}

		
		 Map<String,Object> map = updateContext.updateBundles;    
		 
		 // Each entry maps a bundle name to a Pair of (downloaded file path, version); names,
		 // files and versions go into three parallel arrays at the same index i.
		 Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		 String[] bundleNames = new String[map.size()];
		 File[] bundleFiles = new File[map.size()];
		 String[] bundleVersions = new String[map.size()];
		 int i=0;
		 while(it.hasNext()){
		        Map.Entry<String, Object> entry = it.next();
		        bundleNames[i] = entry.getKey();
		        Pair<String,String> pair = (Pair<String,String>) entry.getValue(); 
		        bundleFiles[i] = new File(pair.first);
		        // A missing or zero-length file stops the scan and marks failure, so
		        // installOrUpdate is never called with partly filled arrays.
		        if(!bundleFiles[i].exists() || bundleFiles[i].length() ==0){
		        	updateContext.success = false;
		        	break;
		        }
		        bundleVersions[i]= pair.second;
		        i++;
		 }

	        // every requested internal bundle must have been downloaded
			List<BundleUpdateData.Item> requestUpdateBundleList = updateContext.bundleUpdateData.updateBundles;
			// A fixed-size list view of bundleNames, used here and by saveBaselineInfo to tell
			// which requested bundles were actually delivered.
			List<String> realInstalledBundle = Arrays.asList(bundleNames);
			Iterator iterator = requestUpdateBundleList.iterator();
			while(iterator.hasNext()){
				BundleUpdateData.Item bundle = (BundleUpdateData.Item)iterator.next();
				// Only internal bundles must be present; a requested bundle that Atlas does not
				// treat as internal may be absent without failing the update.
				if(!realInstalledBundle.contains(bundle.name) && AtlasBundleInfoManager.instance().isInternalBundle(bundle.name)){
                    updateContext.success = false;
                    break;
				}
			}
		 
		 if(updateContext.success){
			try{
				// Any throwable from Atlas marks the whole update failed, which skips rollback and
				// baseline saving.
				Atlas.getInstance().installOrUpdate(bundleNames,bundleFiles,bundleVersions);
			}catch(Throwable t){
				t.printStackTrace();
				updateContext.success = false;
			}
		 }
		 
        if(updateContext.success){
			// bundles whose version ends in "@-1" are rolled back
			List<BundleUpdateData.Item> updateBundles = bundleUpdateData.updateBundles;
			List<String> toBeRollBackBundle = new ArrayList<String>();
			if (updateBundles != null) {
				for (BundleUpdateData.Item item:updateBundles
					 ) {
                    // Versions have the form "<version>@<flag>"; for "1.0.0@-1" the part after "@"
                    // is "-1", so that bundle is restored instead of kept.
                    if (item!= null && item.version.split("@")[1].trim().equals("-1")){
                        toBeRollBackBundle.add(item.name);
                    }
				}
				if (toBeRollBackBundle.size() > 0){
				    Atlas.getInstance().restoreBundle(toBeRollBackBundle.toArray(new String[toBeRollBackBundle.size()]));
                }
			}

			try{
				// saveBaselineInfo rethrows any failure as a RuntimeException, so a baseline save
				// error lands in this catch and sets success to false.
				saveBaselineInfo(bundleUpdateData,realInstalledBundle);
				AppMonitor.Counter.commit("dynamicDeploy", "bundleInstalled", bundleUpdateData.getUpdateVersion(), 1);
			}catch(Throwable t){
				t.printStackTrace();
				updateContext.success = false;
				AppMonitor.Counter.commit("dynamicDeploy", "bundleInstalled_fail", bundleUpdateData.getUpdateVersion(), 1);
			}
        }else{
        	AppMonitor.Counter.commit("dynamicDeploy", "bundleInstalled_fail", bundleUpdateData.getUpdateVersion(), 1);
        }
		
		// Deletes the downloaded files whether installation succeeded or not.
		clearUpdatePath(updateContext.downloadDir);
	}
	
	/**
	 * Writes one baseline entry, with size fixed to "0", for each requested bundle whose name
	 * appears in realInstalledBundle; requested bundles that were not delivered are left out. Any
	 * failure from BaselineInfoManager is wrapped in a RuntimeException for the caller to handle.
	 */
	public void saveBaselineInfo(BundleUpdateData bundleUpdateData,List<String> realInstalledBundle){
		 ArrayList<BaselineInfoManager.UpdateBundleInfo> bundleInfoList = new ArrayList<BaselineInfoManager.UpdateBundleInfo>();
         for(BundleUpdateData.Item info : bundleUpdateData.updateBundles){
        	 if(realInstalledBundle.contains(info.name)){
        		 BaselineInfoManager.UpdateBundleInfo updateBundleInfo = new BaselineInfoManager.UpdateBundleInfo();
	        	 updateBundleInfo.name = info.name;
	        	 updateBundleInfo.version = info.version;
	        	 updateBundleInfo.size = "0";
	        	 bundleInfoList.add(updateBundleInfo);
        	 }
         }
		 try {
			BaselineInfoManager.instance().saveBaselineInfo(bundleUpdateData.getUpdateVersion(), bundleInfoList);
		 } catch (Throwable e) {
			throw new RuntimeException(e);
		 }
	}


	/**
	 * 增量更新，针对上一次客户端版本号和当前更新包的版本号，生成新的bundle清单表
	 */
	public void buildBundleInventory(String lastClientVersion,String currentClientVersion,BundleUpdateData bundleUpdateData){

		//增量更新
		if(!lastClientVersion.equals(currentClientVersion)){
			// Reached only when the installed version name differs from the update version;
			// otherwise the listing is left unchanged.
			List<BundleListing.BundleInfo> bundleInfoList = new ArrayList<BundleListing.BundleInfo>();
			if(bundleUpdateData.updateBundles != null && bundleUpdateData.updateBundles.size() > 0){
				for (BundleUpdateData.Item item:bundleUpdateData.updateBundles){
					// "com.taobao.maindex" and entries without a name are skipped; the rest keep
					// only name, dependency and version, with empty url and md5 and zero size.
					if(item.name != null && !item.name.equals("com.taobao.maindex")){
						BundleListing.BundleInfo bi = new BundleListing.BundleInfo();
						bi.setPkgName(item.name);
						bi.setDependency(item.dependency);
						bi.setUrl("");
						bi.setSize(0L);
						bi.setVersion(item.version);
						bi.setMd5("");
						bundleInfoList.add(bi);
					}
				}
			}
			// Called even when the update lists no bundles, in which case it merges an empty list.
			AtlasBundleInfoManager.instance().saveNewBundlelisingWithMerge(bundleInfoList,currentClientVersion);
		}
	}

	
	/**
	 * Deletes depth-first, removing a directory's contents before the directory itself, because
	 * File.delete removes only empty directories; a missing directory does nothing.
	 */
	private void clearUpdatePath(String dir){
		File f = new File(dir);
		if(f.exists()){
			File[] files = f.listFiles();
			for(File file : files){
				if(file.isDirectory()){
					clearUpdatePath(file.getAbsolutePath());
				}else{
					file.delete();
				}
			}
			f.delete();
		}
	}

}
