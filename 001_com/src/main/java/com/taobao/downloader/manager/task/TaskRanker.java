package com.taobao.downloader.manager.task;

import android.text.TextUtils;

import com.taobao.downloader.manager.TaskManager;
import com.taobao.downloader.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 任务排序器
 */
public class TaskRanker {

	/*
	 * 可下载的任务
	 */
	public List<SingleTask> todownList = new ArrayList<SingleTask>();
	/*
	 * 下载完成的任务
	 */
	public List<SingleTask> successList = new ArrayList<SingleTask>();

	/*
	 * 下载失败的任务
	 */
	public List<SingleTask> failList = new ArrayList<SingleTask>();
	/*
	 * 取消的任务
	 */
	public List<SingleTaskContext> canceledList = new ArrayList<SingleTaskContext>();
	/*
	 * 网络限制的任务
	 */
	public List<SingleTaskContext> networkLimitList = new ArrayList<SingleTaskContext>();
	/*
	 * 保留的任务(不需要运行)
	 */
	public Set<SingleTask> holdTasks = new HashSet<SingleTask>();
	/**
	 * Supplies both the iteration and taskMap, the list of TaskParams requested for each
	 * SingleTask.
	 */
	private DataSource dataSource;
	private TaskSorter taskSorter;

	public TaskRanker(DataSource dataSource) {
		super();
		this.dataSource = dataSource;
		taskSorter = new TaskSorter();
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Clears the five result lists but not holdTasks, so held tasks stay skipped across every
		// rank call.
		successList.clear();
		failList.clear();
		todownList.clear();
		canceledList.clear();
		networkLimitList.clear();
	}

	/**
	 * 排序
	 * 
	 * @param networkStatus
	 *            网络类型
	 */
	public void rank(final TaskManager.NetworkStatus networkStatus) {
		// 重置任务
		reset();
		final List<UnifiedTask> unifiedTasks = new ArrayList<TaskRanker.UnifiedTask>();
		dataSource.iterator(new DataSource.TaskHandler() {

			@Override
			public void execute(SingleTask singleTask, TaskParam taskParam) {
				// 保留的任务跳过
				if (holdTasks.contains(singleTask)) {
					Log.debug("taskRanker", "task is hold , not need to run ..." + singleTask.item);
					return;
				}
				// A task counts as done only when success is set and it has a stored file path;
				// success without a path falls through to the later checks.
				if (singleTask.success && !TextUtils.isEmpty(singleTask.storeFilePath)) {
					// 下载完成
					successList.add(singleTask);
					return;
				}
				// 错误码小于0视为下载失败
				if (!singleTask.success && singleTask.errorCode < 0) {
					failList.add(singleTask);
					return;
				}
				List<TaskParam> taskParams = dataSource.taskMap.get(singleTask);
				if (taskParams == null) {
					Log.warn("tm", "task map value is null");
					return;
				}
				UnifiedTask unifiedTask = null;
				// Status 2 params go to canceledList and status 1 params are skipped; any other
				// param can supply the task's settings.
				for (TaskParam param : taskParams) {
					if (isUserCancel(param)) {
						Log.debug("tm", "remove task {}", param);
						canceledList.add(new SingleTaskContext(singleTask, param));
						continue;
					}
					if (1 == param.status) {
						continue;
					}
					// Created lazily, so a task whose params are all canceled or status 1 yields
					// no UnifiedTask and appears nowhere but canceledList.
					if (unifiedTask == null) {
						unifiedTask = new UnifiedTask();
						unifiedTask.item = singleTask;
					}
					// 选择最高的优先级
					if (unifiedTask.priority < param.userParam.priority) {
						// The strict comparison keeps the first param among equal priorities;
						// since priority starts at -99, a param at -99 or lower never sets
						// network, which then stays 0 and fails isNetworkAllow.
						unifiedTask.priority = param.userParam.priority;
						// Index of the item in the winning param's inputItems, or -1 if absent, so
						// equal-priority tasks keep the order the caller listed them.
						unifiedTask.order = param.inputItems.indexOf(singleTask.item);
						unifiedTask.network = param.userParam.network;
						// The foreground flag set just below is OR-ed across all live params and
						// never cleared in this method, so one foreground request is enough.
						singleTask.param = param.userParam;
					}
					// 任务的前后台设置
					singleTask.foreground |= param.userParam.foreground;

				}
				// 是否存在有效任务参数
				if (unifiedTask != null) {
					// 判断网络是否符合条件
					if (isNetworkAllow(unifiedTask, networkStatus)) {
						unifiedTasks.add(unifiedTask);
					} else {
						// Every param of the task is recorded here, including ones already put in
						// canceledList and status 1 params.
						for (TaskParam param : taskParams) {
							networkLimitList.add(new SingleTaskContext(singleTask, param));
						}
					}
				}

			}
		});
		// 排序
		taskSorter.sort(unifiedTasks);
		// 加入下载队列
		for (UnifiedTask unifiedTask : unifiedTasks) {
			todownList.add(unifiedTask.item);
		}

	}

	/**
	 * 判断用户设置的网络是否符合条件
	 * 
	 * @param unifiedTask
	 *            当前任务
	 * @param networkStatus
	 *            当前网络状态
	 * @return 是否允许访问
	 */
	private boolean isNetworkAllow(UnifiedTask unifiedTask, TaskManager.NetworkStatus networkStatus) {
		// Allowed only when there is a network and the task mask holds every bit of netType: mask
		// 0b011 passes for netType 0b010 but fails for 0b100.
		return networkStatus.netType != 0
				&& ((unifiedTask.network & networkStatus.netType) == networkStatus.netType);
	}

	/**
	 * 是否用户取消
	 * 
	 * @param param
	 *            任务参数
	 * @return true 取消
	 */
	private boolean isUserCancel(TaskParam param) {
		return 2 == param.status;
	}

	/**
	 * 统一任务参数，包括网络，优先级等参数
	 */
	public static class UnifiedTask {
		public SingleTask item;
		public int network;
		/**
		 * The floor a param's priority must exceed to be chosen.
		 */
		public int priority = -99;
		public int order;
	}

	/**
	 * Sorter.
	 */
	public static class TaskSorter {

		private PriComparator priComparator = new PriComparator();

		public void sort(List<UnifiedTask> unifiedTasks) {
			// 按照优先级倒序
			Collections.sort(unifiedTasks, priComparator);

		}

		/**
		 * 优先级比较器
		 */
		private static class PriComparator implements Comparator<UnifiedTask> {

			@Override
			public int compare(UnifiedTask lhs, UnifiedTask rhs) {
				// Higher priority first, then lower order: A(priority 10, order 3), B(10, order
				// 1), C(5) sort as B, A, C.
				int result = (rhs.priority - lhs.priority);
				if (result == 0) {
					return lhs.order - rhs.order;
				}
				return result;
			}

		}

	}
}
