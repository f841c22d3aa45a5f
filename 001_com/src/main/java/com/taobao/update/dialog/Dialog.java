package com.taobao.update.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.update.sdk.R;

/**
 * The update SDK's dialog: a title, a message and up to two buttons. A button press runs the
 * button's listener and then closes the dialog (a host that treats the dialog leaving its window
 * unanswered as a cancel sees the answer first).
 *
 * @see #Dialog(Activity, String, String, boolean)
 */
public class Dialog extends android.app.Dialog {

    /**
     * @param clickBackViewExit a touch beside the dialog (or back) closes it
     */
    public Dialog(Activity activity, String title, String message, boolean clickBackViewExit) {
        super(activity);
        setContentView(R.layout.update_dialog);
        TextView titleView = (TextView) findViewById(R.id.update_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.update_message)).setText(message);
        findViewById(R.id.update_button_accept).setVisibility(View.GONE);
        findViewById(R.id.update_button_cancel).setVisibility(View.GONE);
        setCancelable(clickBackViewExit);
        setCanceledOnTouchOutside(clickBackViewExit);
    }

    public void addAcceptButton(String text, View.OnClickListener listener) {
        setButton(R.id.update_button_accept, text, listener);
    }

    public void addCancelButton(String text, View.OnClickListener listener) {
        setButton(R.id.update_button_cancel, text, listener);
    }

    private void setButton(int id, String text, final View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
