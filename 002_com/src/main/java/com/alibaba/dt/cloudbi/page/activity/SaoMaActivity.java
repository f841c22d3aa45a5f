/*
 * Shows a fullscreen camera preview, obtains the camera permission, decodes bar and QR codes from
 * preview frames and acts on the decoded text. showSaoMa creates the camera manager and a first
 * PreviewTask once the permission is held. The surface callbacks or onResume then call initCamera,
 * which opens the driver, starts the preview and registers this activity for frames.
 * onPreviewFrame starts a fresh PreviewTask only while the current task's begin flag is false, so
 * frames that arrive during a decode are dropped. A decoded result either starts an update
 * download, is returned to the caller or is opened as a URI, and the activity then finishes;
 * static counters kept across instances in the process tally decode attempts and, with the test
 * switch on, successes and failures per frame phase.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.ui.ViewfinderTaobaoView;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.cloudbi.util.PermissionUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.Ma4GParSer;
import com.taobao.ma.qr.parser.MaGen3ParSer;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.qr.parser.MaTBAntiFakeParSer;

public class SaoMaActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_ALLOWCAMERA = 0;

    /**
     * Value stored under the "type" extra when a plain-text code is returned to the caller.
     */
    private static final String TYPE_CODE_SAOMA = "saoma";

    private static final String[] PERMISSION_ALLOWCAMERA = {
            Manifest.permission.CAMERA
    };


    /**
     * portView is looked up inside finderView, and the sizes of both views feed
     * buildDefaultDecodeRegion.
     */
    private ViewfinderTaobaoView finderView;
    private View portView;
    //与布局中的SurfaceView绑定
    private SurfaceView mSurfaceView;
    //surface持有者
    private SurfaceHolder mSurfaceHolder;

    private final String TAG = "CameraActivity";//LOG标志
    private CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera at once or must wait for the surface callback.
     */
    private boolean hasSurface = false;
    /**
     * Task for the frame being decoded; its begin flag gates onPreviewFrame, and onPause cancels
     * it.
     */
    private PreviewTask mPreviewTask;

    /**
     * Test switch set by the "start Testing" menu item; being static, it stays on for later tasks
     * and later instances in the same process.
     */
    private static boolean cont = false;
    int index = 1;

    private static int Frame_idx = 0;

    static long Success_totalCost = 0;//成功累计耗时
    static long Failed_totalCost = 0;//失败累计耗时

    static long Success_totalCount = 0;//累积成功次数
    static long Failed_totalCount = 0;//累积失败次数

    static long origin_startTime = 0;

    /**
     * Counts every decode attempt, whether or not the test switch is on.
     */
    static long totalCount = 0;
    /**
     * Incremented before each decode, so the first decoded frame has id 1.
     */
    static long frame_id = 0;

    /**
     * Tallies indexed by frame_id % 3, updated only while the task's test switch is on.
     */
    static long phase0SuccessCount = 0;
    static long phase0FailureCount = 0;
    static long phase1SuccessCount = 0;
    static long phase1FailureCount = 0;
    static long phase2SuccessCount = 0;
    static long phase2FailureCount = 0;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        setContentView(R.layout.camera);

        //ViewfinderView为布局中自定义的视图
        finderView = (ViewfinderTaobaoView) findViewById(R.id.viewfinder_view);
        portView = finderView.findViewById(R.id.port_view);


        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);

        mSurfaceHolder = mSurfaceView.getHolder();
        // With the permission already held this creates the camera manager and the first task;
        // otherwise it starts the permission request, and a grant calls it again from
        // onRequestPermissionsResult.
        showSaoMa();
    }

    /**
     * 申请权限-显示理由及判断,显示理由后才会申请权限
     */
    private void showRationaleDialogForPhone() {
        // The dialog cannot be cancelled, so the user must choose; only the allow button issues
        // the system permission request.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.auth_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(SaoMaActivity.this, PERMISSION_ALLOWCAMERA,
                                REQUEST_ALLOWCAMERA);
                    }
                })
                .setNegativeButton(R.string.auth_button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        onPhoneDenied();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.auth_permission_camera_rationale)
                .show();
    }

    /**
     * 相机权限被拒绝时提示
     */
    private void onPhoneDenied() {
        Toast.makeText(this, R.string.auth_permission_camera_denied, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ALLOWCAMERA:
                // targetSdkVersion低于23时,直接检查是否已有权限
                if (PermissionUtil.getTargetSdkVersion(this) < 23 &&
                        !PermissionUtil.hasSelfPermissions(this, PERMISSION_ALLOWCAMERA)) {
                    onPhoneDenied();
                    break;
                }

                // On a grant, showSaoMa now takes its else branch and creates the camera manager
                // and task.
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    showSaoMa();
                } else {
                    // A refusal for which no rationale should be shown is treated as never ask
                    // again; otherwise the plain denial toast is shown.
                    if (!PermissionUtil.shouldShowRequestPermissionRationale(this, PERMISSION_ALLOWCAMERA)) {
                        onPhoneNeverAskAgain();
                    } else {
                        onPhoneDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取权限-此时再点授权,不会在申请权限了,需要再设置中授权
     */
    private void onPhoneNeverAskAgain() {
        Toast.makeText(this, R.string.auth_permission_camera_never_askagain, Toast.LENGTH_LONG).show();

    }

    public void showSaoMa() {
        if (!PermissionUtil.hasSelfPermissions(this, PERMISSION_ALLOWCAMERA)) {
            // A rationale is shown first when the system says one is due; otherwise the permission
            // is requested directly.
            if (PermissionUtil.shouldShowRequestPermissionRationale(this, PERMISSION_ALLOWCAMERA)) {
                showRationaleDialogForPhone();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSION_ALLOWCAMERA, REQUEST_ALLOWCAMERA);
            }
        } else {
            //激活相机
            long intt = System.currentTimeMillis();
            // The manager and the task are created together, and initCamera does nothing without
            // the manager, so preview frames, and with them onPreviewFrame's use of mPreviewTask,
            // only start after this branch has run.
            cameraManager = new CameraManager(this);
            mPreviewTask = this.new PreviewTask();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The items use Menu.FIRST and Menu.FIRST + 1 as ids, which onOptionsItemSelected matches.
        menu.add(Menu.FIRST, Menu.FIRST, 1, "start Testing");
        menu.add(Menu.FIRST + 1, Menu.FIRST + 1, 2, "end Testing");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case Menu.FIRST:
                // Only the static switch is set; a running task keeps its own copy, so counting
                // starts with the next task created in onPreviewFrame.
                cont = true;
                return true;
            case Menu.FIRST + 1:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the surface survived the pause, the camera is reopened at once; otherwise the
        // callback is registered so that surfaceCreated opens it once the surface exists.
        if (hasSurface) {
            try {

                //激活相机
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "相机打开失败", Toast.LENGTH_LONG).show();
            }
        } else {
            if (mSurfaceHolder != null) {
                mSurfaceHolder.addCallback(this);
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released before the task is cancelled.
        closeCameraDriver();
        if (!hasSurface && mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
        // cancel(true) may interrupt the decode; onCancelled then clears that task's begin flag.
        if (mPreviewTask != null)
            mPreviewTask.cancel(true);
    }


    /**
     * Opens the driver on the holder, starts the preview and only then registers this activity for
     * frames, logging the time taken; exceptions go to the callers, which show a toast.
     */
    private void initCamera(SurfaceHolder surfaceHolder) throws Exception {

        long intt = System.currentTimeMillis();
        if (cameraManager != null) {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        }
        Log.i(TAG, "SQY: initCamera Costs : " + (System.currentTimeMillis() - intt));

    }

    private synchronized void closeCameraDriver() {
        if (cameraManager != null) {
            // The frame callback is detached before stopping, so no further frames reach
            // onPreviewFrame while the camera shuts down.
            cameraManager.requestPreviewFrame(null);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera once per surface lifetime even if this callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            try {

                //激活相机
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "相机打开失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, the next onResume waits for surfaceCreated instead of opening the camera
        // directly.
        hasSurface = false;

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each accepted frame gets a new task holding this buffer and camera; begin is set here on
        // the main thread before execute, so frames that arrive before doInBackground starts are
        // also dropped.
        if (!mPreviewTask.begin) {
            mPreviewTask = this.new PreviewTask();
            if (cont) {
                mPreviewTask.setTestSwitcher(cont);
            }
            mPreviewTask.mData = data;
            mPreviewTask.mCamera = camera;
            mPreviewTask.begin = true;

            mPreviewTask.execute();
        }
    }

    /**
     * Decodes one preview frame off the main thread and acts on the result on the main thread;
     * begin marks it busy from onPreviewFrame until a null result, a cancellation or a returned
     * plain-text result.
     */
    private class PreviewTask extends AsyncTask<Void, Void, MaResult> {
        public Camera mCamera;
        public byte[] mData;
        /**
         * Volatile because it is written on the main thread and read in doInBackground.
         */
        private volatile boolean test_turnOn = false;
        public boolean begin = false;

        PreviewTask() {
        }

        public void setTestSwitcher(boolean turnOn) {
            test_turnOn = turnOn;
        }

        @Override
        protected void onCancelled(MaResult result) {
            super.onCancelled(result);
            begin = false;
        }

        @Override
        protected MaResult doInBackground(Void... params) {
            begin = true;
            try {

                Camera.Size size = mCamera.getParameters().getPreviewSize(); //获取预览大小
                MaResult result = null;

                // The same five parsers are registered again before every decode.
                MaAnalyzeAPI.registerResultParser(new MaBarParSer());
                MaAnalyzeAPI.registerResultParser(new MaQrParSer());
                MaAnalyzeAPI.registerResultParser(new MaTBAntiFakeParSer());
                MaAnalyzeAPI.registerResultParser(new Ma4GParSer());
                MaAnalyzeAPI.registerResultParser(new MaGen3ParSer());

                frame_id++;


                // YuvImage accepts only NV21 and YUY2 formats and throws IllegalArgumentException
                // for others, which the catch below turns into a null result.
                final YuvImage image = new YuvImage(mData, mCamera.getParameters().getPreviewFormat(),
                        size.width, size.height, null); //将获取的摄像头原始数据转成YuvImage
                // Only a square around the frame centre, sized from the on-screen port view, is
                // searched.
                final Rect imgRect = buildDefaultDecodeRegion(image.getWidth(), image.getHeight());

                origin_startTime = System.currentTimeMillis();
                long startTime = System.currentTimeMillis();

                {
                    // The search is limited to the six listed types; a null result means nothing
                    // was recognised.
                    result = MaAnalyzeAPI.decode(image, imgRect,
                            new MaType[]{MaType.QR, MaType.PRODUCT, MaType.EXPRESS,
                                    MaType.MEDICINE, MaType.GEN3,
                                    MaType.TB_ANTI_FAKE}

                    );
                }

                totalCount++;

                //按frame_id%3分组,分类统计识别成功与失败的次数
                if (test_turnOn) {
                    if (null != result) {
                        if (frame_id % 3 == 0) {
                            phase0SuccessCount++;
                        }
                        if (frame_id % 3 == 1) {
                            phase1SuccessCount++;
                        }
                        if (frame_id % 3 == 2) {
                            phase2SuccessCount++;
                        }
                    } else {
                        if (frame_id % 3 == 0) {
                            phase0FailureCount++;
                        }
                        if (frame_id % 3 == 1) {
                            phase1FailureCount++;
                        }
                        if (frame_id % 3 == 2) {
                            phase2FailureCount++;
                        }
                    }
                }

                if (frame_id % 50 == 0 && frame_id > 10) {
                    if (test_turnOn) {
                    }
                }

                return result;

            } catch (Exception e) {
                // Any exception, including a bad frame, ends in a null result, so onPostExecute
                // clears begin and the next frame is taken.
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(MaResult result) {
            super.onPostExecute(result);

            // Clearing begin lets the next preview frame start a new decode.
            if (result == null) {
                begin = false;
                return;
            }


            String codeString = result.getText();

            try {
                // Text that is not JSON makes fastjson throw, and the catch below lets it fall
                // through to the text and URI handling.
                JSONObject jsonObj = JSON.parseObject(codeString);
                if (jsonObj != null) {
                    jsonObj = jsonObj.getJSONObject("dynamicdeploy");
                    if (jsonObj != null) {
                        String appVersion = AppVersionUtil.getAppVersionName(SaoMaActivity.this);

                        // The app's version name must match "targetversion" ignoring case; a
                        // mismatch, a missing key or an empty url also falls through to the
                        // handling below.
                        if (appVersion != null && appVersion.equalsIgnoreCase(jsonObj.getString("targetversion"))) {

                            String url = jsonObj.getString("url");
                            if (!StringUtil.isEmpty(url)) {
                                // The update is started from the url and the activity finishes
                                // without setting a result.
                                AppVersionUtil.checkUpdate(false, url);
                                Toast.makeText(SaoMaActivity.this, "摩天轮bundle下载开始", Toast.LENGTH_SHORT).show();

                                finish();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            // Null, empty or text not starting with "http" goes back to the caller with RESULT_OK
            // and the extras "type" and "codeString"; anything else, including text starting with
            // "https", is opened as a URI.
            if (StringUtil.isEmpty(codeString)
                    || !codeString.startsWith("http")) { //非URL的扫码结果返回给调用方

                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", TYPE_CODE_SAOMA);
                bundle.putString("codeString", codeString);

                resultIntent.putExtras(bundle);
                SaoMaActivity.this.setResult(RESULT_OK, resultIntent);
                SaoMaActivity.this.finish();

                begin = false;


            } else {
                Uri uri = Uri.parse(codeString);
                // ACTION_VIEW lets the system choose an app for the URI; no result is set before
                // finishing.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                SaoMaActivity.this.finish();
            }
        }

    }

    /**
     * Example: a 1280x720 frame in a 1080x1920 finder view with a 600x600 port view gives centre
     * (640, 360), both scales 1.5, width 600 / 1.5 * 0.8 = 320 and height 400, so the side becomes
     * 400 and the rect is (440, 160, 840, 560).
     */
    private Rect buildDefaultDecodeRegion(int picwidth, int picHeight) {
        final int centerX = picwidth / 2;
        final int centerY = picHeight / 2;
        // View width is divided by image height and view height by image width, matching a
        // landscape frame to a portrait view.
        double scalex = finderView.getWidth() / (double) picHeight;
        double scaley = finderView.getHeight() / (double) picwidth;
        int width = (int) (portView.getWidth() / scalex * 0.8);
        int height = (int) (portView.getHeight() / scaley);

        // The square's side is the larger of the two scaled sizes.
        if (width < height) {
            width = height;
        }

        // width / 2 uses integer division, so an odd side such as 401 yields a rect 400 wide.
        final Rect rect = new Rect(
                centerX - width / 2,
                centerY - width / 2,
                centerX + width / 2,
                centerY + width / 2
        );
        return rect;
    }

    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Divides by horizontal dpi relative to the 160 baseline and rounds; for example 300 px at
        // xdpi 480 gives 300 / 3 = 100 dp.
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

}
