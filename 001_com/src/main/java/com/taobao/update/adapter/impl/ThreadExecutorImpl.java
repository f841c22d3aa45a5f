/*
 * Runs each submitted Runnable off the calling thread by wrapping it in a one-shot AsyncTask,
 * returning to the caller at once.
 */
package com.taobao.update.adapter.impl;

import android.os.AsyncTask;

import com.pnf.dex2jar0;
import com.taobao.update.adapter.ThreadExecutor;
import com.taobao.verify.Verifier;

public class ThreadExecutorImpl implements ThreadExecutor {

    public ThreadExecutorImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(final Runnable runnable) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // A new AsyncTask is built for every call, because a task instance can run only once;
        // execute() without an executor uses AsyncTask's default, which runs tasks one after
        // another on newer Android versions, so a long runnable delays later ones.
        new AsyncTask<Void, Void, Void>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                runnable.run();
                return null;
            }
        }.execute();
    }
}
