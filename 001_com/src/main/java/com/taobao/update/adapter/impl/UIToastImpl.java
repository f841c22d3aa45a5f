/*
 * Shows short update notices as Android toasts bound to the application context.
 */
package com.taobao.update.adapter.impl;

import android.taobao.atlas.runtime.RuntimeVariables;
import android.widget.Toast;

import com.pnf.dex2jar0;
import com.taobao.update.adapter.UIToast;
import com.taobao.verify.Verifier;

public class UIToastImpl implements UIToast {
    public UIToastImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void toast(final String msg) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        // The application context is used, so no Activity is needed, but Toast still requires the
        // caller to be on a thread with a Looper.
        Toast.makeText(RuntimeVariables.androidApplication, msg, Toast.LENGTH_SHORT).show();
    }
}
