/*
 * Accepts a pushed command on the caller's thread and does all further work on one private
 * background thread, so tasks run one at a time in arrival order. Each task is fetched
 * synchronously through RemoteDebugBusiness with TLogInitializer's app identity. Its commands are
 * then ordered by runOrder and dispatched by id. The taskId, commandId and session travel in a
 * params map to the uploader, the tracer and each response.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploaderManager;
import com.taobao.tao.log.query.RemoteDebugBusiness;
import com.taobao.tao.log.query.TaskInfo;
import com.taobao.tao.log.query.TaskStatusInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the remote debug task that a pushed command names ({"taskId": ...}): fetches the task
 * (getTask), then runs its commands in their order. A command's content names what it does by
 * "commandID": upload the log file, set the log level ("logLevel"), or trace in real time while
 * the server's trace status allows. Each command is answered (TLogResponseUtils).
 */
public class TLogCommandPareser {

    private static final String TAG = "TLog.CommandPareser";
    /**
     * With a single thread, tasks never overlap, and a slow task delays the ones queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void parseCommond(final String command, final String userId, final String serviceId) {
        // Dropped before TLog init, since the context and the app identity come from
        // TLogInitializer.
        if (TextUtils.isEmpty(command) || !TLogInitializer.isInited()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(JSON.parseObject(command), userId, serviceId);
                } catch (RuntimeException e) {
                    // Malformed JSON or any runtime failure inside the task is logged here. The
                    // exception does not escape, so the executor thread goes on serving later
                    // commands.
                    Log.e(TAG, "command failed: " + command, e);
                }
            }
        });
    }

    private static void runTask(JSONObject push, String userId, String serviceId) {
        // A push without a taskId, or a command that parses to null, ends here.
        String taskId = push == null ? null : push.getString("taskId");
        if (TextUtils.isEmpty(taskId)) {
            Log.w(TAG, "no task in the command");
            return;
        }
        Context context = TLogInitializer.getContext();
        JSONObject query = new JSONObject();
        query.put("taskId", taskId);
        query.put("userId", userId);
        query.put("serviceId", serviceId);
        String task = RemoteDebugBusiness.getInstance(context, TLogInitializer.getTTID())
                .queryTaskInfo(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(), query.toJSONString());
        TaskInfo info = task == null ? null : TaskInfo.makeTaskInfo(task);
        if (info == null || info.task == null) {
            Log.w(TAG, "task not found: " + taskId);
            return;
        }
        List<TaskInfo.Command> commands = new ArrayList<TaskInfo.Command>();
        for (TaskInfo.Command c : info.task.commands) {
            // Null commands are skipped so that the sort and the loop below never meet them.
            if (c != null) {
                commands.add(c);
            }
        }
        // Ascending runOrder. Collections.sort is stable, so commands with equal runOrder keep the
        // order they were fetched in.
        Collections.sort(commands, new Comparator<TaskInfo.Command>() {
            @Override
            public int compare(TaskInfo.Command a, TaskInfo.Command b) {
                return a.runOrder - b.runOrder;
            }
        });
        for (TaskInfo.Command c : commands) {
            // A fresh map per command, so each answer carries its own commandId. The session is
            // added only when the task returned one.
            Map<String, String> params = new HashMap<String, String>();
            params.put("taskId", info.task.taskID);
            params.put("commandId", c.commandId);
            if (info.session != null) {
                params.put("session", info.session);
            }
            execute(context, c.content, params);
        }
    }

    private static void execute(Context context, JSONObject content, Map<String, String> params) {
        // A missing content or commandID becomes -1, which matches no command and is answered as
        // unknown.
        Integer id = content == null ? null : content.getInteger("commandID");
        if (id == null) {
            id = -1;
        }
        if (id == TLogConstant.COMMAND_UPLOAD_LOG) {
            LogFileUploadManager.getInstances(context).uploadLogFile(params);
        } else if (id == TLogConstant.COMMAND_LOG_LEVEL) {
            // LogLevel.of ignores case, so "d" and "D" both set D. An unknown name is answered
            // with ERROR_BAD_COMMAND, and the level stays as it was.
            LogLevel level = LogLevel.of(content.getString("logLevel"));
            if (level == null) {
                TLogResponseUtils.sendResponse(id, "bad level", TLogConstant.ERROR_BAD_COMMAND, params, false, null);
            } else {
                TLog.setLogLevel(level);
                JSONObject result = new JSONObject();
                result.put("logLevel", level.getName());
                TLogResponseUtils.sendResponse(id, "", "", params, true, result);
            }
        } else if (id == TLogConstant.COMMAND_TRACE) {
            JSONObject query = new JSONObject();
            // The trace status query carries the same taskId, commandId and session.
            query.putAll(params);
            String status = RemoteDebugBusiness.getInstance(context, TLogInitializer.getTTID())
                    .queryTraceStatusInfo(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(), query.toJSONString());
            TaskStatusInfo info = status == null ? null : TaskStatusInfo.makeInfo(JSON.parseObject(status));
            // Real-time tracing starts only when the status says REALTIME and is not stopped. A
            // missing status, or any other mode, is answered as "no trace".
            if (info != null && info.getTraceMode() == TaskStatusInfo.TraceMode.REALTIME && !info.isStop()) {
                RealTimeUploaderManager.getInstance().start(info, params);
                TLogResponseUtils.sendResponse(id, "", "", params, true, null);
            } else {
                TLogResponseUtils.sendResponse(id, "no trace", TLogConstant.ERROR_BAD_COMMAND, params, false, null);
            }
        } else {
            TLogResponseUtils.sendResponse(id, "unknown command", TLogConstant.ERROR_BAD_COMMAND, params, false, null);
        }
    }
}
