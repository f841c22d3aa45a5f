/*
 * Runs a dynamic bundle deployment or a rollback and reports the outcome. execute settles the
 * mode, guards the run with static UpdateRuntime flags, and dispatches to doBundleRollback or
 * doBundleUpdate. Afterwards it logs, commits monitor data, clears the data source cache on
 * success and sends the result. doBundleUpdate chains processor stages over one
 * BundleUpdateContext and stops at the first stage that leaves success false. In development mode
 * the user sees toasts, state notices, a start prompt and a final dialog that kills the process.
 */
package com.taobao.update.bundle;

import android.app.NotificationManager;
import android.content.Context;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.wrapper.BaselineInfoManager;
import android.taobao.atlas.wrapper.WrapperUtil;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.downloader.util.Utils;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.bundle.processor.BundleDownloadProcessor;
import com.taobao.update.bundle.processor.BundleInstallProcessor;
import com.taobao.update.bundle.processor.DiskCheckProcessor;
import com.taobao.update.bundle.processor.NotifyUpdateProcessor;
import com.taobao.update.bundle.processor.PatchMergeProcessor;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.local.UpdateDataStore;
import com.taobao.update.framework.TaskContext;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.monitor.UniqueMonitor;
import com.taobao.update.monitor.UpdateMonitor;
import com.taobao.update.utils.UpdateUtils;

/**
 * 处理动态部署
 */
public class BundleUpdateFlowController {


    /**
     * @param developmode   当前是否是开发调试模式
     */
    public TaskContext execute(BundleUpdateData bundleUpdateData, boolean developmode, String from) {
        // A null request returns a bare TaskContext without touching any flag or monitor.
        if (bundleUpdateData == null) {
            return new TaskContext();
        } else {
            // Debug builds always run in development mode, but a call from SafeMode turns it off,
            // which silences the development-only toasts, notices and prompts below.
            developmode = developmode || UpdateUtils.isDebug();

            if ("SafeMode".equals(from)) {
                developmode = false;
            }

            // The run starts only when no bundle or APK update is flagged as running and no bundle
            // update has succeeded yet in this process. The bundleUpdating flag set next is
            // cleared in finally, whether the run returns or throws.
            if (!UpdateRuntime.bundleUpdating && !UpdateRuntime.apkUpdating && !UpdateRuntime.sBundleUpdateSuccess) {
                UpdateRuntime.bundleUpdating = true;
                try {
                    UpdateRuntime.timeLine.revuptime = System.currentTimeMillis();
                    BundleUpdateContext context;
                    if (bundleUpdateData.rollback) {
                        context = doBundleRollback();
                    } else {
                        context = doBundleUpdate(bundleUpdateData, developmode);
                    }
                    // Storing the result here is what sends every later call in this process down
                    // the blocked path after a success.
                    UpdateRuntime.sBundleUpdateSuccess = context.success;
                    UpdateMonitor.log(bundleUpdateData.rollback ? "rollback" : "bundleupdate", context);
                    UniqueMonitor.commit(bundleUpdateData.rollback ? "drefficiency" : "ddefficiency");
                    if (UpdateRuntime.sBundleUpdateSuccess) {
                        //更新成功清除dataSource中的缓存的数据
                        UpdateDataSource.getInstance().clearCache();
                    }
                    // Update and rollback both report under the type "dynamic".
                    com.taobao.update.datasource.UpdateUtils.sendUpdateResult("dynamic", context.success, context.errorMsg);
                    // Development mode only: offers to kill the process so the deployed bundles
                    // take effect.
                    if (developmode && context.success) {
                        notifyDevelopDynDeploy(context);
                    }
                    return context;
                } catch (Throwable e) {
                    UpdateRuntime.log("do bundle update exception", e);
                    TaskContext errorContext = new TaskContext();
                    errorContext.success = false;
                    errorContext.errorMsg = e.toString();
                    return errorContext;
                } finally {
                    UpdateRuntime.bundleUpdating = false;
                }
            } else {
                //waiting
                if (developmode) {
                    // Tells the developer whether the deployment already finished or another
                    // update is running.
                    UpdateRuntime.notifyUpdateState("request", UpdateRuntime.sBundleUpdateSuccess ? "动态部署已完成" : "已经有更新在运行中了");
                }
            }
            // Reached when the guard blocked. Here bundleUpdating
            // is true only if another run still holds it.
            TaskContext context = new TaskContext();
            if (UpdateRuntime.bundleUpdating) {
                context.errorMsg = "当前动态部署未结束";
            } else {
                context.errorMsg = "动态部署已经部署过了";
            }
            return context;
        }
    }


