/*
 * Shows a title, message, OK and Cancel dialog whose texts come from SDK resources. newInstance
 * puts title, message and the no-cancel flag in the arguments Bundle, and initView reads them when
 * the view is built. Button labels and the listener are plain fields, so callers set them before
 * the view is created. Either button tells the listener which one was pressed, then closes the
 * dialog.
 */
package com.alibaba.securitysdk.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.securitysdk.common.SDKResource;

public class SDKDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "param1";
    private static final String ARG_CONTENT = "param2";
    private static final String ARG_NOCANCEL = "param3";

    private CommonDialogListener mListener;

    private CharSequence okText;
    private CharSequence cancelText;

    /**
     * Arguments go in a Bundle so the system can restore them when it recreates the fragment.
     */
    public static SDKDialogFragment newInstance(String title, String content, boolean nocancel) {
        SDKDialogFragment fragment = new SDKDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putBoolean(ARG_NOCANCEL, nocancel);
        fragment.setArguments(args);
        return fragment;
    }

    public SDKDialogFragment() {
    }

    public void SetCommonDialogListener(CommonDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is looked up by name at runtime through SDKResource rather than a generated R
        // id.
        setStyle(DialogFragment.STYLE_NO_TITLE, SDKResource.getStyle(getActivity(), "sdk_dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(SDKResource.getLayout(getActivity(), "sdk_common_dialog"), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is dropped here and again in onDetach, so no click after teardown reaches
        // the caller.
        mListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    private void initView(View view) {
        // With a null title the layout's own title text is left unchanged.
        if (getArguments().getString(ARG_TITLE) != null) {
            TextView mTitle = (TextView) view.findViewById(SDKResource.getId(getActivity(),"sdk_dialog_title"));
            mTitle.setText(getArguments().getString(ARG_TITLE));
        }

        TextView mContent = (TextView) view.findViewById(SDKResource.getId(getActivity(),"sdk_dialog_content"));
        mContent.setText(getArguments().getString(ARG_CONTENT));

        TextView ok = (TextView) view.findViewById(SDKResource.getId(getActivity(),"sdk_dialog_ok"));
        // Read once while the view is built; calling setOkViewText afterwards does not change a
        // shown button.
        if (okText != null)
            ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener runs before dismissal; dismissAllowingStateLoss avoids an
                    // exception if state has already been saved.
                    mListener.onDismiss(true);
                }
                dismissAllowingStateLoss();
            }
        });
        TextView cancel = (TextView) view.findViewById(SDKResource.getId(getActivity(),"sdk_dialog_cancel"));
        if (cancelText != null)
            cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDismiss(false);
                }
                dismissAllowingStateLoss();
            }
        });

        // When true, the Cancel button is hidden and only OK can close the dialog through a
        // button.
        if (getArguments().getBoolean(ARG_NOCANCEL)) {
            cancel.setVisibility(View.GONE);
        }
    }

    public void setOkViewText(CharSequence okText) {
        this.okText = okText;
    }

    public void setCancelViewText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public interface CommonDialogListener {
        /**
         * 对话框关闭时的回调
         *
         * @param isOK true为点击了确定，false为点击了取消
         */
        void onDismiss(boolean isOK);
    }

}
