/*
 * Pairs a check code input box with a send button that starts a countdown after each successful
 * send. A click calls sendSms, which disables the button and hands the OnSendCallback an inner
 * result callback: onSuccess starts the countdown and onFail enables the button again. A
 * java.util.Timer ticks once a second on its own thread and posts each remaining second to a
 * Handler, which rewrites the button label and, at zero, restores the resend text. Button enabling
 * goes through updateSendButtonEnableStatus, which combines an internal flag with an optional
 * outside checker.
 */
package com.ali.user.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.taobao.statistic.TBS;

import java.util.Timer;
import java.util.TimerTask;

/**
 * check code sender with input box and countdown send button
 */
@SuppressLint("HandlerLeak")
public class AUCheckCodeHorizontalView extends RelativeLayout {

	private AUInputBox mCheckCodeInputBox;

	private TextView mSendButton;

	private OnSendCallback mSendCallback;

	private SendResultCallback mResultCallback;

	/**
	 * Per instance, so each view runs its own countdown: scheduling or stopping in one view
	 * leaves a countdown started by another untouched.
	 */
	private Timer mScheduleTimer;

	/**
	 * Read from styleable index 0 in the constructor and applied in onFinishInflate. Defaults to
	 * true.
	 */
	private boolean showInputBox = true;

	/**
	 * Internal enable state: false from a send request until the send fails or the countdown ends.
	 */
	private boolean sendButtonInnerCheckEnable = true;
	private SendButtonEnableChecker mSendButtonEnableChecker;

	public interface SendButtonEnableChecker{
		public boolean checkIsEnabled();
	}

	private static final int UPDATEMESSAGE = 1;
	private static final int STOPMESSAGE = 2;
	private int currentSecond;
	/**
	 * Created along with the view, so it is bound to the looper of the thread that builds the view
	 * and updates the label there rather than on the timer thread.
	 */
	private Handler mTimerHanlder = new TimerHanlder();

	private String timeStr;

	/**
	 * 
	 * checkcode send callback for checkcode sent result
	 */
	private class CheckCodeSendResultCallback implements SendResultCallback {
		public void onSuccess() {
			scheduleTimer();
		}

		public void onFail() {
			sendButtonInnerCheckEnable = true;
			updateSendButtonEnableStatus();
		}
	}

	public AUCheckCodeHorizontalView(Context context) {
		super(context);
	}

