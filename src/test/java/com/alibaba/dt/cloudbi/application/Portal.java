package com.alibaba.dt.cloudbi.application;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloud.login.session.CloudBISession;
import com.alibaba.dt.cloudbi.login.api.CloudBiLoginApi;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.Await;
import standin.Settings;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps of the drawer screens: a login at the portal as the login screens end it (until the
 * login helper is in), the user's stored sites on the stand-in server, and rows of a list.
 */
public final class Portal {

    private Portal() {
    }

    /** Logs u1 in at the stand-in portal and gives it these favorite and recent sites. */
    public static StandInServer login(String[] favorites, String[] recents) throws Exception {
        StandInServer server = StandInServer.start();
        server.data.object("tokens").putObject("tok-drawer").put("userId", "u1").put("type", "alibaba");
        CloudBISession session = CloudBILoginSDK.getCloudBISession();
        session.setUrl(Settings.baseUrl());
        session.setType("alibaba");
        session.setUserId("u1");
        session.setNick("Alice");
        NetworkUtil.clearAllCookies();
        final AtomicReference<Response<String>> reply = new AtomicReference<>();
        NetworkUtil.enqueue(NetworkUtil.getRestfulApi(CloudBiLoginApi.class).registeriUserAliData("tok-drawer"),
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        reply.set(response);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        Await.until(() -> reply.get() != null);
        ObjectNode state = server.data.object("userState").putObject("u1");
        for (String s : favorites) {
            state.withArray("favorites").add(s);
        }
        for (String s : recents) {
            state.withArray("recents").add(s);
        }
        return server;
    }

    /** Drops what the tests stored for u1, as the data file has it. */
    public static void logout() throws Exception {
        StandInServer.start().data.object("userState").remove("u1");
    }

    /** What u1 stores on the server (favorites, recents, focus). */
    public static ObjectNode state() throws Exception {
        return (ObjectNode) StandInServer.start().data.object("userState").get("u1");
    }

    /** The sites u1 has under this key (favorites, recents) on the server. */
    public static String stored(String key) throws Exception {
        return state().path(key).toString();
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
