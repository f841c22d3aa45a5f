package standin;

import android.content.Context;

import com.alibaba.dt.cloudbi.framework.CloudBiApplication;

import java.io.IOException;

/** The app as the manifest names it, with the stand-in server up before the app starts and the app's upgrade check pointed at it (for tests that run the app's start against it). */
public class ServedApp extends CloudBiApplication {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // each start of the app meets the server as its data file describes it
            StandInServer.start().data.reload();
            System.setProperty("cloudbi.upgrade.baseUrl", Settings.baseUrl());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }
}
