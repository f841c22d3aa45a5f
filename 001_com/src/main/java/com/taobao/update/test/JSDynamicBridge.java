/*
 * Exposes a set of test actions to web pages through a JS bridge plugin. execute matches the
 * action name against the string constants, runs one branch, and returns false for unknown names
 * so the bridge treats the call as unhandled. A boolean switch kept in shared preferences under
 * "dynamic" is written by openDynamic and closeDynamic and read by getDynamicSwitch, and each
 * switch change is followed by an update manager reset. Several branches push download or update
 * work onto AsyncTask threads and answer the callback before that work ends, and init must run
 * before pages can reach the plugin.
 */
package com.taobao.update.test;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.taobao.update.UpdateManager;
import com.taobao.update.apk.ApkUpdateFlowController;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.apk.processor.NotifyCheckProcessor;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.local.UpdateDataStore;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.osgi.framework.Bundle;

public class JSDynamicBridge extends WVApiPlugin {


	/**
	 * Action names are compared with equals, so callers must send them exactly as written; the
	 * testAndFix value uses a lowercase f.
	 */
	private static final String JSDynamicBridge = "JSDynamicBridge";
	private static final String openDynamic = "openDynamic";
	private static final String switchDynamic = "switchDynamic";
	private static final String getDynamicInfo = "getDynamicInfo";
	private static final String testAndFix = "testAndfix";
	private static final String testCrash = "testCrash";
	private static final String atlasInfo = "atlasInfo";
	private static final String testDynamic = "testDynamic";
	private static final String apkUpdate = "apkUpdate";

	/**
	 * Loaded when the class initializes, so RuntimeVariables.androidApplication must already be
	 * set by the time the class is first touched.
	 */
	private static SharedPreferences mSharedPreferences = RuntimeVariables.androidApplication.getSharedPreferences("dynamic_switch",Context.MODE_PRIVATE);
	
	public static void init(){
		WVPluginManager.registerPlugin("JSDynamicBridge", JSDynamicBridge.class, true);
	}

