package com.alibaba.dt.cloudbi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.login.activity.GestureLockActivity;
import com.alibaba.dt.cloudbi.sharelibrary.activity.SplashActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.activity.SDKSecondAuthActivity;
import com.alibaba.securitysdk.common.SDKResource;
import com.taobao.orange.OrangeConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import standin.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps through the app from its start (tests with {@code @Config(application = standin.ServedApp.class)}),
 * keeping the screens it starts as a small activity stack, as the system would: a screen that
 * starts another is paused and stopped, a finished or cleared one is destroyed, and when the top
 * one finishes without starting another the one below comes back (resumed). {@link #loginToDrawer()}
 * logs the staff account in through the SDK's screens and the gesture lock and returns the drawer
 * screen. Call {@link #close()} after the test: it destroys the screens still open and logs out
 * (receivers, the EventBus and the login SDKs outlive a test).
 */
public class LoginSteps {

    public static final String STAFF_USER = "zhang.san";
    public static final String STAFF_PASSWORD = "Passw0rd!";
    /** The gesture the steps set and draw: the top row and the right column. */
    public static final int[] GESTURE = {0, 1, 2, 5, 8};

    private final List<Screen> stack = new ArrayList<>();
    private final Consumer<Activity> shown;

    public LoginSteps() {
        this(null);
    }

    /** @param shown hears of each screen the steps open (the launcher prints it) */
    public LoginSteps(Consumer<Activity> shown) {
        this.shown = shown;
    }

    /**
     * The app's start on a device where nobody is logged in: the splash, then 2 s later the login
     * screen. The app's init runs once per test run (static flags), so what a new process does is
     * done again here: the login SDKs' flags are cleared and the app's init of the staff SDK runs
     * for this test's application, and the remote config (which points the app at the stand-in
     * server) is fetched if an earlier start could not.
     */
    public CloudBILoginActivity start() throws Exception {
        OrangeConfig.getInstance().enterForeground();
        Await.until(() -> OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlAlibaba", null) != null);
        Application app = RuntimeEnvironment.getApplication();
        for (String flag : new String[]{"alilangSDKInited", "alibabaSDKInited"}) {
            Field field = CloudBILoginSDK.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        CloudBILoginSDK.initAlilangSDK(app, CloudBILoginActivity.class);
        CloudBILoginSDK.logout(app);
        return restart();
    }

    /** The app's start again (a new process), with what the last run saved: the splash, the login screen. */
    public CloudBILoginActivity restart() throws Exception {
        clearFrom(0);
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(CloudBILoginActivity.class);
    }

    /** Start, staff login, the gesture set (drawn twice): the drawer screen. */
    public NavigationActivity loginToDrawer() throws Exception {
        GestureLockActivity lock = staffLogin(start(), STAFF_USER, STAFF_PASSWORD);
        draw(lock, GESTURE);
        draw(lock, GESTURE);
        return next(NavigationActivity.class);
    }

    /**
     * The login screen's staff button, the SDK's login with this account (and the second auth with
     * the code the server sends, when it asks for it), back on the login screen: the gesture lock.
     */
    public GestureLockActivity staffLogin(CloudBILoginActivity login, String user, String password) throws Exception {
        login.findViewById(R.id.oauth_alilang).performClick();
        return staffLogin(next(SDKLoginActivity.class), user, password);
    }

    /** The staff login from the SDK's login screen on: see {@link #staffLogin(CloudBILoginActivity, String, String)}. */
    public GestureLockActivity staffLogin(SDKLoginActivity sdk, String user, String password) throws Exception {
        sdkLogin(sdk, user, password);
        if (SDKSecondAuthActivity.class.getName().equals(awaitStarted().getComponent().getClassName())) {
            final SDKSecondAuthActivity second = next(SDKSecondAuthActivity.class);
            final TextView code = (TextView) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_code"));
            Await.until(() -> code.getText().length() == 6);
            second.findViewById(SDKResource.getId(second, "sdk_sec_auth_next")).performClick();
        }
        next(CloudBILoginActivity.class);
        return next(GestureLockActivity.class);
    }

    /** The login screen's Taobao button, the phone state permission granted: the login SDK's login screen. */
    public UserLoginActivity taobaoLoginScreen() throws Exception {
        start().findViewById(R.id.oauth_tao).performClick();
        grantPermissions();
        return next(UserLoginActivity.class);
    }

    /** Types the account and password into the staff SDK's login screen and taps its button. */
    public static void sdkLogin(SDKLoginActivity sdk, String user, String password) {
        ((TextView) sdk.findViewById(SDKResource.getId(sdk, "et_login_username"))).setText(user);
        ((TextView) sdk.findViewById(SDKResource.getId(sdk, "et_login_password"))).setText(password);
        sdk.findViewById(SDKResource.getId(sdk, "bt_login")).performClick();
    }

    /**
     * Fills the Taobao login SDK's login screen (or the screen holding its Taobao form) with the
     * account bi_buyer and this password and taps its button.
     */
    public static void taobaoLogin(Activity screen, String password) {
        login(screen.getWindow().getDecorView(), "bi_buyer", password);
    }

    /**
     * Fills a login form of the Taobao login SDK (the Taobao or the Alipay one) with this account
     * and password and taps its button, which is enabled only while both fields have text (from
     * the form's first show on).
     */
    public static void login(View form, String account, String password) {
        View button = form.findViewById(com.ali.user.mobile.security.ui.R.id.loginButton);
        TextView accountField = (TextView) form.findViewById(com.ali.user.mobile.security.ui.R.id.accountCompleteTextView);
        TextView passwordField = (TextView) form.findViewById(com.ali.user.mobile.security.ui.R.id.userPasswordInput)
                .findViewById(com.ali.user.mobile.security.ui.R.id.content);
        assertEquals(accountField.length() > 0 && passwordField.length() > 0, button.isEnabled());
        accountField.setText(account);
        passwordField.setText(password);
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** Types the mobile number into the register screen (the login screen's register link) and taps next. */
    public static void registerMobile(Activity register, String mobile) {
        ViewGroup form = (ViewGroup) ((ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(mobile);
        form.getChildAt(1).performClick();
    }

    /** Types the SMS code into the register SMS step and taps next. */
    public static void smsCode(Activity sms, String code) {
        ((AUCheckCodeHorizontalView) sms.findViewById(com.ali.user.mobile.security.ui.R.id.checkCodeSend)).getInputBox().getEtContent().setText(code);
        sms.findViewById(com.ali.user.mobile.security.ui.R.id.nextStep).performClick();
    }

    /** Draws the gesture (dots 0..8, row by row) on the gesture lock. */
    public static void draw(Activity lock, int... dots) {
        draw(lock.findViewById(R.id.gesture_lock), dots);
    }

    /**
     * Draws the gesture (dots 0..8, row by row) on a 3x3 gesture view: at the middles of the cells
     * of its thirds (laid out at 300x300 first if it is not yet).
     */
    public static void draw(View view, int... dots) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = view.getWidth() * (1 + 2 * (dots[i] % 3)) / 6f, y = view.getHeight() * (1 + 2 * (dots[i] / 3)) / 6f;
            view.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system's permission dialog that the top screen opened: granted. The screen pauses while
     * it shows, then gets the result and resumes.
     */
    public void grantPermissions() throws Exception {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", awaitStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Screen top = stack.get(stack.size() - 1);
        ShadowActivity.PermissionsRequest request = shadowOf(top.controller.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        top.to(PAUSED);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        top.controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        top.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen the app starts (waiting for it), not yet taken. While none is started, a
     * finished top screen is destroyed and the one below comes back.
     */
    public Intent awaitStarted() throws Exception {
        Await.until(() -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return true;
            }
            if (!stack.isEmpty() && stack.get(stack.size() - 1).controller.get().isFinishing()) {
                stack.remove(stack.size() - 1).to(DESTROYED);
                if (!stack.isEmpty() && !stack.get(stack.size() - 1).controller.get().isFinishing()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
            return false;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Waits for the next screen the app starts and checks that it is of this type, without opening
     * it. Started twice with the same intent and a cleared task, it is one screen.
     */
    public static Intent started(Class<? extends Activity> type) throws Exception {
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (Intent again; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (again = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && again.filterEquals(intent) && again.getFlags() == intent.getFlags(); ) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the next screen the app starts, checks that it is of this type, and opens it. */
    public <T extends Activity> T next(Class<T> type) throws Exception {
        awaitStarted();
        return open(started(type), type);
    }

    /** The screen on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Destroys the screens still open and logs out (the login SDKs keep their state in statics). */
    public void close() {
        clearFrom(0);
        CloudBILoginSDK.logout(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).to(PAUSED);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            clearFrom(0);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass() == type) {
                    clearFrom(i);
                    break;
                }
            }
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent).setup());
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).to(stack.get(i).controller.get().isFinishing() ? DESTROYED : STOPPED);
            if (stack.get(i).state == DESTROYED) {
                stack.remove(i);
            }
        }
        stack.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        if (shown != null) {
            shown.accept(screen.controller.get());
        }
        return type.cast(screen.controller.get());
    }

    private void clearFrom(int index) {
        while (stack.size() > index) {
            stack.remove(stack.size() - 1).to(DESTROYED);
        }
    }

    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2, DESTROYED = 3;

    /** A screen of the stack and its lifecycle state. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        int state = RESUMED;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        void to(int next) {
            if (state < PAUSED && next >= PAUSED) {
                controller.pause();
            }
            if (state < STOPPED && next >= STOPPED) {
                controller.stop();
            }
            if (state < DESTROYED && next >= DESTROYED) {
                controller.destroy();
            }
            state = Math.max(state, next);
        }

        void resume() {
            if (state == STOPPED) {
                controller.restart();
            }
            if (state == PAUSED || state == STOPPED) {
                controller.resume();
                state = RESUMED;
            }
        }
    }
}
