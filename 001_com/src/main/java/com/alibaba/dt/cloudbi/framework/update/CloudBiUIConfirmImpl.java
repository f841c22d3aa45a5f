/*
 * Shows the update confirmation dialog on the current top activity and passes the user's choice to
 * the UserAction. With no top activity it cancels at once. If the top activity is finishing, or is
 * the splash or login screen, it re-runs the same call on the main looper after 2 seconds. A
 * shared AtomicBoolean tells a button press apart from the dialog being detached without one; such
 * a detach cancels the action and schedules a new update check 2 seconds later.
 */
package com.alibaba.dt.cloudbi.framework.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.view.View;

import com.alibaba.dt.cloudbi.sharelibrary.activity.SplashActivity;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.taobao.update.UpdateManager;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.dialog.Dialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class CloudBiUIConfirmImpl implements UIConfirm{
    /**
     * Created lazily on the main looper and reused for both the retry post and the recheck post,
     * so all delayed work runs on the UI thread.
     */
    private Handler mHandler;

    @Override public void alertForConfirm(final String msg, final UserAction action) {
        final Activity currentActivity = ActivityTaskMgr.getInstance().peekTopActivity();
        if(currentActivity==null){
            LogUtil.w("update confirm canceled. current activity is null.");
            action.onCancel();
            return;
        }

        final String activityClassName = currentActivity.getClass().getName();
        // These screens and any finishing activity are never used as the dialog host; the retry
        // repeats with the same msg and action for as long as one of them stays on top.
        if(currentActivity.isFinishing() || SplashActivity.class.getName().equals(activityClassName)
            || "com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity".equals(activityClassName)){
            LogUtil.w("update confirm delayed. Current activity["+activityClassName+"]"+ (currentActivity.isFinishing()?" is finishing.":"."));
            if(mHandler==null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertForConfirm(msg,action);
                }
            },2000L);
            return;
        }

        // Set by either button or by the detach handler; compareAndSet lets the detach path act
        // only when no button was pressed before it.
        final AtomicBoolean hasAction = new AtomicBoolean(false);
        final Dialog dialog = new Dialog(currentActivity,getText(action.getTitleText(),"提示"),msg,false){
            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if(hasAction.compareAndSet(false,true)){
                    LogUtil.w("update confirm dialog detached from activity:"+activityClassName);
                    //当前页面被被异常回收，重新检查升级
                    action.onCancel();
                    if(mHandler==null) {
                        mHandler = new Handler(Looper.getMainLooper());
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpdateManager.checkUpdate(true,null);
                        }
                    },2000L);

                }
            }
        };
        dialog.addAcceptButton(getText(action.getConfirmText(),"同意"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onConfirm();
                hasAction.set(true);
            }
        });
        dialog.addCancelButton(getText(action.getCancelText(),"拒绝"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onCancel();
                hasAction.set(true);
            }
        });
        dialog.show();
    }

    private String getText(String value, String defaultValue){
        // Uses the default label whenever StringUtil.isEmpty reports the action's text as empty.
        return !StringUtil.isEmpty(value) ? value : defaultValue;
    }
}