	@Override
	public boolean execute(String action, String params, final WVCallBackContext callback) {
		// The switch is written false before the result is built, so the reported info is normally
		// "false"; the toast and reset run after the callback is answered.
		if(action.equals(switchDynamic)){
			closeDynamic();
			UpdateDataSource.getInstance().clearCache();
			WVResult result = new WVResult();
			result.addData("info", String.valueOf(getDynamicSwitch()));
			callback.success(result);
			UpdateRuntime.toast("即将关闭线上动态部署开关,之前数据将被清楚...");
			UpdateManager.reset();
		}else if(action.equals(getDynamicInfo)){
			// While a bundle or apk update is running, the stored "dynamic" update entry is
			// reported; otherwise baseline info is shown only after a successful bundle update.
			if(!UpdateRuntime.bundleUpdating && !UpdateRuntime.apkUpdating){
				if(UpdateRuntime.sBundleUpdateSuccess){
					WVResult result = new WVResult();
					result.addData("info", "update done......"+readBundleInfo());
					callback.success(result);
				}else{
					WVResult result = new WVResult();
					result.addData("info","no update!" );
					callback.success(result);
				}
			}else{
				WVResult result = new WVResult();
				result.addData("info", "is updating......"+UpdateDataStore.getInstance(RuntimeVariables.androidApplication).getData().updateList.get("dynamic").value.toString());
				callback.success(result);
			}
		}else if(action.equals(atlasInfo)){
			WVResult result = new WVResult();
			// Maps each bundle's location to its archive file's absolute path; the cast assumes
			// every bundle returned is a BundleImpl, and an AtlasTestProcess task with swallowed
			// exceptions is started on each pass of this loop.
			for(Bundle bundle : Framework.getBundles()){
				result.addData(bundle.getLocation(), ((BundleImpl)bundle).getArchive().getArchiveFile().getAbsolutePath());
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						try {
							AtlasTestProcess.execute();
						} catch (Exception e) {
						}
						return null;
					}
				}.execute();
			}
			// Answered at once, without waiting for the background tasks.
			callback.success(result);
		}else if(action.equals(apkUpdate)){
			WVResult result = new WVResult();
			// Builds a fixed update description from a JSON literal, then clears the stored
			// notification record for the same version the literal carries before the flow starts.
			final MainUpdateData mainUpdateData = JSON.parseObject("{\"channelNum\":\"600000\",\"downloadUrl\":\"https://cdn.example/publish/app/5.11.6/app_5.11.6.apk\",\"etag\":\"c856b0176e2ad65e51bb52e8bbb800f1\",\"httpsUrl\":\"https://cdn.example/publish/app/5.11.6/app_5.11.6.apk\",\"info\":\"这是一个测试更新\",\"md5\":\"0ece58004747fca1ed52ee55d7eb68ce\",\"packageUrl\":\"http://cdn.example/publish/app/5.11.6/app_5.11.6.apk\",\"remindCount\":1,\"remindStrategy\":1,\"size\":61296399,\"version\":\"5.11.6\"}", MainUpdateData.class);
			NotifyCheckProcessor.NotificationRecordStorage.clear("5.11.6");
			new AsyncTask<Void, Void, Void>(){

				@Override
				protected Void doInBackground(Void... params) {
					new ApkUpdateFlowController().execute(true,mainUpdateData);
					return null;
				}
				
			}.execute();
			callback.success(result);
		}else if(action.equals(testDynamic)){
			// Final so the worker thread can fill it; the callback is answered from
			// doInBackground, with success or with the exception text as an error.
			final WVResult result = new WVResult();
			new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					try {
						String url = "https://test-platform.example/rpc/dynamicBundle/get_bdl_data_via_id_v_2_mudp.json?baseVersion=5.7.2&muppFileId=5355255&buildTaskId=1490028&sourceVersion=";
						DynamicTestProcess.execute(url);
						result.addData("info","dynamic result in /sdcard/dynamicresult.ext");
						callback.success(result);
					} catch (Exception e) {
						result.addData("info", String.valueOf(e));
						callback.error(result);
					}
					return null;
				}
			}.execute();

		}else if(action.equals(testCrash)){
			// The Error propagates out of execute on the calling thread; nothing here catches it.
			throw new Error("this is test crash!");

		}else if(action.equals(openDynamic)){
			// Same sequence as the switch branch with the value set to true, but without clearing
			// the data source cache.
			openDynamic();
			WVResult result = new WVResult();
			result.addData("info", String.valueOf(getDynamicSwitch()));
			callback.success(result);
			UpdateRuntime.toast("即将打开线上动态部署开关,之前数据将被清除...");
			UpdateManager.reset();
		}else if(action.equals(testAndFix)){
			// The receiver is registered for "test_action" first, then the fetch starts, and 10 *
			// 1000 = 10000 ms later the main looper broadcasts that action, which the receiver
			// logs before unregistering itself.
			TestReceiver testReceiver = new TestReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("test_action");
			LocalBroadcastManager.getInstance(UpdateRuntime.getContext()).registerReceiver(testReceiver,intentFilter);
			String url = "https://test-platform.example/rpc/apatch/get_data_via_id.json?appVersion=5.11.8.8&patchVersion=434&fileId=7593429&priority=0&projectId=35206&extData=0";
            new AsyncTask<String,Void ,Void>(){
				@Override
				protected Void doInBackground(String... url) {
					TestData testData = new UpdateTestHelper().getUpdateData(url[0]);
					// Only a response without a bundleUpdate section is fed in, tagged with the
					// SCAN source constant.
					if(testData != null && testData.bundleUpdateData == null){
						// rewrite the test version to the installed one before feeding the update
						UpdateDataSource.getInstance().addUpdateInfo(testData.newUpdateJson.replace("5.11.8.8", UpdateUtils.getVersionName()), UpdateConstant.SCAN,null);
					}
					return null;
				}
			}.execute(url);
			// An empty result is returned immediately, before the fetch or the delayed broadcast
			// has happened.
			WVResult result = new WVResult();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setAction("test_action");
					LocalBroadcastManager.getInstance(UpdateRuntime.getContext()).sendBroadcast(intent);
				}
			}, 10 * 1000);
			callback.success(result);
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Reads files/bundleBaseline/baselineInfo as a UTF string, an int, then two UTF strings, an
	 * order that must match how the file was written. If the file is missing or a read fails, the
	 * fields stay empty and the result is "baseVersion:--DynamicVersion:".
	 */
	private String readBundleInfo(){
		File baseFile = new File(UpdateRuntime.getContext().getFilesDir(),"bundleBaseline");
		File baseInfo = new File(baseFile,"baselineInfo");
		String dynamicBaseline = "";
		String baseBundle = "";
		String packageName = "";
		if(baseInfo.exists()){
			DataInputStream dis = null;
			try{
		        dis = new DataInputStream(new BufferedInputStream(new FileInputStream(baseInfo)));
		        packageName = dis.readUTF();
				// skip the stored int field, it is not shown
				dis.readInt();
				dynamicBaseline = dis.readUTF();
				baseBundle = dis.readUTF();
				// The finally block closes again so the stream is also released when a read
				// throws.
				dis.close();
			}catch(Throwable e){
				e.printStackTrace();
			}finally{
				if(dis != null){
					try{
						dis.close();
					}catch(Throwable ignored){
					}
				}
			}
		}
		// dynamicBaseline and baseBundle are joined with no separator.
		return "baseVersion:" + packageName + "--DynamicVersion:" + dynamicBaseline + baseBundle;
	}
	public static void openDynamic(){
		// commit writes synchronously, so the value is stored before the caller goes on to reset.
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("dynamic", true);
		mEditor.commit();
	}
	public static void closeDynamic(){
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("dynamic", false);
		mEditor.commit();
	}
	public static boolean getDynamicSwitch(){
		// Defaults to true, so the switch reads as on until closeDynamic has written false.
		return mSharedPreferences.getBoolean("dynamic", true);
	}

}
