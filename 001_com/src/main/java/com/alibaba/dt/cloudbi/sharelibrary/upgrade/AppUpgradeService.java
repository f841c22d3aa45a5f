/*
 * Downloads an APK from a URL passed in the start intent and shows progress in a custom
 * notification. It opens the system installer only when the downloaded file's package name and
 * signatures match the installed app. onStartCommand builds the notification and starts the
 * download with this service as its DownloadCallback. The callbacks below supply the save path,
 * refresh progress, and end in onFinished or onFailed. They share the notification, its manager,
 * the title and the file through fields, and every update reuses notification id 0 so it replaces
 * the one before.
 */
package com.alibaba.dt.cloudbi.sharelibrary.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.alibaba.dt.cloudbi.sharelibrary.R;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.biz.api.AppUpgradeApi;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.util.AppUpgradeUtil;
import com.alibaba.dt.util.network.download.DownloadCallback;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.io.File;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AppUpgradeService extends Service implements DownloadCallback {

    private static final String DOWNLOAD_FILE_DIR_NAME = "app/download/";
    private static final String DOWNLOAD_FILE_NAME = "yunbi.apk";
    private static final String NOTIFICATION_START_ACTIVITY_NAME = "com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity";

    public static final String KEY_TITILE = "title";
    public static final String KEY_LOAD_URL = "loadUrl";

    private File mDownloadFile;
    /**
     * Bytes received at the last notification refresh; this is the baseline for skipping refreshes
     * that would not change the shown percentage.
     */
    private long mLoadedLen = 0;
    private Notification updateNotification = null;
    private PendingIntent updatePendingIntent = null;
    private String title;
    private NotificationManager updateNotificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as the platform passes when it restarts a sticky service, carries no URL,
        // so nothing is started.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        title = intent.getExtras().getString(KEY_TITILE);
        String loadUrl = intent.getExtras().getString(KEY_LOAD_URL);

        // Without a URL the service stops before any notification is shown.
        if (loadUrl == null || loadUrl.isEmpty()) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        updateNotification = new Notification();

        // 设置点击通知后启动的Activity
        Intent updateIntent = new Intent();
        updateIntent.setComponent(new ComponentName(this, NOTIFICATION_START_ACTIVITY_NAME));
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这里注意使用Intent.FLAG_ACTIVITY_NEW_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated starts update one PendingIntent
        // instead of adding another.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        updateNotification.icon = R.mipmap.ic_launcher; // 设置通知图标
        updateNotification.tickerText = getAppFileName() + "正在下载";
        // 设置下载过程中，点击通知栏，回到主界面
        updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.layout_app_update);
        updateNotification.contentView.setTextViewText(R.id.tip, updateNotification.tickerText);
        updateNotification.contentView.setTextViewText(R.id.progress_text, "0%");
        updateNotification.contentView.setProgressBar(R.id.progress, 100, 0, false);

        updateNotification.contentIntent = updatePendingIntent;
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotificationManager.notify(0, updateNotification);

        // Reset so the first progress report of this download is compared against zero.
        mLoadedLen = 0;

        AppUpgradeApi api = NetworkUtil.getRestfulApi(AppUpgradeUtil.getUpgradeBaseUrl(), AppUpgradeApi.class);
        Call<ResponseBody> downloadCall = api.downloadApkFile(loadUrl);
        NetworkUtil.download(downloadCall, AppUpgradeService.this);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public String getSaveFilePath() {
        // The path is resolved once per service instance.
        if (mDownloadFile == null) {
            // The name follows the title, for example title "X" gives app/download/X.apk under
            // the app's own files, where no other app can replace it after the signature check.
            mDownloadFile = new File(getFilesDir(), DOWNLOAD_FILE_DIR_NAME + getAppFileName());
            mDownloadFile.getParentFile().mkdirs();
        }
        // Any file left at the path is deleted each time the path is requested, so an earlier APK
        // is not left in place.
        if (mDownloadFile.exists()) {
            mDownloadFile.delete();
        }

        return mDownloadFile.getAbsolutePath();
    }

    @Override
    public void onUpdateProgress(long current, long total) {
        double oldProgress;
        // An unknown or zero total gives 0 for both values, so the check below returns and the
        // notification stays at 0%.
        if (total <= 0) {
            oldProgress = 0;
        } else {
            oldProgress = (double) mLoadedLen / (double) total;
        }

        double progress;
        if (total <= 0) {
            progress = 0;
        } else {
            progress = (double) current / (double) total;
        }

        // Refreshes only when the rounded-up percent grows. With total 1000 after a refresh at 5
        // bytes, 8 bytes gives ceil(0.8)=1 against 1 and is skipped, while 12 bytes gives 2 and
        // refreshes.
        if (Math.ceil(progress * 100) <= Math.ceil(oldProgress * 100)) {
            return;
        }

        mLoadedLen = current;
        updateNotification.contentView.setTextViewText(R.id.progress_text, formatProgress(progress));
        updateNotification.contentView.setProgressBar(R.id.progress, 100, (int) (progress * 100), false);
        updateNotificationManager.notify(0, updateNotification);
    }

    private String formatProgress(double progress) {
        // Truncates while the gate above rounds up, so 0.5% of progress shows as 0% and 99.9% as
        // 99%.
        return String.valueOf((int) (progress * 100)) + "%";
    }

    @Override
    public void onFinished() {
        // The installer is opened only after the APK passes the signature check; on a mismatch the
        // file is deleted and the failure text is shown.
        if (mDownloadFile == null || !isSignedLikeInstalledApp(mDownloadFile)) {
            if (mDownloadFile != null && mDownloadFile.exists()) {
                mDownloadFile.delete();
            }
            onFailed(-1, "apk signature mismatch", null);
            stopSelf();
            return;
        }
        // The authority, the package name plus .update.fileprovider, must match a FileProvider
        // declared for the app, and that provider's paths must cover the download folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".update.fileprovider", mDownloadFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI without file access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        updatePendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        updateNotification.contentIntent = updatePendingIntent;
        updateNotification.defaults = Notification.DEFAULT_SOUND;
        updateNotification.tickerText = getAppFileName() + "下载完成, 点击安装";
        updateNotification.contentView.setTextViewText(R.id.tip, updateNotification.tickerText);
        updateNotification.contentView.setTextViewText(R.id.progress_text, "100%");
        updateNotification.contentView.setProgressBar(R.id.progress, 100, 100, false);
        updateNotificationManager.notify(0, updateNotification);

        // 下载完成后，启动安装界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting an activity from a Service context needs the NEW_TASK flag added just above.
        startActivity(intent);

        stopSelf();
    }

    @Override
    public void onFailed(int code, String reason, @Nullable Throwable throwable) {
        // Only the text changes; the progress bar keeps its last value and the service is not
        // stopped here.
        updateNotification.tickerText = getAppFileName() + "下载失败";
        updateNotification.contentView.setTextViewText(R.id.tip, updateNotification.tickerText);
        updateNotificationManager.notify(0, updateNotification);
    }

    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A null archive means the file could not be parsed as a package; a different package name
        // rejects any other app's APK.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signer lists element by element, so a different signer,
            // count or order fails.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String getAppFileName() {
        // A title of Report gives Report.apk; a null or empty title gives the fixed yunbi.apk.
        return (title != null && !title.isEmpty() ? title + ".apk" : DOWNLOAD_FILE_NAME);
    }
}
