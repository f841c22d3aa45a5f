/*
 * Splash screen that starts AppCheckUpgradeService on creation and opens the login activity by
 * class name once it has stayed resumed for 2 seconds. Each resume reposts the timeout. The
 * runnable does nothing if it has already run, if the activity has paused since, or if the
 * activity is finishing, so the next screen opens at most once. The activity finishes itself
 * whenever it stops without already finishing.
 */
package com.alibaba.dt.cloudbi.sharelibrary.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.alibaba.dt.cloudbi.sharelibrary.R;
import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.dt.cloudbi.sharelibrary.upgrade.AppCheckUpgradeService;

public class SplashActivity extends Activity {
    private static final int DELAY_IN_MILLS = 2000;
    /**
     * Set in onPause and cleared in onResume, so a timeout that fires while paused is skipped.
     */
    private volatile boolean mBackground = false;
    private volatile boolean mRun = false;

    private Handler mHandler;
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if(mRun || mBackground || isFinishing()){
                return;
            }
            mRun = true;
            goToNextScreen();
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_kmd);
        startService(new Intent(this, AppCheckUpgradeService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.enterPage(this);
        if(mHandler==null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Removing the old post first keeps only one timeout pending and restarts the 2-second
        // wait on each resume.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable,DELAY_IN_MILLS);
        mBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.leavePage(this);
        mBackground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            finish();
        }
    }

    protected void goToNextScreen() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, "com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity"));
        startActivity(intent);
    }
}
