/*
 * Writes a report of Atlas bundle state to a text file on external storage. First it records, for
 * every installed bundle, the location, archive file, revision directory and file, version,
 * dex-opt flag and meta contents. It then reinstalls two fixed bundles from .so files in the app's
 * native lib directory at version 1.0.0. Afterwards it lists every revision folder and file under
 * the home bundle's archive folder, with the text of any meta file. It needs the Atlas framework
 * and RuntimeVariables.androidApplication to be ready before execute is called.
 */
package com.taobao.update.test;

import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;

import com.taobao.update.Utils.FileUtils;

import java.io.File;

import org.osgi.framework.Bundle;

public class AtlasTestProcess {
	static File resultFile;
	public AtlasTestProcess(){}
	public static void execute() throws Exception {

		// The report file is deleted and recreated, so each run starts from an empty file.
		resultFile = new File("/sdcard/atlasresult.txt");
		if (resultFile.exists()){
			resultFile.delete();
		}
		resultFile.createNewFile();

		String ddd="已经安装的bundle:\n";
		FileUtils.writeFile(ddd, resultFile);

		//安装前的状态
        for (Bundle bundle : Framework.getBundles()) {
    		FileUtils.writeFile("bundlelocation:"+((BundleImpl)bundle).getLocation(), resultFile);
    		FileUtils.writeFile("archiveFile:"+((BundleImpl)bundle).getArchive().getArchiveFile().getAbsolutePath(), resultFile);
    		FileUtils.writeFile("RevisionDir:"+((BundleImpl)bundle).getArchive().getCurrentRevision().getRevisionDir().getAbsolutePath(), resultFile);
    		FileUtils.writeFile("RevisionFile:"+((BundleImpl)bundle).getArchive().getCurrentRevision().getRevisionFile().getAbsolutePath(), resultFile);
    		FileUtils.writeFile("version:"+((BundleImpl)bundle).getArchive().getCurrentRevision().getVersion(), resultFile);
    		FileUtils.writeFile("isdexopt:"+((BundleImpl)bundle).getArchive().getCurrentRevision().isDexOpted(), resultFile);

    		// Each bundle's meta file sits directly inside its current revision directory.
    		File meta=new File(((BundleImpl)bundle).getArchive().getCurrentRevision().getRevisionDir(),"meta");
    		String ccc=FileUtils.readFile(meta);
    		FileUtils.writeFile("meta:"+ccc+"\n", resultFile);
		 }
       
        //覆盖安装bundle
    	String[] bundlesNames=new String[]{"com.taobao.taobao.home","com.taobao.wangxin"};
		// installOrUpdate takes names, files and versions as parallel arrays, so index i of each
		// must describe the same bundle.
		File[] bundleFilePath=new File[bundlesNames.length];
		File libPath=new File(RuntimeVariables.androidApplication.getFilesDir().getParentFile(),"lib");
		bundleFilePath[0]=new File(libPath,"libcom_taobao_taobao_home.so");
		bundleFilePath[1]=new File(libPath,"libcom_taobao_wangxin.so");
		String[] versions=new String[]{"1.0.0","1.0.0"};
		String str="更新bundle:";
		// Joins the names with commas and no trailing comma; for the two names here the line
		// becomes "更新bundle:com.taobao.taobao.home,com.taobao.wangxin".
		for(int x=0;x<bundlesNames.length;x++){
			if(x!=bundlesNames.length-1){
			str+=bundlesNames[x]+",";
			}else{
				str+=bundlesNames[x];
			}
		}
		FileUtils.writeFile(str+"\n", resultFile);
		Atlas.getInstance().installOrUpdate(bundlesNames, bundleFilePath, versions);
         //安装后的状态
         File wanxindirs=((BundleImpl)Framework.getBundle("com.taobao.taobao.home")).getArchive().getCurrentRevision().getRevisionDir().getParentFile();
         File[] wangxindirslist=wanxindirs.listFiles();
         for(File wangxin:wangxindirslist){
        	 FileUtils.writeFile(wangxin.getAbsolutePath(), resultFile);
        	 File[] files=wangxin.listFiles();
        	 for(File file:files){
        		 FileUtils.writeFile(file.getAbsolutePath(), resultFile);
        		 if(file.getName().equals("meta")){
               		String ccc=FileUtils.readFile(file);
               		FileUtils.writeFile("meta content:"+ccc+"\n", resultFile);
        		 }
        	 }
         }

         
	}

}
