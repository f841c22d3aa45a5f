/*
 * Robolectric tests of the opm static utilities, each called directly on the runner's Application.
 * Tests that need a locale, a density or native bitmaps set it with a Config qualifier or
 * GraphicsMode on the method itself, so the others run with defaults. The log test installs a
 * static listener and removes it in a finally block so that no later test sees it.
 */
package com.alibaba.dt.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    /**
     * Taken from Robolectric for each test instance and used as the context for every utility
     * call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The job: a QR code image sent as base64 (a data URI) shown as a bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapRoundTripsThroughBase64() {
        // Two opaque pixels in distinct colours; they are compared exactly after the round trip,
        // so the encoding must keep them unchanged.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 1, Color.BLUE);
        String base64 = ImageConvertUtil.bitmapToString(bitmap);
        // The data URI prefix is added here, so stringToBitmap must accept input carrying that
        // prefix.
        Bitmap back = ImageConvertUtil.stringToBitmap("data:image/png;base64," + base64);
        assertEquals(2, back.getWidth());
        assertEquals(Color.RED, back.getPixel(0, 0));
        assertEquals(Color.BLUE, back.getPixel(1, 1));
        // Both null and the base64 of text that is not an image give null rather than a bitmap or
        // an exception.
        assertNull(ImageConvertUtil.stringToBitmap(null));
        assertNull(ImageConvertUtil.stringToBitmap(Base64.encodeToString("no image".getBytes(), Base64.DEFAULT)));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void chineseTextForAnyChineseLocale() {
        // Under a Traditional Chinese locale the first argument, the Chinese text, is returned.
        assertEquals("中", LanguageUtil.getLocaleText("中", "en"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishTextOtherwise() {
        // Under US English the second argument is returned instead.
        assertEquals("en", LanguageUtil.getLocaleText("中", "en"));
    }

    @Test
    public void logListenerReceivesWhatLogUtilLogs() {
        final List<String> heard = new ArrayList<String>();
        final Throwable[] heardError = new Throwable[1];
        LogUtil.setLogListener(new LogUtil.LogListener() {
            // Each method records its level, the raw format and the args, so the assertion can
            // check that the listener gets the format before any substitution.
            public void d(String format, Object... args) { heard.add("d " + format + Arrays.toString(args)); }
            public void i(String format, Object... args) { heard.add("i " + format + Arrays.toString(args)); }
            public void v(String format, Object... args) { heard.add("v " + format + Arrays.toString(args)); }
            public void w(String format, Object... args) { heard.add("w " + format + Arrays.toString(args)); }
            public void e(String format, Object... args) { heard.add("e " + format + Arrays.toString(args)); }
            public void e(Throwable tr, String format, Object... args) {
                heardError[0] = tr;
                heard.add("e! " + format + Arrays.toString(args));
            }
        });
        try {
            Throwable boom = new IllegalStateException("boom");
            LogUtil.d("a %s", 1);
            LogUtil.i("b");
            LogUtil.v("c");
            // A lone percent with no args must reach logcat unchanged as 100%.
            LogUtil.w("100%");
            LogUtil.e("d");
            LogUtil.e(boom, "code %d", 7);
            // The listener entries keep the raw formats, such as code %d with the arg 7 listed
            // separately.
            assertEquals(Arrays.asList("d a %s[1]", "i b[]", "v c[]", "w 100%[]", "e d[]", "e! code %d[7]"), heard);
            assertSame(boom, heardError[0]);
            // Logcat entries for the tag are in call order; 0, 3 and 5 are the d, w and throwable
            // e calls, and there the format has been applied.
            List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag(LogUtil.TAG);
            assertEquals("a 1", logcat.get(0).msg);
            assertEquals("100%", logcat.get(3).msg);
            assertEquals("code 7", logcat.get(5).msg);
            assertSame(boom, logcat.get(5).throwable);
        } finally {
            // Clears the static listener even when an assertion above fails.
            LogUtil.setLogListener(null);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsAndPrefsAreSaved() {
        // hdpi has a density of 1.5, so 3 dp is 4.5 px, which rounds to 5.
        assertEquals(5, DimenUtil.dpToPx(app, 3));
        SharedPreferencesUtil.setStringValue(app, "util_test", "k", "v");
        // Read back through the platform preferences with the same file name and private mode.
        assertEquals("v", app.getSharedPreferences("util_test", Context.MODE_PRIVATE).getString("k", null));
    }

    @Test
    public void installAndUninstallOpenTheSystemScreens() throws Exception {
        File apk = new File(app.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        // An existing file gives true and starts a view intent with a file URI and the package
        // archive MIME type.
        assertTrue(AppContextUtil.installApk(app, apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // NEW_TASK is required because the activity is started from an application context rather
        // than an activity.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A directory and a file that does not exist both give false.
        assertFalse(AppContextUtil.installApk(app, app.getCacheDir()));
        assertFalse(AppContextUtil.installApk(app, new File(app.getCacheDir(), "missing.apk")));

        assertTrue(AppContextUtil.uninstallApk(app, "com.example.old"));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.old", uninstall.getDataString());
        // An empty package name gives false.
        assertFalse(AppContextUtil.uninstallApk(app, ""));
        // A package that is not installed gives -1.
        assertEquals(-1, AppContextUtil.getPackageVersionCode(app, "com.example.absent"));
    }

    @Test
    public void webViewMixedContentModeIsSet() {
        WebSettings settings = new WebView(app).getSettings();
        AppCompatUtil.setWebViewMixedContentMode(settings, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());
        // Null settings are accepted without throwing, and getFitsSystemWindow gives false for
        // null.
        AppCompatUtil.setWebViewMixedContentMode(null, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        assertFalse(AppCompatUtil.getFitsSystemWindow(null));
    }
}
