/*
 * Activity base for fragment screens with the same request tracking, page analytics,
 * session-expiry redirect and optional environment-label overlay as BaseActivity. Registration on
 * the default EventBus is guarded by isRegistered, so subscribing in onResume and unsubscribing in
 * onStop never registers or unregisters twice. The overlay views come from
 * BaseActivity.addSwitchEnvViews. mTaskHelper is private here, so subclasses can track calls only
 * through addCancelabelRequestTask.
 */
package com.alibaba.dt.cloudbi.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.sharelibrary.analytics.AnalyticsUtil;
import com.alibaba.dt.cloudbi.sharelibrary.util.EnvUtil;
import com.alibaba.dt.opm.util.AppCompatUtil;
import com.alibaba.dt.util.network.base.SessionExpiredEvent;
import com.alibaba.dt.util.network.util.NetworkTaskHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BaseFragmentActivity extends AppCompatActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Every call added here is cancelled in onDestroy or when the session expires.
   */
  protected final void addCancelabelRequestTask(Call<?> requestTask) {
    mTaskHelper.addCancelabelRequestTask(requestTask);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mTaskHelper.cancelAllRequestTask();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsUtil.enterPage(this);
    // Registered for session-expired events as BaseActivity is; screens that register themselves
    // in onStart are not registered twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Registration runs from onResume to onStop, so between onPause and onStop the activity still
    // receives events; the next onResume registers it again.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsUtil.leavePage(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSessionExpired(SessionExpiredEvent msg) {
    mTaskHelper.cancelAllRequestTask();
    // Only an instance whose runtime class is exactly CloudBILoginActivity skips the redirect; the
    // flags clear the old task so back cannot return to it.
    if(!CloudBILoginActivity.class.equals(getClass())) {
      Intent intent = new Intent(this, CloudBILoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    // mShowSwitchBtn must be set before this call; otherwise the layout is used as is, with no
    // wrapper and no labels.
    if(mShowSwitchBtn && EnvUtil.isSwitchEnvEnable(this)) {
      FrameLayout parent = new FrameLayout(this);
      super.setContentView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      View contentView = LayoutInflater.from(this).inflate(layoutResID, parent, false);
      AppCompatUtil.setFitsSystemWindows(parent, AppCompatUtil.getFitsSystemWindow(contentView));
      parent.addView(contentView);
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
    // The labels are added after the content view, so they are drawn on top of it.
    BaseActivity.addSwitchEnvViews(container, this);
  }


  private NetworkTaskHelper mTaskHelper = new NetworkTaskHelper();
  protected boolean mShowSwitchBtn = false;

}