    /**
     * bundle update
     */
    private BundleUpdateContext doBundleUpdate(BundleUpdateData bundleUpdateData, boolean developmode) {
        // Stages run in order on one shared context: optional confirmation, disk check, download,
        // merge and install. Each stage reports through success and errorCode, and the first
        // failure returns the context at once. From the disk check on, each stage adds a
        // "ddefficiency" record with its name, error code, target version, URL, free cache space
        // and, for timed stages, the elapsed milliseconds.
        BundleUpdateContext updateContext = new BundleUpdateContext();
        updateContext.bundleUpdateData = bundleUpdateData;
        updateContext.context = UpdateRuntime.getContext();
        if (UpdateRuntime.sBundleUpdateSuccess) {
            //only once
            updateContext.success = true;
        } else {
            //询问用户是否更新
            if (developmode && UpdateRuntime.sUpdateStateLister == null) {
                new NotifyUpdateProcessor().execute(updateContext);
                if (!updateContext.success) {
                    updateContext.errorMsg = "取消动态部署";
                    return updateContext;
                }
            }

            UpdateRuntime.log(JSON.toJSONString(bundleUpdateData));

            String downloadUrl = bundleUpdateData.getDownloadUrl();
            String toVersion = bundleUpdateData.getUpdateVersion();
            // Free space is measured once on the cache directory and reused in every monitor
            // record of this run.
            long freesize = UpdateUtils.getUsableSpace(UpdateRuntime.getContext().getCacheDir());
            //磁盘空间验证
            UniqueMonitor.add("ddefficiency", true, "revupdate", "", "", toVersion, downloadUrl, freesize, 0);
            // The record just added marks the run as received before the disk check outcome is
            // known.
            new DiskCheckProcessor().execute(updateContext);
            UniqueMonitor.add("ddefficiency", updateContext.success, "disk", String.valueOf(updateContext.errorCode), updateContext.errorMsg, toVersion, downloadUrl, freesize, 0);
            if (!updateContext.success) {
                if (developmode) {
                    UpdateRuntime.toast("存储空间不够!");
                }
                UpdateRuntime.log("BundleUpdateFlowController failed to pass DiskCheckProcessor " + updateContext);
                return updateContext;
            }
            long startdownload = System.currentTimeMillis();
            new BundleDownloadProcessor().execute(updateContext);
            UniqueMonitor.add("ddefficiency", updateContext.success, "download", String.valueOf(updateContext.errorCode), updateContext.errorMsg, toVersion, downloadUrl, freesize, System.currentTimeMillis() - startdownload);
            if (!updateContext.success) {
                UpdateRuntime.log("BundleUpdateFlowController failed to pass BundleDownloadProcessor " + updateContext);
                // A stage that fails without its own code gets a default here: -19 for download,
                // -41 for merge, -43 for install. So the reported errorCode is not 0 on these
                // failures.
                if (updateContext.errorCode == 0) {
                    updateContext.errorCode = -19;
                    if (developmode) {
                        UpdateRuntime.notifyUpdateState("download", "动态部署下载失败");
                    }
                }
                if (developmode) {
                    UpdateRuntime.toast("下载失败,请检查网络重试!");
                }
                return updateContext;
            } else {
                UpdateRuntime.timeLine.findowntime = System.currentTimeMillis();
                if (developmode) {
                    UpdateRuntime.notifyUpdateState("download", "动态部署下载完成");
                }
            }

            // Writes the patch metadata, the downloadPath value and that file's MD5 to the wrapper
            // log before merging, so the file used stays on record even if the merge fails or
            // throws.
            WrapperUtil.appendLog("tpatch_json", JSON.toJSONString(updateContext.bundleUpdateData));
            WrapperUtil.appendLog("tpatch_path", updateContext.downloadPath);
            WrapperUtil.appendLog("tpatch_md5", Utils.getMD5(updateContext.downloadPath));
            //merge bundle
            long startMerge = System.currentTimeMillis();
            try {
                PatchMergeProcessor patchMergeProcessor = new PatchMergeProcessor();
                // The merge callback is set only in development mode, where it toasts and reports
                // each bundle name with its merge result.
                if (developmode) {
                    patchMergeProcessor.setMergeCallBack(new MergeCallBack() {
                        @Override
                        public void onMergeResult(boolean result, String bundle) {
                            UpdateRuntime.toast("合并 bundle:" + bundle + (result ? "成功!" : "失败!"));
                            UpdateRuntime.notifyUpdateState("merge", "合并 bundle:" + bundle + (result ? "成功!" : "失败!"));
                        }
                    });
                }
                patchMergeProcessor.execute(updateContext);
                if (!updateContext.success) {
                    // Error -45 gets a developer notice saying the installed version name does not
                    // match the patch.
                    if (-45 == updateContext.errorCode && developmode) {
                        UpdateRuntime.notifyUpdateState("merge", "merge错误当前版本:" + com.taobao.update.datasource.UpdateUtils.getVersionName() + "跟patch版本不匹配!");
                    }
                    if (updateContext.errorCode == 0) {
                        updateContext.errorCode = -41;
                    }
                    return updateContext;
                }
            } finally {
                // Because it sits in finally, the merge record is written on success, on the early
                // return and on an exception, timed from startMerge.
                UniqueMonitor.add("ddefficiency", updateContext.success, "merge", String.valueOf(updateContext.errorCode), "merge:" + updateContext.errorMsg, toVersion, downloadUrl, freesize, System.currentTimeMillis() - startMerge);
            }
            if (developmode) {
                UpdateRuntime.notifyUpdateState("merge", "动态部署包合并完成");
            }
            long startInstall = System.currentTimeMillis();
            // Install mirrors merge: a missing code becomes -43, and the finally block records the
            // install stage even on an early return or an exception.
            try {
                //install bundle
                new BundleInstallProcessor().execute(updateContext);
                if (!updateContext.success) {
                    UpdateRuntime.log("BundleUpdateFlowController failed to pass BundleInstallProcessor " + updateContext);
                    if (updateContext.errorCode == 0) {
                        updateContext.errorCode = -43;
                    }
                    if (developmode) {
                        UpdateRuntime.toast("安装bundle失败!");
                    }
                    return updateContext;
                }
            } finally {
                UniqueMonitor.add("ddefficiency", updateContext.success, "install", String.valueOf(updateContext.errorCode), "install:" + updateContext.errorMsg, toVersion, downloadUrl, freesize, System.currentTimeMillis() - startInstall);
            }
            if (developmode) {
                UpdateRuntime.notifyUpdateState("install", "动态部署安装完成");
            }
            // After a complete run, the update timeline, now holding the install time and the
            // current version name, is saved as JSON under "bundleupdatetimeline".
            UpdateRuntime.timeLine.fininstalltime = System.currentTimeMillis();
            UpdateRuntime.timeLine.lastversion = UpdateUtils.getVersionName();
            UpdateDataStore.getInstance(updateContext.context).updateSP("bundleupdatetimeline", JSON.toJSONString(UpdateRuntime.timeLine));
            UpdateRuntime.log("BundleUpdateFlowController bundle update execute result is " + updateContext);
            if (!updateContext.success && TextUtils.isEmpty(updateContext.errorMsg)) {
                updateContext.errorMsg = UpdateUtils.getString(R.string.notice_errorupdate);
            }
            UpdateRuntime.log("BundleUpdateFlowController update finished with result " + updateContext);
        }
        return updateContext;
    }

