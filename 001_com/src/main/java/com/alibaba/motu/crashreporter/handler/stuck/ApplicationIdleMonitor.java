/*
 * Tracks how long it has been since the user last touched the app, and changes the sampling
 * interval of a MainLooperMonitor as the app moves between foreground and background. The
 * constructor registers a lifecycle listener on the Application. Each time an activity starts, the
 * listener wraps that activity's window callback so that every ACTION_DOWN stores a timestamp in
 * touchTime, which isIdleStatus compares with the current time. When the last started activity
 * stops, the monitor's intervalTime is doubled, and a resume sets it back to the base value.
 * Destroying any activity sets closeMainLooperMonitor in the crash reporter configuration.
 */
package com.alibaba.motu.crashreporter.handler.stuck;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.logger.MotuLogger;
import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

public class ApplicationIdleMonitor {
    /**
     * Holds the last result of isIdleStatus. It stays false until the first touch is recorded,
     * because the time check is skipped while touchTime is 0.
     */
    private boolean isIdle=false;
    private Context context = null;

    /**
     * Wall-clock milliseconds of the most recent ACTION_DOWN seen by any wrapped window. A value
     * of 0 means no touch has been recorded yet.
     */
    private long touchTime=0;

    /**
     * This is the monitor whose intervalTime the listener rewrites. If it is null, all interval
     * changes are skipped.
     */
    private MainLooperMonitor mainLooperMonitor = null;
    /**
     * The listener is registered only when SDK_INT is 14 or higher and the application context is
     * an Application. Otherwise touchTime never changes and isIdleStatus keeps returning false.
     * Any exception, including one from a null context, is logged and not rethrown.
     */
    public ApplicationIdleMonitor(Context context, MainLooperMonitor mainLooperMonitor){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        try {
            this.context = context;
            this.mainLooperMonitor = mainLooperMonitor;
            if (Build.VERSION.SDK_INT >= 14) {
                // If the application context is not an Application, registration is skipped
                // without any log message.
                if (this.context.getApplicationContext() instanceof Application) {
                    ((Application)this.context.getApplicationContext())
                            .registerActivityLifecycleCallbacks(new ActivityLifeCycleListener());
                }
            } else {
                MotuLogger.w(String.format("build version %s not suppert MainLooperMonitor, registerActivityLifecycleCallbacks failed",
                        Build.VERSION.SDK_INT));
            }
        }catch(Exception e){
            MotuLogger.e("application monitor err",e);
        }
    }


    /**
     * Example: with a touch at 1000 ms, a call at 6000 gives 6000 - 1000 = 5000, which is at least
     * 5000, so it returns true; a call at 5999 returns false. While touchTime is 0, the stored
     * isIdle value is returned unchanged.
     */
    public boolean isIdleStatus(){
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        long s = System.currentTimeMillis();
        if(touchTime!=0){
            if(s-touchTime>=5000){
                isIdle=true;
            }else{
                isIdle=false;
            }
        }
        return isIdle;
    }


    /**
     * Counts started activities so it can detect the moment the app has no activity in the started
     * state.
     */
    @TargetApi(14)
    class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks{

        /**
         * Number of activities that have started and not yet stopped. onActivityStopped never lets
         * it go below 0.
         */
        private int startedCount = 0;

        ActivityLifeCycleListener() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            startedCount++;
            // The existing callback must be non-null, because it is dereferenced in the check
            // below and in every forwarded call.
            final Window win = activity.getWindow();
            // The window's existing callback is wrapped. Every method forwards to it, and
            // touches are timestamped.
            final Window.Callback mCallBack = win.getCallback();
            // Every wrapper is an instance of this one anonymous class, so the class comparison
            // below can recognise a window that has already been wrapped.
            Window.Callback mNewCallBack = new Window.Callback() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    return mCallBack.dispatchKeyEvent(event);
                }

