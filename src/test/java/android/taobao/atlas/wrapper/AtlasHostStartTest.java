package android.taobao.atlas.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.ApkAssets;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Atlas host start: host hooks, the app bundle's resources, the bundle's Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AtlasHostStartTest.Host.class)
public class AtlasHostStartTest {

    static final List<String> sCalls = new ArrayList<String>();

    public static class Host extends AtlasApplication {
        @Override
        public void preFrameworkinit(Context base) {
            sCalls.clear();
            sCalls.add("preFrameworkinit:" + (RuntimeVariables.androidApplication == this));
            System.setProperty("atlas.bundle.application", BundleApp.class.getName());
        }

        @Override
        public void onFrameworkStartUp() {
            sCalls.add("onFrameworkStartUp");
        }
    }

    public static class BundleApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            sCalls.add("bundle onCreate:" + getPackageName());
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("atlas.bundle.application");
    }

    private static boolean assetPathAdded(Application app, String path) {
        for (ApkAssets assets : app.getAssets().getApkAssets()) {
            if (assets.getAssetPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startInstallsBundleAndStartsItsApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("[preFrameworkinit:true, onFrameworkStartUp, bundle onCreate:com.alibaba.dt.cloudbi]", sCalls.toString());
        BundleImpl bundle = (BundleImpl) Framework.getBundle("com.alibaba.dt.cloudbi.bundle");
        File installed = bundle.getArchive().getArchiveFile();
        assertTrue(installed.getPath().startsWith(app.getFilesDir().getPath()));
        assertEquals("1.0.0", bundle.getArchive().getCurrentRevision().getVersion());
        assertTrue(assetPathAdded(app, installed.getAbsolutePath()));

        // an installed update is stored as the newest revision and runs from the next start
        File update = new File(app.getCacheDir(), "bundle-update.apk");
        Files.copy(installed.toPath(), update.toPath());
        Atlas.getInstance().installOrUpdate(new String[]{"com.alibaba.dt.cloudbi.bundle"}, new File[]{update}, new String[]{"1.0.0@1.0.1"});
        assertEquals(installed, bundle.getArchive().getArchiveFile());
        assertTrue(Framework.needRestart);
        Framework.startup(app);
        bundle = (BundleImpl) Framework.getBundle("com.alibaba.dt.cloudbi.bundle");
        assertEquals("1.0.0@1.0.1", bundle.getArchive().getCurrentRevision().getVersion());
        assertTrue(assetPathAdded(app, bundle.getArchive().getArchiveFile().getAbsolutePath()));
    }
}
