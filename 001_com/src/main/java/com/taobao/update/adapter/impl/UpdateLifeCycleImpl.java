/*
 * Routes update requests to the right flow. A fromUrl starting with "http" triggers a test
 * deployment. Any other non-empty fromUrl queries the dynamic info for that explicit version and
 * runs a bundle update in develop mode. An empty fromUrl loads the recent data and tries the
 * "main" apk update first, falling back to the "dynamic" bundle update only when no newer apk is
 * offered. getValue turns every lookup into a non-null UpdateData, so the update methods never
 * dereference null.
 */
package com.taobao.update.adapter.impl;

import android.content.pm.ApplicationInfo;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar0;
import com.taobao.update.adapter.UpdateLifecycle;
import com.taobao.update.apk.ApkUpdateFlowController;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.bundle.BundleUpdateFlowController;
import com.taobao.update.datasource.BundleData;
import com.taobao.update.datasource.Result;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.local.UpdateInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.sdk.R;
import com.taobao.update.test.TestData;
import com.taobao.update.test.UpdateTestHelper;
import com.taobao.update.utils.UpdateUtils;
import com.taobao.verify.Verifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class UpdateLifeCycleImpl implements UpdateLifecycle {
    public UpdateLifeCycleImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void doUpdate(String fromUrl, boolean background) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // An empty or null fromUrl means a regular update.
        if (!TextUtils.isEmpty(fromUrl)) {
            // The prefix check also accepts "https" addresses.
            if (fromUrl.startsWith("http")) {
                testDyndeploy(fromUrl);
            } else {
                // This branch has no try/catch, unlike the regular path, so exceptions from the
                // query or the bundle flow reach the caller.
                Result<UpdateInfo> result = UpdateDataSource.getInstance().queryExplicitVersionDynamicInfo(fromUrl);
                UpdateInfo.UpdateData bundePriValue = getValue(result, "dynamic");
                doBundleUpdate(bundePriValue.value, true, bundePriValue.from);
            }
        } else {
            try {
                // The argument is true for foreground requests.
                Result<UpdateInfo> result = UpdateDataSource.getInstance().getRecentData(!background);
                UpdateInfo.UpdateData mainPriValue = getValue(result, "main");
                // Bundles are considered only when doApkUpdate returns false, meaning there is no
                // data or no newer version.
                if (!doApkUpdate(mainPriValue.value, background)) {
                    UpdateInfo.UpdateData bundePriValue = getValue(result, "dynamic");
                    // Develop mode is turned on only when the data came from the SCAN source.
                    doBundleUpdate(bundePriValue.value, UpdateConstant.SCAN.equals(bundePriValue.from), bundePriValue.from);
                }
            } catch (Throwable e) {
                // Any failure in the regular path is printed and swallowed, so doUpdate never
                // throws from here.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a fresh UpdateData when the result, its data, the update list, the entry, its valid
     * flag or its value is missing. For example, a "main" entry with valid=false gives an empty
     * object, so callers can read value and from safely.
     */
    private UpdateInfo.UpdateData getValue(Result<UpdateInfo> result, String key) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        UpdateInfo.UpdateData priValue = new UpdateInfo.UpdateData();
        if (result != null && result.data != null && result.data.updateList != null) {
            priValue = result.data.updateList.get(key);
            if(priValue == null || !priValue.valid || priValue.value == null){
                priValue = new UpdateInfo.UpdateData();
            }
        }
        return priValue;
    }


    private void toastNoUpdate(boolean background) {
        // Background checks stay silent; only a foreground check tells the user there is no
        // update.
        if (!background) {
            UpdateRuntime.toast(UpdateUtils.getString(R.string.notice_noupdate));
        }
    }

    /**
     * 有新版本时执行客户端更新
     *
     * @param result
     * @param background
     * @return 是否有新版本
     */
    public boolean doApkUpdate(JSONObject result, boolean background) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // A null entry, or a version that is not greater than the installed version name, counts
        // as no update and returns false.
        if (result == null || !UpdateUtils.greaterThen(result.getString("version"), UpdateUtils.getVersionName())) {
            toastNoUpdate(background);
            return false;
        } else {
            try {
                // A conversion failure is caught below, but the method still returns true.
                MainUpdateData mainUpdateData = UpdateUtils.toJavaObject(result, MainUpdateData.class);

                File file = new File("/sdcard/test_pri.txt");
                // The local override applies only when the file exists and the application is
                // built debuggable.
                if (file.exists() && (RuntimeVariables.androidApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    //FIXME delete before release
                    BufferedReader br = null;
                    try {
                        FileReader fileReader = new FileReader(file);
                        br = new BufferedReader(fileReader);
                        String line = br.readLine();
                        Log.e("update", " FIXME delete before release ... " + line);
                        if (line != null) {
                            // The first line sets remindStrategy and the optional second line sets
                            // remindCount. For example, a file with the single line "2" sets the
                            // strategy to 2 and keeps the server's count. A non-numeric line
                            // throws, and the inner catch swallows it, leaving any value not yet
                            // set as it came from the server.
                            mainUpdateData.remindStrategy = Integer.valueOf(line.trim());
                            line = br.readLine();
                            if (line != null) {
                                mainUpdateData.remindCount = Integer.valueOf(line.trim());
                            }
                        }
                    } catch (Throwable e) {
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                Log.e("main_update", JSON.toJSONString(mainUpdateData));
                // The background flag is passed on so the apk flow can choose its own prompting.
                new ApkUpdateFlowController().execute(background, mainUpdateData);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Returning true even after an exception keeps doUpdate from falling back to a bundle
            // update once a newer apk was announced.
            return true;
        }
    }

    public void doBundleUpdate(JSONObject result, boolean developMode, String from) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (result == null) {
            return;
        }
        try {
            // Nothing runs while the framework awaits a restart; otherwise online updates must be
            // enabled, or the call must be in develop mode.
            if (!Framework.needRestart && (UpdateRuntime.sUpdateParams.onLineUpdateEnabled || developMode)) {
                // The mere presence of a "rollback" key, whatever its value, starts a rollback
                // with an otherwise empty BundleUpdateData.
                if (result.containsKey("rollback")) {
                    BundleUpdateData data = new BundleUpdateData();
                    data.rollback = true;
                    new BundleUpdateFlowController().execute(data, developMode, from);
                    return;
                }
                // A missing or empty "bundles" array ends quietly with no update.
                if (null == result.getJSONArray("bundles") || result.getJSONArray("bundles").isEmpty()) {
                    //一个都没有
                    return;
                }
                // Only the first bundle entry is used; later entries are ignored.
                JSONObject jsonObject = result.getJSONArray("bundles").getJSONObject(0);
                BundleUpdateData data = UpdateUtils.toJavaObject(jsonObject, BundleUpdateData.class);//从服务端拿数据
                new BundleUpdateFlowController().execute(data, developMode, from);
            } else {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return;
    }

    public void doOthers(JSONObject result) {
    }

    /**
     * Fetches test data from the URL. Without bundle data, it records the raw JSON as SCAN update
     * info and patches the local bundle listing. With bundle data, it runs the bundle flow
     * directly in develop mode.
     */
    private void testDyndeploy(String url) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        Log.d("updater", ">>>> triggerBundleDownload");
        // Progress and failure are reported through update-state notifications instead of
        // exceptions.
        UpdateRuntime.notifyUpdateState("request", "开始动态部署，" + url);
        TestData testData = new UpdateTestHelper().getUpdateData(url);
        if (testData == null) {
            UpdateRuntime.notifyUpdateState("request", "获取接口数据失败，" + url);

        } else {
            if (testData.bundleUpdateData == null) {
                UpdateDataSource.getInstance().addUpdateInfo(testData.newUpdateJson, UpdateConstant.SCAN, null);
                persistAtlas(testData.newUpdateJson);
            } else {
                new BundleUpdateFlowController().execute(testData.bundleUpdateData, true, UpdateConstant.SCAN);
            }
        }
    }

    /**
     * 为了测试的代码，忽略
     *
     * @param updateJson
     */
    private void persistAtlas(String updateJson) {
        // Parses the update JSON and fills download details into bundle listings that lack a URL,
        // then persists the listing.
        if (TextUtils.isEmpty(updateJson)) {
            return;
        }
        try {
            JSONObject resultJson = JSON.parseObject(updateJson);
            if (resultJson == null || resultJson.isEmpty()) {
                return;
            }
            JSONObject data = resultJson.getJSONObject("data");
            if (data == null) {
                return;
            }
            boolean hasUpdate = false;
            // hasUpdate defaults to false, and the arrays below are processed only in that case.
            if (data.containsKey("hasUpdate")) {
                hasUpdate = data.getBoolean("hasUpdate");
            }
            if (!hasUpdate) {
                // Every JSONArray value under "data" is treated as a list of bundle descriptions,
                // and other values are skipped.
                for (String key : data.keySet()) {
                    Object o = data.get(key);
                    if (o == null || !(o instanceof JSONArray)) {
                        continue;
                    }
                    JSONArray jsonArray = (JSONArray) o;
                    BundleData bundleData = new BundleData();
                    bundleData.bundles = new ArrayList<>();
                    List<BundleData.Item1> items = new ArrayList<>(jsonArray.size());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // A non-object element throws ClassCastException, which the outer catch
                        // swallows, abandoning the remaining work.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        BundleData.Item1 item1 = new BundleData.Item1();
                        item1.md5 = jsonObject.getString("md5");
                        item1.name = jsonObject.getString("name");
                        item1.url = jsonObject.getString("packageUrl");
                        item1.version = jsonObject.getString("version");
                        // size arrives as a string. For example, "1024" becomes 1024, while "abc"
                        // throws NumberFormatException and ends the whole method silently.
                        item1.size = Integer.valueOf(jsonObject.getString("size"));
                        bundleData.bundles.add(item1);
                    }
                    if (bundleData.bundles == null || bundleData.bundles.size() <= 0) {
                        continue;
                    }
                    boolean isUpdate = false;
                    for (BundleData.Item1 item : bundleData.bundles) {
                        final String bundleValue = item.name;
                        if (!TextUtils.isEmpty(bundleValue)) {
                            final BundleListing.BundleInfo bundleInfo = AtlasBundleInfoManager.instance().getBundleInfo(bundleValue);
                            // Only bundles already present in the listing with an empty URL are
                            // filled; bundles that already have a URL keep their data.
                            if (bundleInfo != null && TextUtils.isEmpty(bundleInfo.getUrl())) {
                                //设置bundle相关信息
                                bundleInfo.setSize(item.size);
                                bundleInfo.setUrl(item.url);
                                bundleInfo.setMd5(item.md5);
                                // An existing name is kept, and the item's name is used only when
                                // the listing has none.
                                if (TextUtils.isEmpty(bundleInfo.getName())) {
                                    bundleInfo.setName(item.name);
                                }
                                bundleInfo.setVersion(item.version);
                                bundleInfo.setDesc("");
                                isUpdate = true;
                            }
                        }
                    }
                    // The full listing is persisted under the current version name, and processing
                    // stops after the first array that changed anything.
                    if (isUpdate) {
                        AtlasBundleInfoManager.instance().persistListToFile(AtlasBundleInfoManager.instance().getBundleInfo(), UpdateUtils.getVersionName());
                        Toast.makeText(RuntimeVariables.androidApplication, "bundle下载完成!", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        } catch (Throwable e) {

        }

    }

    /**
     * The lifecycle callbacks are intentionally no-ops in this implementation.
     */
    @Override
    public void onBackground() {

    }

    @Override
    public void afterUpdate() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onExit() {

    }


}