    /**
     * bundle rollback
     */
    private BundleUpdateContext doBundleRollback() {
        // Rollback writes a "drefficiency" start record, then asks BaselineInfoManager to roll
        // back unless a bundle update has already succeeded in this process; skipping the call
        // still counts as success. Any throwable marks failure, and the finally block writes the
        // rollback record in every case.
        BundleUpdateContext bundleUpdateContext = new BundleUpdateContext();
        try {
            UniqueMonitor.add("drefficiency", true, "revupdate", "", "", "", "", 0, 0);
            if (!UpdateRuntime.sBundleUpdateSuccess) {
                BaselineInfoManager.instance().rollback();
            }
            bundleUpdateContext.success = true;
        } catch (Throwable e) {
            e.printStackTrace();
            bundleUpdateContext.success = false;
        } finally {
            UniqueMonitor.add("drefficiency", bundleUpdateContext.success, "rollback", "", "", "", "", 0, 0);
        }
        return bundleUpdateContext;
    }

    /**
     * Callback through which the merge stage reports a bundle name and whether merging it
     * succeeded.
     */
    public interface MergeCallBack {
        public void onMergeResult(boolean result, String bundle);
    }

    /**
     * On success, a confirm dialog offers to make the deployment take effect. Confirming cancels
     * notification 1102, kills child processes and then the current process. Cancelling does
     * nothing.
     */
    private void notifyDevelopDynDeploy(TaskContext context) {
        if (context.success || UpdateRuntime.sBundleUpdateSuccess) {
            UpdateRuntime.doUIAlertForConfirm("动态部署成功，请杀死进程生效", new UserAction() {
                @Override
                public void onConfirm() {
                    NotificationManager mNm = (NotificationManager) RuntimeVariables.androidApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNm.cancel(1102);
                    // Child processes must be killed first, because no code after killProcess on
                    // the own pid runs.
                    UpdateUtils.killChildProcesses(UpdateRuntime.getContext());
                    int pid = android.os.Process.myPid();
                    Log.d("Updater", "atlas killprocess:" + pid);
                    android.os.Process.killProcess(pid);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public String getConfirmText() {
                    return "确定";
                }

                @Override
                public String getCancelText() {
                    return "取消";
                }

                @Override
                public String getTitleText() {
                    return "提醒";
                }
            });
        } else {
            UpdateRuntime.toast("动态部署失败");
        }
    }
}
