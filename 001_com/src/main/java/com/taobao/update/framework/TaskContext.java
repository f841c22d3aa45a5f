/*
 * Carries the outcome of a task: a success flag that starts true, an error code and message, and
 * the Android context.
 */
package com.taobao.update.framework;

import android.content.Context;

/**
 * 一个任务上下文信息。
 */
public class TaskContext {

	/**
	 * 任务执行是否成功标志
	 */
	public boolean success = true;
	/**
	 * 错误码
	 */
	public int errorCode;
	/**
	 * 错误消息
	 */
	public String errorMsg;
	/**
	 * 全局上下文信息
	 */
	public Context context;
	
	 @Override
	public String toString() {
		// All four fields are printed, with the error message wrapped in single quotes.
		return "TaskContext{" +
				"success=" + success +
				", errorCode=" + errorCode +
				", errorMsg='" + errorMsg + '\'' +
				", context=" + context +
				'}';
	}
}
