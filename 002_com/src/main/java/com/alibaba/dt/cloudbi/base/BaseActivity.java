/*
 * Base screen for the app's activities: it ties network requests, usage tracking and session
 * handling to the activity lifecycle, and it can overlay environment-switch labels on the content.
 * Calls registered through addCancelabelRequestTask go into mTaskHelper and are cancelled in
 * onDestroy or when a SessionExpiredEvent arrives. The activity listens on the default EventBus
 * only between onStart and onStop, so an expired session is handled only by started screens. When
 * a subclass sets mShowSwitchBtn and switching is enabled, each setContentView overload wraps the
 * content in a full-screen FrameLayout and adds the labels on top through the static
 * addSwitchEnvViews.
 */
package com.alibaba.dt.cloudbi.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.opm.util.AppCompatUtil;
import com.alibaba.dt.opm.util.DimenUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.base.SessionExpiredEvent;
import com.alibaba.dt.util.network.util.NetworkTaskHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BaseActivity extends AppCompatActivity {

  /**
   * Text and background colours for the environment labels: the plain pair is for the other
   * environments, and the _SELECTED pair is for the one the app is running against.
   */
  public final static int SWITCH_ENV_TEXT_COLOR = Color.parseColor("#333333");
  public final static int SWITCH_ENV_TEXT_COLOR_SELECTED = Color.parseColor("#ff7300");
  public final static int SWITCH_ENV_BG_COLOR = Color.parseColor("#ccffffff");
  public final static int SWICH_ENV_BG_COLOR_SELECTED = Color.parseColor("#cccccccc");


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Tracks the call in mTaskHelper so onDestroy or an expired session cancels it; calls not added
   * here keep running after the screen goes away.
   */
  protected final void addCancelabelRequestTask(Call<?> requestTask) {
    mTaskHelper.addCancelabelRequestTask(requestTask);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so every tracked call is cancelled once the activity is gone and
    // none can deliver a response into it.
    mTaskHelper.cancelAllRequestTask();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsUtil.enterPage(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsUtil.leavePage(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with the unregister in onStop, so session-expired events reach this activity only
    // while it is started.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSessionExpired(SessionExpiredEvent msg) {
    // Pending requests are cancelled first, so none of them can complete with the expired session.
    mTaskHelper.cancelAllRequestTask();
    // Compares the exact runtime class, so only a CloudBILoginActivity instance skips the
    // redirect; a subclass of it would still start a new login screen.
    if(!CloudBILoginActivity.class.equals(getClass())) {
      Intent intent = new Intent(this, CloudBILoginActivity.class);
      // NEW_TASK together with CLEAR_TASK empties the current task, so after the redirect the back
      // button does not return to the screens of the old session.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    // mShowSwitchBtn is read here, so a subclass must set it before it calls setContentView; the
    // default false keeps the plain layout.
    if(mShowSwitchBtn && EnvUtil.isSwitchEnvEnable(this)) {
      FrameLayout parent = new FrameLayout(this);
      super.setContentView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // Inflating against parent with attachToRoot false gives the root FrameLayout params built
      // from its XML attributes, and it is then added explicitly below.
      View contentView = LayoutInflater.from(this).inflate(layoutResID, parent, false);
      // The wrapper takes the content's fitsSystemWindows flag, since it is now the view the
      // window applies insets to.
      AppCompatUtil.setFitsSystemWindows(parent, AppCompatUtil.getFitsSystemWindow(contentView));
      parent.addView(contentView);
      // Overlays are added after the content, so in the FrameLayout they are drawn above it.
      addExtraViews(parent);
    } else {
      super.setContentView(layoutResID);
    }
  }

  @Override
  public void setContentView(View view) {
    if(mShowSwitchBtn && EnvUtil.isSwitchEnvEnable(this)) {
      FrameLayout parent = new FrameLayout(this);
      super.setContentView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      AppCompatUtil.setFitsSystemWindows(parent, AppCompatUtil.getFitsSystemWindow(view));
      parent.addView(view);
      addExtraViews(parent);
    } else {
      super.setContentView(view);
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    if(mShowSwitchBtn && EnvUtil.isSwitchEnvEnable(this)) {
      FrameLayout parent = new FrameLayout(this);
      super.setContentView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      AppCompatUtil.setFitsSystemWindows(parent, AppCompatUtil.getFitsSystemWindow(view));
      parent.addView(view, params);
      addExtraViews(parent);
    } else {
      super.setContentView(view, params);
    }
  }

  private void addExtraViews(@NonNull FrameLayout container) {
    addSwitchEnvViews(container, this);
  }


  protected NetworkTaskHelper mTaskHelper = new NetworkTaskHelper();
  protected boolean mShowSwitchBtn = false;

  /**
   * Static so other activities can reuse it; it checks the switch setting again and adds nothing
   * when switching is disabled.
   */
  public static void addSwitchEnvViews(@NonNull FrameLayout container, @NonNull Context context) {
    if(EnvUtil.isSwitchEnvEnable(context)) {
      final EnvEnum runEnv = EnvUtil.getRunEnv(context);
      // 日常
      final EnvEnum env1 = EnvEnum.DAILY;
      TextView bt = getSwitchEnvTextView(context, "日常", env1, runEnv);
      FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 25));
      // The three 40x25dp labels are right-aligned with right margins 130, 90 and 50dp, so they
      // sit side by side with no gap, DAILY leftmost at 130 to 170dp from the right and ONLINE
      // rightmost at 50 to 90dp.
      params1.rightMargin = DimenUtil.dpToPx(context, 130);
      params1.gravity = Gravity.RIGHT;
      container.addView(bt, params1);
      // 预发
      final EnvEnum env2 = EnvEnum.PREPARE;
      TextView bt2 = getSwitchEnvTextView(context, "预发", env2, runEnv);
      FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 25));
      params2.rightMargin = DimenUtil.dpToPx(context, 90);
      params2.gravity = Gravity.RIGHT;
      container.addView(bt2, params2);
      // 线上
      final EnvEnum env3 = EnvEnum.ONLINE;
      TextView bt3 = getSwitchEnvTextView(context, "线上", env3, runEnv);
      FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 25));
      params3.gravity = Gravity.RIGHT;
      params3.rightMargin = DimenUtil.dpToPx(context, 50);
      container.addView(bt3, params3);
    }
  }

  private static TextView getSwitchEnvTextView(@NonNull final Context context, String text, final EnvEnum env, final EnvEnum runEnv) {
    TextView bt1 = new TextView(context);
    bt1.setText(text);
    bt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    bt1.setGravity(Gravity.CENTER);
    bt1.setTextColor(env == runEnv ? SWITCH_ENV_TEXT_COLOR_SELECTED : SWITCH_ENV_TEXT_COLOR);
    bt1.setBackgroundColor(env == runEnv ? SWICH_ENV_BG_COLOR_SELECTED : SWITCH_ENV_BG_COLOR);
    bt1.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A tap on the label of the environment already in use does nothing; any other label shows
        // a wait toast and starts the switch.
        if(env != runEnv) {
          Toast.makeText(context, "正在切换，请稍候...", Toast.LENGTH_SHORT).show();
          EnvUtil.switchRunEnv(context, env);
        }
      }
    });
    return bt1;
  }
}
