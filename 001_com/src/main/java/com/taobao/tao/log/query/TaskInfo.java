/*
 * Turns a decoded task JSON string into a TaskInfo that holds a session string, a strategy and a
 * Task. The Task's commands are parsed one by one from the "commands" array. Each factory returns
 * null when fastjson throws a JSONException and lets any other exception pass to the caller.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {

    public TaskStatusInfo.Strategy strategy;

    public String session;

    public Task task;

    public static TaskInfo makeTaskInfo(String data) {
        try {
            TaskInfo taskInfo = new TaskInfo();
            JSONObject ob = JSON.parseObject(data);
            // The session is nested as {"session": {"session": "..."}}. Without the outer key, it
            // stays null.
            if (ob.containsKey("session"))
                taskInfo.session = ob.getJSONObject("session").getString("session");
            else
                taskInfo.session = null;
            // TaskStatusInfo.Strategy does the strategy parsing. A missing "task" key passes null
            // to makeTask.
            taskInfo.strategy = TaskStatusInfo.Strategy.makeStrategy(ob.getJSONObject("strategy"));
            taskInfo.task = Task.makeTask(ob.getJSONObject("task"));
            return taskInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class Task {

        public String taskID;

        public List<Command> commands;

        public String extension;

        public Task() {
            commands = new ArrayList<Command>();
        }

        public static Task makeTask(JSONObject ob) {
            try {
                Task task = new Task();
                task.taskID = ob.getString("taskId");

                // A missing "commands" array makes size() throw NullPointerException, which this
                // method does not catch.
                JSONArray commandsArray = ob.getJSONArray("commands");
                for (int i = 0; i < commandsArray.size(); i++) {
                    JSONObject objCommand = commandsArray.getJSONObject(i);

                    // A command that fails to parse comes back null and is still added, so the
                    // list can hold null entries.
                    Command command = Command.makeCommand(objCommand);
                    task.commands.add(command);
                }
                return task;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public static class Command {
        public String commandId;
        public String taskId;
        public String executeStrategy;
        public JSONObject content;
        public int runOrder;
        public int expireTime;
        public String extension;

        public static Command makeCommand(JSONObject ob) {
            try {
                Command command = new Command();
                // The executeCommand object is kept as a JSONObject without further parsing.
                command.content = ob.getJSONObject("executeCommand");
                command.commandId = ob.getString("commandId");
                command.taskId = ob.getString("taskId");
                // getInteger returns an Integer that is unboxed into the int field. A missing
                // runOrder or expireTime therefore throws NullPointerException, which escapes this
                // method.
                command.runOrder = ob.getInteger("runOrder");
                command.expireTime = ob.getInteger("expireTime");

                return command;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