                @Override
                public boolean dispatchKeyShortcutEvent(KeyEvent event) {
                    return mCallBack.dispatchKeyShortcutEvent(event);
                }

                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                    // Only ACTION_DOWN updates the timestamp, so a long drag is timed from its
                    // first press, not its last move.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: //当手指按下的时候
                            touchTime=System.currentTimeMillis();
                            break;
                    }
                    // The event is always forwarded after the timestamp is taken, so the wrapper
                    // never consumes or alters touch handling.
                    return mCallBack.dispatchTouchEvent(event);
                }

                @Override
                public boolean dispatchTrackballEvent(MotionEvent event) {
                    return mCallBack.dispatchTrackballEvent(event);
                }

                @Override
                public boolean dispatchGenericMotionEvent(MotionEvent event) {
                    return mCallBack.dispatchGenericMotionEvent(event);
                }

                @Override
                public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
                    return mCallBack.dispatchPopulateAccessibilityEvent(event);
                }

                @Override
                public View onCreatePanelView(int featureId) {
                    return mCallBack.onCreatePanelView(featureId);
                }

                @Override
                public boolean onCreatePanelMenu(int featureId, Menu menu) {
                    return mCallBack.onCreatePanelMenu(featureId, menu);
                }

                @Override
                public boolean onPreparePanel(int featureId, View view, Menu menu) {
                    return mCallBack.onPreparePanel(featureId, view, menu);
                }

                @Override
                public boolean onMenuOpened(int featureId, Menu menu) {
                    return mCallBack.onMenuOpened(featureId, menu);
                }

                @Override
                public boolean onMenuItemSelected(int featureId, MenuItem item) {
                    return mCallBack.onMenuItemSelected(featureId, item);
                }

                @Override
                public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
                    mCallBack.onWindowAttributesChanged(attrs);
                }

                @Override
                public void onContentChanged() {
                    mCallBack.onContentChanged();
                }

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    mCallBack.onWindowFocusChanged(hasFocus);
                }

                @Override
                public void onAttachedToWindow() {
                    mCallBack.onAttachedToWindow();
                }

                @Override
                public void onDetachedFromWindow() {
                    mCallBack.onDetachedFromWindow();
                }

                @Override
                public void onPanelClosed(int featureId, Menu menu) {
                    mCallBack.onPanelClosed(featureId, menu);
                }

                @Override
                public boolean onSearchRequested() {
                    return mCallBack.onSearchRequested();
                }

                // This overload and the two-argument onWindowStartingActionMode belong to the API
                // 23 Window.Callback; like the others, they simply forward.
                @Override
                public boolean onSearchRequested(SearchEvent searchEvent) {
                    return mCallBack.onSearchRequested(searchEvent);
                }

                @Override
                public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
                    return mCallBack.onWindowStartingActionMode(callback);
                }

                @Override
                public @Nullable ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
                    return mCallBack.onWindowStartingActionMode(callback, type);
                }

                @Override
                public void onActionModeStarted(ActionMode mode) {
                    mCallBack.onActionModeStarted(mode);
                }

                @Override
                public void onActionModeFinished(ActionMode mode) {
                    mCallBack.onActionModeFinished(mode);
                }
            };
            // A window already carrying one of these wrappers is left as is, so an activity
            // started again is not wrapped a second time.
            if (!mCallBack.equals(mNewCallBack) && mCallBack.getClass() != mNewCallBack.getClass()) {
                // After this, the activity receives window events only through the wrapper's
                // forwarding methods.
                win.setCallback(mNewCallBack);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            // The guard keeps the count from going negative, for example when an activity started
            // before registration later stops.
            if (startedCount > 0) {
                startedCount--;
            }
            // sample less often while in background, capped at 10 seconds
            if (ApplicationIdleMonitor.this.mainLooperMonitor != null && startedCount == 0) {
                // Only the stop of the last started activity raises the interval; the next
                // resume restores it.
                ApplicationIdleMonitor.this.mainLooperMonitor.intervalTime = 2 * ApplicationIdleMonitor.this.mainLooperMonitor._baseInterval;
                // Example: a base of 3000 gives 6000, while a base of 7000 gives 14000, which is
                // cut down to 10000.
                if ( ApplicationIdleMonitor.this.mainLooperMonitor.intervalTime  > 10000) {
                    ApplicationIdleMonitor.this.mainLooperMonitor.intervalTime  = 10000;
                }
            }

        }



        /**
         * There are no actions for saving state, pausing or creating, so these callbacks keep no
         * state.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity arg0) {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            // restore the base sampling interval of the mainLooper monitor
            if (ApplicationIdleMonitor.this.mainLooperMonitor != null) {
                // This runs on every resume, not only the first resume after returning from
                // background, so samplingCal is called each time any activity resumes.
                ApplicationIdleMonitor.this.mainLooperMonitor.intervalTime = ApplicationIdleMonitor.this.mainLooperMonitor._baseInterval;
                // intervalTime is reset before this call, so samplingCal sees the base value.
                ApplicationIdleMonitor.this.mainLooperMonitor.samplingCal();
            }
        }


        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
            // The destruction of any single activity sets this flag in the shared configuration,
            // even while other activities are still alive. Nothing in this class clears it.
            MotuCrashReporter.getInstance().getConfigure().closeMainLooperMonitor = true;
        }

    }



}
