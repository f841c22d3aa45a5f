/*
 * Runs one apk update on the calling thread and blocks it twice, in confirm until the user answers
 * and in download until the downloader finishes, each through a CountDownLatch. Results and errors
 * travel in the ApkUpdateContext that each step reads and updates. The static flags
 * UpdateRuntime.apkUpdating and bundleUpdating keep two updates from running at once.
 */
package com.taobao.update.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.apk.processor.NotifyCheckProcessor;
import com.taobao.update.datasource.UpdateUtils;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.monitor.UniqueMonitor;
import com.taobao.update.monitor.UpdateHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The apk update: the reminder rules (NotifyCheckProcessor), the user's consent, the download
 * (md5 checked) into apkupdate/&lt;version&gt;, then the installer, after asking once more when
 * the app is set so. The versions are kept in UpdateHistory, so the next start can tell whether
 * the install happened.
 */
public class ApkUpdateFlowController {

    public ApkUpdateContext execute(boolean background, MainUpdateData data) {
        ApkUpdateContext context = new ApkUpdateContext();
        context.background = background;
        context.mainUpdate = data;
        context.context = UpdateRuntime.getContext();
        // The early return comes before apkUpdating is set, so a refused call leaves the running
        // update's flag alone.
        if (UpdateRuntime.apkUpdating || UpdateRuntime.bundleUpdating) {
            context.success = false;
            context.errorMsg = "已经有更新在运行中了";
            return context;
        }
        // Set outside the try, and the finally resets it even when a step throws.
        UpdateRuntime.apkUpdating = true;
        try {
            // The user is only asked when this processor leaves success true.
            new NotifyCheckProcessor().execute(context);
            // A forced update (remindStrategy 2) gives the cancel button a different label, but
            // declining still fails the update with -51.
            if (context.success && !confirm("发现新版本" + data.version + "\n" + (data.info == null ? "" : data.info), "更新", context.isForceUpdate() ? "退出" : "取消")) {
                context.success = false;
                context.errorCode = -51;
                context.errorMsg = "用户取消更新";
            }
            if (context.success) {
                download(context);
            }
            // Records the outcome of consent and download together, with the error code as text,
            // e.g. "-51" after a user cancel.
            UniqueMonitor.add("apefficiency", context.success, "download", String.valueOf(context.errorCode), context.errorMsg,
                    data.version, data.getDownloadUrl(), 0, 0);
            UniqueMonitor.commit("apefficiency");
            if (context.success) {
                // The history is written before the install prompt, so it holds the apk path even
                // when the user then declines to install.
                UpdateHistory.Data history = new UpdateHistory.Data();
                history.fromVersion = UpdateUtils.getVersionName();
                history.toVersion = data.version;
                history.ext = context.apkPath;
                UpdateHistory.update(history);
                // Short-circuit: the user is only asked when a prompt before install is on and
                // forced install is off.
                if (!UpdateRuntime.popDialogBeforeInstall || UpdateRuntime.forceInstallAfaterDownload
                        || confirm("新版本" + data.version + "已下载完成，是否安装？", "安装", "取消")) {
                    install(context.context, new File(context.apkPath));
                }
            } else if (!background) {
                UpdateRuntime.toast(context.errorMsg != null ? context.errorMsg : "更新失败");
            }
        } finally {
            UpdateRuntime.apkUpdating = false;
        }
        return context;
    }

    /**
     * Turns the callback-style confirmation into a blocking yes or no; an interrupt while waiting
     * counts as no.
     */
    private static boolean confirm(String msg, final String confirmText, final String cancelText) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array, so the anonymous UserAction can write the answer; the countDown
        // after the write makes it visible once await returns.
        final boolean[] confirmed = new boolean[1];
        UpdateRuntime.doUIAlertForConfirm(msg, new UserAction() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
                latch.countDown();
            }

            @Override
            public void onCancel() {
                latch.countDown();
            }

            @Override
            public String getConfirmText() {
                return confirmText;
            }

            @Override
            public String getCancelText() {
                return cancelText;
            }

            @Override
            public String getTitleText() {
                return "版本更新";
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            return false;
        }
        return confirmed[0];
    }

    private static void download(final ApkUpdateContext context) {
        MainUpdateData data = context.mainUpdate;
        Item item = new Item(data.getDownloadUrl());
        item.md5 = data.md5;
        item.size = data.size;
        DownloadRequest request = new DownloadRequest();
        request.downloadList = new ArrayList<Item>();
        request.downloadList.add(item);
        request.downloadParam = new Param();
        // Each version gets its own folder under the store path, e.g. apkupdate/10.2.0.
        request.downloadParam.fileStorePath = com.taobao.update.utils.UpdateUtils.getStorePath(context.context) + "/apkupdate/" + data.version;
        // A check the user asked for downloads in the foreground.
        request.downloadParam.foreground = !context.background;
        request.downloadParam.bizId = "apkupdate";
        final CountDownLatch latch = new CountDownLatch(1);
        UpdateRuntime.getDownloader().download(request, new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                // An error sets success false; onFinish's &= then keeps it false even if isSuccess
                // comes in true.
                context.success = false;
                context.errorCode = errorCode;
                context.errorMsg = "下载失败:" + msg;
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                context.apkPath = filePath;
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // AND-ing instead of assigning keeps an earlier failure: false & true stays false.
                context.success &= isSuccess;
                latch.countDown();
            }

            @Override
            public void onDownloadStateChange(String url, boolean isStart) {
            }

            @Override
            public void onNetworkLimit(int networkState, Param param, NetworkLimitCallback callback) {
            }
        });
        try {
            // Waits for onFinish; an interrupt marks the download failed.
            latch.await();
        } catch (InterruptedException e) {
            context.success = false;
        }
    }

    /** Opens the system installer on the apk, shared through the app's file provider. */
    private static void install(Context context, File apk) {
        // The authority must match a FileProvider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK lets a context that
        // is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
