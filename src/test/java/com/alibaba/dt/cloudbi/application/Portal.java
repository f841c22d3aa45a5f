package com.alibaba.dt.cloudbi.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.framework.update.CloudBiUIConfirmImpl;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taobao.update.UpdateManager;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Await;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps of the drawer screens beside the login (LoginSteps): the stored sites of the staff
 * account's portal user (u1) on the stand-in server, update prompts refused, screens the app
 * starts outside the login's stack, and rows of a list.
 */
public final class Portal {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Portal() {
    }

    /** Keeps the update SDK's questions and answers no: no update prompt waits on a screen. */
    public static class Refuse implements UIConfirm {
        public static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

        @Override
        public void alertForConfirm(String msg, UserAction action) {
            MESSAGES.add(msg);
            action.onCancel();
        }
    }

    private static long sLogin;

    private static Field updating() throws Exception {
        Field updating = UpdateManager.class.getDeclaredField("isUpdating");
        updating.setAccessible(true);
        return updating;
    }

    /**
     * Waits until no update check runs (the app's screens start some on their own; the splash's
     * own check starts 3 s after the login began and, refused, ends soon after).
     */
    public static void noUpdateRunning() throws Exception {
        while (System.currentTimeMillis() < sLogin + 4500) {
            Thread.sleep(100);
        }
        Field updating = updating();
        Await.until(() -> !updating.getBoolean(null) && !UpdateRuntime.apkUpdating && !UpdateRuntime.bundleUpdating);
        Refuse.MESSAGES.clear();
    }

    /**
     * Taps the button until the update SDK asks its first question: a check that starts while
     * another one runs is dropped with a toast.
     */
    public static String askedAfterTapping(View button) throws Exception {
        for (int tries = 1; ; tries++) {
            noUpdateRunning();
            ShadowToast.reset();
            button.performClick();
            Await.until(() -> !Refuse.MESSAGES.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
            if (!Refuse.MESSAGES.isEmpty() || tries == 3) {
                return Refuse.MESSAGES.isEmpty() ? ShadowToast.getTextOfLatestToast() : Refuse.MESSAGES.get(0);
            }
        }
    }

    /**
     * Before the login: gives u1 these favorite and recent sites on the stand-in server, and has
     * the update SDK's questions refused until close().
     */
    public static void seed(String[] favorites, String[] recents) throws Exception {
        // A check that an earlier test's splash started may still wait on a prompt that went with
        // that test's main looper: its running flags are cleared, as in a new process.
        updating().setBoolean(null, false);
        UpdateRuntime.apkUpdating = false;
        UpdateRuntime.bundleUpdating = false;
        Refuse.MESSAGES.clear();
        BeanFactory.registerClass(Refuse.class);
        sLogin = System.currentTimeMillis();
        ObjectNode state = StandInServer.start().data.object("userState").putObject("u1");
        for (String s : favorites) {
            state.withArray("favorites").add(s);
        }
        for (String s : recents) {
            state.withArray("recents").add(s);
        }
    }

    /** What u1 stores on the server (favorites, recents, focus). */
    public static ObjectNode state() throws Exception {
        return (ObjectNode) StandInServer.start().data.object("userState").get("u1");
    }

    /** The sites u1 has under this key (favorites, recents) on the server. */
    public static String stored(String key) throws Exception {
        return state().path(key).toString();
    }

    /** Starts a screen with this intent (null: a plain one), to be closed by close(). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens the test opened (their event subscriptions end with them) and drops what
     * the test stored for u1, as the data file has it.
     */
    public static void close() throws Exception {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        OPENED.clear();
        noUpdateRunning();
        BeanFactory.registerClass(CloudBiUIConfirmImpl.class);
        StandInServer.start().data.object("userState").remove("u1");
    }

    /** The row of a list, laid out, whose view of this id shows this text, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
