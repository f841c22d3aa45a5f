/*
 * Runs the dynamic-deployment flow end to end as a test and logs each stage to a result file. It
 * fetches update info from a URL and takes the first entry of data.dynamic.bundles. It downloads
 * the tpatch, validates and unzips it, merges patched bundles with their originals through a
 * dex-merge service, and installs the results through Atlas. It then checks the storage folders
 * and saves a bundle baseline. One BundleUpdateContext carries state between the stages, which
 * must run in this order: download sets downloadDir and downloadPath, merge fills updateBundles,
 * and install reads it; errorCode and errorMsg report each step. Progress is also shown as toasts
 * on the main thread.
 */
package com.taobao.update.test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.framework.bundlestorage.BundleArchive;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.util.Pair;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.Utils.FileUtils;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.bundle.BundleUpdateFlowController;
import com.taobao.update.bundle.dexmerge.DexMergeClient;
import com.taobao.update.bundle.dexmerge.MergeObject;
import com.taobao.update.bundle.processor.BundleDownloadProcessor;
import com.taobao.update.bundle.processor.BundleInstallProcessor;
import com.taobao.update.bundle.processor.PatchMergeProcessor;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicTestProcess {
	private static File resultFile;
	public DynamicTestProcess(){}
	public static void execute(String queryUrl) throws Exception{
		
		// Chooses where the result file goes: the app-private "sdcard" directory when it exists,
		// otherwise /sdcard.
		if(RuntimeVariables.androidApplication.getDir("sdcard", Context.MODE_PRIVATE).exists()){
			resultFile = new File(
					RuntimeVariables.androidApplication.getDir("sdcard", Context.MODE_PRIVATE), "dynamicresult.txt");
		}else{
			resultFile = new File(
					"/sdcard/dynamicresult.txt");
		}
		if (resultFile.exists()){
			resultFile.delete();
		}
		resultFile.createNewFile();
		
		// queryUpdateInfo yields null on any failure, and a null result makes the JSON steps below
		// throw.
		String result=queryUpdateInfo(queryUrl);
		FileUtils.writeFile("query result:"+result, resultFile);
		// Every stage runs inside this try. An exception from any of them, such as the IOException
		// raised when patch validation fails, skips the remaining stages and the cleanup, and
		// nothing further is logged.
		try{
		JSONObject resultJson=JSON.parseObject(result);
		JSONObject resultdata=resultJson.getJSONObject("data");
		JSONObject dynamicJsonObject=resultdata.getJSONObject("dynamic");
		// Only the first element of the bundles array is used; any other entries are ignored.
		BundleUpdateData  dataJsonObject=UpdateUtils.toJavaObject(dynamicJsonObject.getJSONArray("bundles").getJSONObject(0), BundleUpdateData.class);
		BundleUpdateContext updateContext=new BundleUpdateContext();
		//记录待更新的bundle
		updateBundleData(dataJsonObject);
		updateContext.bundleUpdateData=dataJsonObject;
		updateContext.context=RuntimeVariables.androidApplication;
		//下载patch
		testPatchDownload(updateContext);
		//patch merge
		testPatchMerge(updateContext);
		//安装bundle
		testInstallPatch(updateContext);
		showToast("动态部署主流程回归通过,要重新测试请清除数据!", updateContext.context);
		//清除数据
		File maindexstorge=new File(updateContext.context.getFilesDir().getAbsolutePath()+File.separatorChar+"storage"+File.separatorChar+"com.taobao.maindex"+File.separatorChar);
		if(maindexstorge.exists()){
			Framework.deleteDirectory(maindexstorge);
			FileUtils.writeFile("\nDelete maindex success:"+maindexstorge.getAbsolutePath(), resultFile);
		}
		File downloadpath=new File(updateContext.context.getFilesDir(), "bundleupdate");
		Framework.deleteDirectory(downloadpath);
		}catch(Exception e){
		}
	}
	/**
	 * Precondition: testPatchMerge has filled updateBundles with bundle name mapped to a Pair of
	 * file path and target version. This step builds the bundle listing for the update version,
	 * installs every collected entry, checks each bundle's storage, then saves the baseline.
	 */
	private static void testInstallPatch(BundleUpdateContext  bundleUpdateContext) throws Exception{
		FileUtils.writeFile("\nbegain installbundles:"+"errorCode:"+bundleUpdateContext.errorCode+"errorMsg:"+bundleUpdateContext.errorMsg, resultFile);
		BundleInstallProcessor bundlelistingprocessor=new BundleInstallProcessor();
		bundlelistingprocessor.buildBundleInventory(UpdateUtils.getVersionName(), bundleUpdateContext.bundleUpdateData.getUpdateVersion(), bundleUpdateContext.bundleUpdateData);
		File bundlelistingdirs = new File(bundleUpdateContext.context.getFilesDir().getAbsolutePath()+
				File.separatorChar + "bundlelisting"+File.separatorChar);
		for(File bundlelist:bundlelistingdirs.listFiles()){
			FileUtils.writeFile("\nbundlelisting:"+bundlelist.getName()+"generated!", resultFile);
			showToast("savebundlelisting"+bundlelist.getName()+"成功!", bundleUpdateContext.context);
		}
		
		
		Map<String, Object> bundleUpdateBundles=bundleUpdateContext.updateBundles;
		
		Iterator<Map.Entry<String,Object>> bundleupdateIterator=bundleUpdateBundles.entrySet().iterator();
		
		// Turns the map into three parallel arrays in iteration order. For example, the entry
		// "com.a" mapped to ("/p/libcom_a.so", "2.0") gives names[x]="com.a",
		// files[x]=/p/libcom_a.so and versions[x]="2.0".
		String[] bundlesNames=new String[bundleUpdateBundles.size()];
		File[] bundleFilePath=new File[bundleUpdateBundles.size()];
		String[] versions=new String[bundleUpdateBundles.size()];
		int x=0;
		while(bundleupdateIterator.hasNext()){
			Map.Entry<String,Object>  next=bundleupdateIterator.next();
			bundlesNames[x]=next.getKey();
			Pair<String,String>  pair=(Pair<String, String>) next.getValue();
			bundleFilePath[x]=new File(pair.first);
			versions[x]=pair.second;
			x++;
		}
		Atlas.getInstance().installOrUpdate(bundlesNames, bundleFilePath, versions);
		
		for(int a=0;a<bundlesNames.length;a++){
			boolean installed=false;
			// A non-null bundle from Framework.getBundle counts as installed; otherwise the result
			// is checked on disk through getUpdatedBundle.
			BundleImpl installedbundle=(BundleImpl) Framework.getBundle(bundlesNames[a]);
			if(installedbundle!=null){
				installed=true;
			}
			FileUtils.writeFile("\nupdate bundle:"+bundlesNames[a]+bundleFilePath[a]+versions[a]+"installed:"+installed, resultFile);

			if(installed){
				File oldrevisiondir=installedbundle.getArchive().getArchiveFile();
				FileUtils.writeFile("\ncurrent reversion:"+oldrevisiondir.getAbsolutePath(), resultFile);
				// Opens a fresh BundleArchive on the folder that holds the revision directories,
				// so the logged last key is the newest revision found on disk.
				BundleArchive newbundleArchive=new BundleArchive(bundlesNames[a], installedbundle.getArchive().getCurrentRevision().getRevisionDir().getParentFile(), 0L);
				FileUtils.writeFile("\nnew reversion:"+newbundleArchive.getArchiveFile().getAbsolutePath()+" last key:"+newbundleArchive.getBundleArchiveRevisions().lastKey(), resultFile);

				File meta=new File(newbundleArchive.getArchiveFile().getParentFile(),"meta");
				String ccc=FileUtils.readFile(meta);
				FileUtils.writeFile("\n"+bundlesNames[a]+" new reversion meta:"+ccc, resultFile);
			}else{
				File newbundle=getUpdatedBundle(bundlesNames[a], bundleUpdateContext.context);
				File[]  filenums=newbundle.getParentFile().listFiles();
				// A plain bundle's revision folder with fewer than 3 files is reported as failed;
				// the maindex case is checked separately below against a limit of 4.
				if(filenums.length<3&&!bundlesNames[a].equals("com.taobao.maindex")){
					FileUtils.writeFile("\ninstall failed bundle:"+bundlesNames[a], resultFile);
					showToast("bundle"+newbundle.getName()+"动态部署失败!", bundleUpdateContext.context);
				}
				//主dex目录中少于4个文件视为部署失败
				if(bundlesNames[a].equals("com.taobao.maindex")&&filenums.length<4){
					FileUtils.writeFile("\ninstall failed mainDex:"+bundlesNames[a], resultFile);
					showToast("主dex"+newbundle.getName()+"动态部署失败!", bundleUpdateContext.context);
				}
				File meta=new File(newbundle.getParentFile(),"meta");
				String ccc=FileUtils.readFile(meta);
				FileUtils.writeFile("\n"+bundlesNames[a]+" new reversion meta:"+ccc, resultFile);
			}
		}
		
		// The baseline is saved with every name passed to installOrUpdate, whatever the per-bundle
		// checks above reported.
		testSaveBaseLineInfo(bundleUpdateContext,bundlelistingprocessor,Arrays.asList(bundlesNames));
	}
	/**
	 * saveBaselineInfo writes into filesDir/bundleBaseline. The first file there whose name ends
	 * in "_new" is taken as the new baseline, and its path and contents are logged.
	 */
	private static void testSaveBaseLineInfo(BundleUpdateContext  bundleUpdateContext,BundleInstallProcessor bundlelistingprocessor,List<String> realInstallBundles ) throws Exception{
		bundlelistingprocessor.saveBaselineInfo(bundleUpdateContext.bundleUpdateData, realInstallBundles);
		File bundlebaseline = new File(bundleUpdateContext.context.getFilesDir().getAbsolutePath()+
				File.separatorChar + "bundleBaseline"+File.separatorChar);
		File[] bundlebaselineList = bundlebaseline.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith("_new");
			}
		});
		showToast("savebundlebaseline"+bundlebaselineList[0].getName()+"成功!", bundleUpdateContext.context);
		FileUtils.writeFile("\nsave bundlebaseline success:"+bundlebaselineList[0].getAbsolutePath(), resultFile);
		FileUtils.writeFile("\nnew baselineinfo contents:" + FileUtils.readFile(bundlebaselineList[0]), resultFile);
	}
	/**
	 * Finds the stored file for a bundle the framework did not return. For com.taobao.maindex it
	 * lists the "version*" folders under storage/com.taobao.maindex and returns
	 * com_taobao_maindex.zip from the last one listed. For any other bundle it takes the first
	 * entry under storage/wal and returns <entry>/<bundleName>/version.1/bundle.zip.
	 */
	private static File  getUpdatedBundle(String bundleName,Context context) throws Exception{
		File bundledir=null;
		boolean hasUpdate=false;
		if(bundleName.equals("com.taobao.maindex")){
			File[] maindirs=new File(context.getFilesDir().getAbsolutePath()+File.separatorChar+"storage"+File.separatorChar+"com.taobao.maindex"+File.separatorChar)
					.listFiles(new FilenameFilter() {
						
						@Override
						public boolean accept(File dir, String filename) {
							return filename.startsWith("version");
						}
					});
			// More than one version folder counts as an update; for example, version.1 and
			// version.2 give a length of 2, so hasUpdate is true.
			hasUpdate=maindirs.length>1;
			FileUtils.writeFile("\nmaindex has update:"+hasUpdate, resultFile);
			bundledir=new File(maindirs[maindirs.length-1].getAbsolutePath()+File.separatorChar+"com_taobao_maindex.zip" );
			// The classes.dex under version.1 is logged with its existence and size for comparison
			// with the returned zip.
			File dexfile=new File(context.getFilesDir().getAbsolutePath()+File.separatorChar+"storage"+File.separatorChar+"com.taobao.maindex"+File.separatorChar+"version.1"+File.separatorChar+"classes.dex");
			FileUtils.writeFile("\nmaindexFile:"+bundledir.getAbsolutePath()+"isExists:"+bundledir.exists()+bundledir.length(), resultFile);
			FileUtils.writeFile("\nmaindexDexFile:"+dexfile.getAbsolutePath()+"isExists:"+dexfile.exists()+dexfile.length(), resultFile);
			if(hasUpdate){
				showToast("主dex动态部署成功!", context);
			}else{
				showToast("主dex动态部署失败!", context);
			}
		}else{
			File bundledirs = new File(context.getFilesDir().getAbsolutePath()+
					File.separatorChar + "storage"+File.separatorChar+"wal"+File.separatorChar);
			File bundlefile=bundledirs.listFiles()[0];
			bundledir=new File(bundlefile.getAbsolutePath()+File.separatorChar+bundleName+File.separatorChar+"version.1"+File.separatorChar+"bundle.zip");
			FileUtils.writeFile("\nbundleFile:"+bundledir.getAbsolutePath()+"isExists:"+bundledir.exists()+bundledir.length(), resultFile);
		}
		
		return bundledir;
	}
	/**
	 * Logs the source and target versions of each update item known to AtlasBundleInfoManager.
	 * Items without bundle info are skipped, and no data is changed.
	 */
	private static void updateBundleData(BundleUpdateData bundleListing) throws Exception{
		for(BundleUpdateData.Item item:bundleListing.updateBundles){
			BundleListing.BundleInfo info = AtlasBundleInfoManager.instance().getBundleInfo(item.name);
			if(info!=null){
				FileUtils.writeFile("\nupdate bundle:"+item.name+"srcVersion:"+item.srcVersion+"  targetVersion:"+item.version, resultFile);
			}
		}
		
	}
	private static void testPatchDownload(BundleUpdateContext bundleUpdateContext) throws Exception{
		
		// downloadDir has to be set before BundleDownloadProcessor runs; the processor fills
		// downloadPath, errorCode and errorMsg.
		File patchDir= new File(bundleUpdateContext.context.getFilesDir().toString(), File.separator+"bundleupdate"+File.separator);
		if (!patchDir.exists()) {
			patchDir.mkdir();
		}
		bundleUpdateContext.downloadDir=patchDir.getAbsolutePath();
		
		new BundleDownloadProcessor().execute(bundleUpdateContext);
		
		File downLoadPath=new File(bundleUpdateContext.downloadPath);
		
		FileUtils.writeFile("\npatchDownload result:"+"errormsg:"+bundleUpdateContext.errorMsg+"errorcode:"+bundleUpdateContext.errorCode+bundleUpdateContext.downloadPath, resultFile);
		
		if(bundleUpdateContext.errorCode==0){
			showToast("patch下载成功!", bundleUpdateContext.context);
		}else{
			showToast("patch下载失败!", bundleUpdateContext.context);
		}
		
		if(downLoadPath.exists()){
			//更换patch的名称
			String  tpatchName=URLDecoder.decode(downLoadPath.getName());
			tpatchName=tpatchName.split("@")[0]+"@"+UpdateUtils.getVersionName()+".tpatch";
			downLoadPath.renameTo(new File(patchDir, tpatchName));
			bundleUpdateContext.downloadPath=new File(patchDir, tpatchName).getAbsolutePath();
			FileUtils.writeFile("\nnew patchName:"+new File(patchDir, tpatchName).getAbsolutePath(), resultFile);
		}
	}
	/**
	 * Validates the tpatch and aborts with an IOException when errorCode is nonzero. It unzips the
	 * patch into a timestamped folder and, for each "libcom" entry that matches an update item,
	 * either registers it directly or queues it for merging with its original bundle, then runs
	 * all queued merges at once.
	 */
	private static void testPatchMerge(BundleUpdateContext bundleUpdateContext) throws Exception{
		List<MergeObject> toMergeList=new ArrayList<MergeObject>();
		
		PatchMergeProcessor test=new PatchMergeProcessor();
		// The callback toasts both outcomes but writes only successful merges to the result file.
		test.setMergeCallBack(new BundleUpdateFlowController.MergeCallBack() {
			
			@Override
			public void onMergeResult(boolean success, String bundleName) {
				if(!success){
					UpdateRuntime.toast("merge bundle"+bundleName+"失败!");
					return;
				}
				UpdateRuntime.toast("merge bundle"+bundleName+"成功!");
				try {
					FileUtils.writeFile("\nmerge bundle successful:"+bundleName, resultFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
		// The seconds timestamp gives each run its own unzip folder under downloadDir.
		File patchfolder=new File(bundleUpdateContext.downloadDir, "bundle_patch"+ts);
		test.checkTPatchValid(bundleUpdateContext.downloadPath,bundleUpdateContext);
		if(bundleUpdateContext.errorCode==0){
			showToast("patch校验成功!", bundleUpdateContext.context);
		}else{
			showToast("patch校验失败!", bundleUpdateContext.context);
		}
		FileUtils.writeFile("\ncheck patch:"+bundleUpdateContext.errorCode+bundleUpdateContext.errorMsg, resultFile);
		if(bundleUpdateContext.errorCode!=0){
			throw new IOException("patch check failed:"+bundleUpdateContext.errorCode+bundleUpdateContext.errorMsg);
		}
		boolean unzip=test.unzip(bundleUpdateContext.downloadPath,patchfolder.getAbsolutePath());
		if(unzip){
			showToast("patch unzip成功!", bundleUpdateContext.context);
		}else{
			showToast("patch unzip失败!", bundleUpdateContext.context);
		}
		FileUtils.writeFile("\nunzip patch:"+unzip, resultFile);
		File[] patch_files=patchfolder.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith("libcom");
			}
		});
		
		// Indexed like patch_files; slots for skipped files stay null.
		Pair<File,File>[] updateBundles=new Pair[patch_files.length];
		
    	// Binds the dex-merge service; the finally block below unbinds it even when merging
    	// throws.
    	DexMergeClient	mMergeClient=new DexMergeClient(null);
    	boolean bindsuccess=mMergeClient.prepare();
    	if(bindsuccess){
			showToast("bindservice 成功!", bundleUpdateContext.context);
    	}else{
			showToast("bindservice 失败!", bundleUpdateContext.context);
    	}
		FileUtils.writeFile("\nbindservice:"+bindsuccess, resultFile);
		try{
    	
		
		for(int x=0;x<patch_files.length;x++){	
			File tpatchFile=patch_files[x];
			if(!tpatchFile.exists()){
				continue;
			}
			// Derives the bundle name from the file name: drop "lib", turn underscores into dots,
			// and strip ".so". For example, "libcom_taobao_wangxin.so" becomes
			// "com.taobao.wangxin".
			String newbundlename=tpatchFile.getName().substring(3);
			//todo 如果bundlename中本身有下划线，那么会转换成点,這個需要規范
			newbundlename=newbundlename.replace("_", ".");
			if(newbundlename.endsWith(".so")){
				newbundlename=newbundlename.substring(0,newbundlename.length()-3);
			}
			// Files that match no item in bundleUpdateData.updateBundles are skipped.
			BundleUpdateData.Item bundle = test.getBundleItem(bundleUpdateContext.bundleUpdateData.updateBundles,newbundlename);
			if(bundle==null){
				continue;
			}
			//so文件直接安装，否则与原始包合并
			if(tpatchFile.getAbsolutePath().endsWith(".so")){
					bundleUpdateContext.updateBundles.put(newbundlename, new Pair(tpatchFile.getAbsolutePath(),bundle.version));
					FileUtils.writeFile("\nso bundle:"+tpatchFile.getAbsolutePath(), resultFile);
			}else{
			//获得原始包
				File originalFile = test.findOriginalBundleFile(newbundlename,bundleUpdateContext.downloadDir,bundle);
				
				if(originalFile!=null){
					showToast("originalBundle"+newbundlename+"查找成功!", bundleUpdateContext.context);
				}else{
					showToast("originalBundle"+newbundlename+"查找失败!", bundleUpdateContext.context);
				}
				FileUtils.writeFile("\noriginalBundle:"+(originalFile!=null?originalFile.getAbsolutePath():null), resultFile);
				FileUtils.writeFile("\npatchbundle:"+tpatchFile.getAbsolutePath(), resultFile);
				// A patch is queued only when its original bundle exists. The output, the patch
				// name plus ".so" in the patch folder, is created empty and registered in
				// updateBundles with the target version before the merge writes it.
				if(originalFile!=null&&originalFile.exists()){
					updateBundles[x]=new Pair<File, File>(originalFile, tpatchFile);
					File finalFile=new File(patchfolder,tpatchFile.getName()+".so");
					if(finalFile.exists()){
						finalFile.delete();
					}
					finalFile.createNewFile();
					//merge 生成的
					toMergeList.add(new MergeObject(updateBundles[x].first.getAbsolutePath(),updateBundles[x].second.getAbsolutePath(),finalFile.getAbsolutePath()));
					bundleUpdateContext.updateBundles.put(newbundlename, new Pair(finalFile.getAbsolutePath(),bundle.version));
				}
			}
			
		}
		// All queued merges run in one call after the loop, with the update data's diffBundleDex
		// value.
		test.merge(toMergeList,bundleUpdateContext.bundleUpdateData.diffBundleDex,mMergeClient);
		}finally{
		if(mMergeClient!=null){
			mMergeClient.unPrepare();
			showToast("unbindservice 成功!", bundleUpdateContext.context);
		}
		}
	}
	/**
	 * Turns any failure of the request into a null result instead of an exception.
	 */
	private static String queryUpdateInfo(String queryUrl)  {
		String result=null;
		try {
			result = readContentFromGet(queryUrl);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Reads the whole response body of a GET request, joining its lines without separators.
	 */
	public static String readContentFromGet(String qyeryurl) throws IOException {
		URL getUrl = new URL(qyeryurl);
		HttpURLConnection connection = (HttpURLConnection) getUrl
				.openConnection();
		connection.connect();
		BufferedReader reader = null;
		String allString = null;
		try {
		reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		String lines;
		while ((lines = reader.readLine()) != null) {
			// The first concatenation onto null produces the text "null" followed by the line; the
			// substring(4) below strips those four characters. With no lines read, the method
			// returns null.
			allString += lines;
		}
		} finally {
			if (reader != null) {
				reader.close();
			}
			connection.disconnect();
		}
		return allString == null ? null : allString.substring(4);
	}
	/**
	 * Posts the toast to the main looper, so it can be called from any thread.
	 */
	public static void showToast(final String text,final Context context){
		Handler handler = new Handler(Looper.getMainLooper()); 
		handler.post(new Runnable(){

			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
