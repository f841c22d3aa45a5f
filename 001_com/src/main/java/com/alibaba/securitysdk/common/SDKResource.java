package com.alibaba.securitysdk.common;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host app's package, so the SDK needs no R class of
 * its own. A missing resource gives 0.
 */
public class SDKResource {

	public enum ResType {
		layout, id, string, drawable, style, raw
	}

	public static int getResourceId(Context context, ResType type, String name) {
		return context.getResources().getIdentifier(name, type.name(), context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResourceId(context, ResType.id, name);
	}

	public static int getLayout(Context context, String name) {
		return getResourceId(context, ResType.layout, name);
	}

	public static int getString(Context context, String name) {
		return getResourceId(context, ResType.string, name);
	}

	public static int getDrawable(Context context, String name) {
		return getResourceId(context, ResType.drawable, name);
	}

	public static int getStyle(Context context, String name) {
		return getResourceId(context, ResType.style, name);
	}

	public static int getRaw(Context context, String name) {
		return getResourceId(context, ResType.raw, name);
	}
}