	public AUCheckCodeHorizontalView(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.ap_checkcode_sender_horizontal_view, this, true);
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.checkcode_sender);
		showInputBox = a.getBoolean(0, true);
		a.recycle();
		resetTime();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCheckCodeInputBox = (AUInputBox) findViewById(R.id.checkCodeSendInputBox);
		mSendButton = (TextView) findViewById(R.id.checkCodeSendButton);
		timeStr = getContext().getText(R.string.timeAfter) + "";
		mResultCallback = new CheckCodeSendResultCallback();
		setInputboxVisiable(showInputBox);

		mSendButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Analytics events are logged only when a send actually started, that is, when a
				// send callback is set.
				if (sendSms()) {
					//点击发送验证码打点
					TBS.Page.buttonClicked("Button_resendMessage");
					TBS.Ext.commitEvent("Page_InputPhoneMsg", 2101, "Page_InputPhoneMsg-Button-ResendMessage");
				}
			}
		});

	}

	public boolean sendSms() {
		if (mSendCallback != null) {
			// The button is disabled before onSend so repeat clicks do nothing while the request
			// is pending. It stays disabled until the result callback runs.
			sendButtonInnerCheckEnable = false;
			updateSendButtonEnableStatus();
			mSendCallback.onSend(mResultCallback);
			return true;
		} else {
			return false;
		}
	}

	private void setInputboxVisiable(boolean flag) {
		mCheckCodeInputBox.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * 
	 * @param callback
	 *            the callback which will call when send button clicked
	 */
	public void setOnSendCallback(OnSendCallback callback) {
		// Null is ignored, so once a callback is set it cannot be cleared through this method.
		if (callback != null) {
			mSendCallback = callback;
		}
	}

	public String getText() {
		return mCheckCodeInputBox.getInputedText();
	}

	public AUInputBox getInputBox() {
		return mCheckCodeInputBox;
	}

	/**
	 * 
	 * Gets send button view
	 */
	public TextView getSendButton() {
		return mSendButton;
	}

	/**
	 * 
	 * reset timer data
	 */
	private void resetTime() {
		currentSecond = 60;
	}

	/**
	 * 
	 * set second to zero
	 */
	public void currentSecond2Zero() {
		// If a countdown is running, the next tick decrements 0 to -1, which is below 1, so the
		// countdown stops and the button resets.
		currentSecond = 0;
	}

	/**
	 * 
	 * set current second
	 */
	public void setCurrentSecond(int second) {
		currentSecond = second;
	}

	/**
	 * 
	 * get current second
	 */
	public int getCurrentSecond() {
		return currentSecond;
	}

	/**
	 *  stop the time count down
	 */
	public void stopTimer() {
		if (mScheduleTimer != null) {
			// 停止计时器
			mScheduleTimer.cancel();
			mScheduleTimer = null;
		}
	}

	/**
	 * 
	 * start a timer
	 */
	public void scheduleTimer() {
		sendButtonInnerCheckEnable = false;
		updateSendButtonEnableStatus();
		// Any earlier timer is cancelled first, so a view never has two countdowns decrementing
		// currentSecond.
		if (mScheduleTimer != null) {
			mScheduleTimer.cancel();
			mScheduleTimer = null;
		}
		final Timer timer = new Timer();
		mScheduleTimer = timer;
		// Runs with no delay and then every 1000 ms, so from 60 the first tick reports 59 at once.
		// The tick that reaches 0 sends STOPMESSAGE and cancels both the task and its timer.
		mScheduleTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				currentSecond--;
				Message message = mTimerHanlder.obtainMessage();
				if (currentSecond >= 1) {
					message.what = UPDATEMESSAGE;
					message.obj = currentSecond;
				} else {
					message.what = STOPMESSAGE;
					this.cancel();
					timer.cancel();
				}
				mTimerHanlder.sendMessage(message);
			}
		}, 0, 1000);
	}

	/**
	 * 
	 * @param watcher
	 *            the watcher which will be added to the check code input box
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		mCheckCodeInputBox.addTextChangedListener(watcher);
	}

	/**
	 * 
	 * TimerHanlder for the scheduleTimer to update the send button text
	 */
	private class TimerHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATEMESSAGE: {
					int time = (Integer) msg.obj;
					String curtimeStr = "";
					// Single-digit values get two leading spaces before they replace $s$ in the
					// label. For example, 9 is inserted as "  9" and 12 as "12".
					if (time < 10) {
						curtimeStr = "  " + time;
					} else {
						curtimeStr = "" + time;
					}
					mSendButton.setText(timeStr.replace("$s$", curtimeStr));
					break;
				}
				case STOPMESSAGE: {
					sendButtonInnerCheckEnable = true;
					updateSendButtonEnableStatus();
					mSendButton.setText(getContext().getText(R.string.resendCheckCode));
					// Sets the count back to 60 so the next send starts a full countdown.
					resetTime();
					break;
				}
			}
		}
	}

	public void setSendButtonEnableChecker(SendButtonEnableChecker checker){
		mSendButtonEnableChecker = checker;
	}

	/**
	 * 刷新发送验证码状态给外部事件检查状态，外部未设置时以内部状态为准
	 */
	public void updateSendButtonEnableStatus(){
		// An outside checker that returns false forces the button off, and otherwise the internal
		// flag decides. For example, if the checker returns true but the flag is false, the button
		// stays disabled.
		if(mSendButtonEnableChecker != null && !mSendButtonEnableChecker.checkIsEnabled()){
			mSendButton.setEnabled(false);
		}else{
			mSendButton.setEnabled(sendButtonInnerCheckEnable);
		}
	}
}
