/*
 * Builds update parameters on construction. It reads three comma-separated values from the assets
 * file build.txt. It takes an online-update switch from the default shared preferences, and when
 * none is stored it falls back to off in Atlas debug mode and on otherwise. setOnlineUpdateState
 * changes the switch and writes it back under the same key, so instances created later read the
 * stored value.
 */
package com.taobao.update.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 更新相关的参数。
 */
public class UpdateParams {
	/**
	 * 编号
	 */
	public String buildId;
	/**
	 * 版本号
	 */
	public String targetVersion;
	/**
	 * Dex code
	 */
	public String dexCode;

	/**
	 * 是否是后台更新
	 */
	public boolean onLineUpdateEnabled = true;

	/**
	 * @param context
	 *            初始化过程，读取assets中的build.txt，从中提取出buildId,targetVersion,dexCode
	 */
	public UpdateParams(Context context) {
		String infoStr = getFromAssets("build.txt", context);
		if (infoStr != null) {
			String[] infos = infoStr.split(",");
			// The fields stay null unless the text splits into exactly three parts; for example
			// "a,b" or "a,b,c,d" leaves all three unset, and so does a missing or empty file.
			if (infos != null && infos.length == 3) {
				buildId = infos[0];
				targetVersion = infos[1];
				dexCode = infos[2];
			}
		}

		// 填充字段 onLineUpdateEnable值.
		String onLineUpdateEnabledStr = PreferenceManager.getDefaultSharedPreferences(RuntimeVariables.androidApplication)
				.getString("auto_bundle_update", "");

		// A stored value wins over the debug-mode default; Boolean.valueOf gives true only for
		// "true" in any letter case, so any other stored text turns updates off.
		if (!TextUtils.isEmpty(onLineUpdateEnabledStr)) {
			onLineUpdateEnabled = Boolean.valueOf(onLineUpdateEnabledStr);

		} else {
			if (Framework.isDeubgMode()) {
				onLineUpdateEnabled = false;
			} else
				onLineUpdateEnabled = true;
		}
	}

	/**
	 * 改变更新状态
	 * 
	 * @param flag
	 */
	public void setOnlineUpdateState(boolean flag) {
		// 是否修改值
		if (flag != onLineUpdateEnabled) {
			onLineUpdateEnabled = flag;
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeVariables.androidApplication);
			// 将设置值保存在application里sp里
			sharedPreferences.edit().putString("auto_bundle_update", Boolean.toString(flag)).commit();
		}
	}

	/**
	 * Joins all lines with no separator, so line breaks vanish; returns null if the asset cannot
	 * be opened or read.
	 */
	private String getFromAssets(String fileName, Context context) {
		BufferedReader bufReader = null;
		try {
			String Result = "";
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "UTF-8");
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
