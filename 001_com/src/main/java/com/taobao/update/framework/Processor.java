/*
 * Declares a single-method step that runs against a task context of a chosen type.
 */
package com.taobao.update.framework;

/**
 * 处理拦截器任务
 */
public interface Processor<T extends TaskContext> {
	public void execute(T context);
}
