package com.alibaba.securitysdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK screens that are open (the locus screens add and remove themselves).
 */
public class SDKAppManager {
	private static SDKAppManager sInstance;
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized SDKAppManager getAppManager() {
		if (sInstance == null) {
			sInstance = new SDKAppManager();
		}
		return sInstance;
	}

	public synchronized void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}
}
