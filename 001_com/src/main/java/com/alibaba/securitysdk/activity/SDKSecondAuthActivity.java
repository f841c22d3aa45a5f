/*
 * Drives the second authentication step after login. On start it either requests an SMS code or,
 * when one was sent within the last 60 seconds, only offers the resend button, which asks for a
 * voice call instead. Each send starts a Timer that posts a falling seconds count once a second to
 * MyHandler, which updates the resend button on the UI thread and stops the timer at zero. The
 * next button stays disabled until the required fields are filled; it then validates the phone
 * code and card number against the stored auth code, saves the returned tokens and hands over to
 * device binding. Server failures show a dialog that can send the user back to the login screen.
 */
package com.alibaba.securitysdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.securitysdk.broadcast.SmsContentObserver;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.common.SDKResource.ResType;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.CommonBean;
import com.alibaba.securitysdk.model.CommonData;
import com.alibaba.securitysdk.model.PhoneCodeBean;
import com.alibaba.securitysdk.model.PhoneCodeData;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.widget.SDKDialogFragment;
import com.alibaba.securitysdk.widget.SDKDialogFragment.CommonDialogListener;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆后二次认证。
 *
 */
public class SDKSecondAuthActivity extends FragmentActivity {
	/**
	 * Message.what for countdown ticks; posted by AuthTimerTask, handled by MyHandler and purged
	 * in onDestroy.
	 */
	private static final int REFRESH_GET_AUTH = 100;
	private EditText mAuthCode;
	private Button mAuthResetBtn;
	private EditText mAuthCard;
	private Button mAuthBtn;
	private MyHandler mHandler;
	/**
	 * Set from the last successful send and null until one succeeds; the resend button formats it
	 * into the voice-call text.
	 */
	private String mPhoneNum;
	/**
	 * Set together by startTask and cleared together by cancelTask, which stops the Timer only
	 * when a task is present.
	 */
	private TimerTask mTimerTask;
	private Timer mTimer;
	private SmsContentObserver smsContentObserver;
	private TextView mPhoneInfo;
	/**
	 * Read once in onCreate; when true the phone-code row is hidden, no code is sent, and only the
	 * card field gates the next button.
	 */
	private boolean mIsOverseas;
	private View mAuthCodeLayout;
	private String mProTitle;
	private String mProContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SDKResource.getLayout(this, "sdk_second_auth"));
		// Created before initData because initData may call setAuthCode, whose timer starts
		// posting to this handler at once.
		mHandler = new MyHandler(this);
		mIsOverseas = SDKDbHelper.getInstance().getIsOverSeas();
		initUI();
		initData();
		boolean smsPermission = checkSmsPermission(this);
		if (smsPermission) {
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued ticks so that no countdown message touches the views
		// after destroy.
		cancelTask();
		if (mHandler != null) {
			mHandler.removeMessages(REFRESH_GET_AUTH);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onStop; both do nothing while smsContentObserver is null.
		registerSmsContentObservers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterSmsContentObservers();
	}

	private boolean checkSmsPermission(Context context) {
		int result = context
				.checkCallingOrSelfPermission(Manifest.permission.READ_SMS);
		return result == PackageManager.PERMISSION_GRANTED;
	}

	private void registerSmsContentObservers() {
		if (smsContentObserver != null) {
			Uri uri = Uri.parse("content://sms");
			getContentResolver()
					.registerContentObserver(uri, true, smsContentObserver);
		}
	}

	private void unRegisterSmsContentObservers() {
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
		}
	}

	private void initUI() {
		TextView title = (TextView) findViewById(SDKResource.getId(this,
				"title_text"));
		title.setText(SDKResource.getString(this, "sdk_sec_title"));
		mPhoneInfo = (TextView) findViewById(SDKResource.getId(this,
				"sdk_sec_phone"));
		mAuthCodeLayout = findViewById(SDKResource.getId(this,
				"sdk_sec_code_layout"));
		mAuthCode = (EditText) findViewById(SDKResource.getId(this,
				"sdk_sec_auth_code"));
		mAuthResetBtn = (Button) findViewById(SDKResource.getId(this,
				"sdk_sec_auth_btn"));
		mAuthCard = (EditText) findViewById(SDKResource.getId(this,
				"sdk_sec_auth_card"));
		mAuthBtn = (Button) findViewById(SDKResource.getId(this,
				"sdk_sec_auth_next"));
		// Stays hidden until a successful SMS send fills in the number and shows it.
		mPhoneInfo.setVisibility(View.INVISIBLE);
		mAuthResetBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果60s重发
				String info = getString(
						SDKResource.getString(SDKSecondAuthActivity.this,
								"sdk_sec_call"), mPhoneNum);
				// The resend path shows the call message and requests a voice code (isSms false),
				// which also restarts the 60-second countdown.
				mPhoneInfo.setText(info);
				setAuthCode(false);
			}
		});
		mAuthBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				authPhoneCode();
			}
		});
	}

	private void initData() {
		// Runs before any request from setAuthCode or authPhoneCode.
		SDKServiceManager.init();
		// Progress-dialog title and text passed to every request callback on this screen.
		mProTitle = getString(SDKResource.getString(this, "sdk_hint"));
		mProContent = getString(SDKResource.getString(this, "sdk_wait"));
		// The card field is always watched; the code field is watched only outside overseas mode,
		// because that row is hidden overseas.
		mAuthCard.addTextChangedListener(authTextWatcher);
		if (mIsOverseas) {
			mAuthCodeLayout.setVisibility(View.GONE);
			return;
		}
		boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
		// With the flag gone, a later initData on the same Intent falls back to the elapsed-time
		// check.
		getIntent().removeExtra("isLogin");// 避免重复调用setAuthCode
		mAuthCode.addTextChangedListener(authTextWatcher);
		// Elapsed seconds since the last send. For example, 45 s ago gives 45, which is not above
		// 60, so no SMS is sent and the resend button is enabled instead; 75 s gives a new SMS.
		long time = (System.currentTimeMillis() - SDKDbHelper.getInstance()
				.getLastAuthSecTime()) / 1000;
		if (time > 60 || isLogin) {
			setAuthCode(true);
		} else {
			mAuthResetBtn.setText(SDKResource.getString(this,
					"sdk_sec_auth_reset"));
			mAuthResetBtn.setEnabled(true);
		}
	}

	/**
	 * 根据登陆返回的认证码发送二次认证手机验证码
	 */
	private void setAuthCode(final boolean isSms) {
		// The countdown starts before the request, so it runs even when the send fails.
		startTask();
		String authCode = SDKDbHelper.getInstance().getAuthCode();
		SDKServiceManager.getAuthService().sendSmsOrVoice(authCode, isSms,
				new DefaultCallbackImpl<PhoneCodeBean>(this, true, mProTitle,
						mProContent) {
					@Override
					public void onSuccess(PhoneCodeBean result) {
						// A refused send shows its reason with isLogout false, so dismissing the
						// dialog keeps the user here.
						if (!result.isSuccess() || result.getData() == null) {
							showBindDailog(result.getReason(), false);
							return;
						}
						// Stores the send time that initData's 60-second check reads.
						SDKDbHelper.getInstance().setLastAuthSecTime();
						PhoneCodeData data = result.getData();
						mPhoneNum = data.getCellphone();
						String phoneCode = data.getPhoneCode();
						if (phoneCode == null) {
							phoneCode = "";
						}
						// Only SMS sends set and reveal the number text here; voice sends already
						// set the call text in the click handler.
						if (isSms) {
							String info = getString(SDKResource
									.getResourceId(
											SDKSecondAuthActivity.this,
											ResType.string,
											"sdk_sec_phone"),
									mPhoneNum);
							mPhoneInfo.setText(info);
							mPhoneInfo.setVisibility(View.VISIBLE);
						}
						// 如果手机验证码不为空，直接补充认证码并把卡号1111默认填好
						if (StringUtils.isNotEmpty(phoneCode)) {
							mAuthCode.setText(phoneCode);
							mAuthCard.setText("1111");
						}
					}

					@Override
					public void onServiceException(ServiceException exception) {
						// A service error shows a dialog whose OK returns to login, then continues
						// with the default handling.
						String info = getString(SDKResource.getResourceId(
								SDKSecondAuthActivity.this,
								ResType.string, "sdk_service_error"));
						showBindDailog(info, true);
						super.onServiceException(exception);
					}

					@Override
					public void onNetworkException(NetworkException exception) {
						super.onNetworkException(exception);
					}

				});
	}

	/**
	 * 输入手机验证码后进行验证
	 */
	private void authPhoneCode() {
		// Both values are trimmed; the next button is enabled only when they are non-empty after
		// trimming.
		String phoneCode = mAuthCode.getText().toString().trim();
		String cardNum = mAuthCard.getText().toString().trim();
		String authCode = SDKDbHelper.getInstance().getAuthCode();
		SDKServiceManager.getAuthService().bucAuthValidate(authCode, phoneCode,
				cardNum, new DefaultCallbackImpl<CommonBean>(this, true,
						mProTitle, mProContent) {
					@Override
					public void onSuccess(CommonBean result) {
						// A null result is handled like a service error, with a dialog leading
						// back to login.
						if (result == null) {
							String info = getString(SDKResource
									.getResourceId(
											SDKSecondAuthActivity.this,
											ResType.string,
											"sdk_service_error"));
							showBindDailog(info, true);
							return;
						}
						if (!result.isSuccess() || result.getData() == null) {
							int code = result.getCode();
							boolean isLogout = false;// 如果返回错误码为119，退出到登录界面
							if (code == 119) {
								isLogout = true;
							}
							showBindDailog(result.getReason(), isLogout);
							return;
						}
						CommonData data = result.getData();
						// 保存token
						SDKDbHelper.getInstance().passSecondAuth(
								data.getAccessToken(), data.getRefreshToken());
						authSuccess();
					}

					@Override
					public void onServiceException(ServiceException exception) {
						super.onServiceException(exception);
						String info = getString(SDKResource.getResourceId(
								SDKSecondAuthActivity.this,
								ResType.string, "sdk_service_error"));
						showBindDailog(info, true);
					}

					@Override
					public void onNetworkException(NetworkException exception) {
						super.onNetworkException(exception);
					}

				});
	}

	/**
	 * 显示对话框
	 */
	private void showBindDailog(String info, final boolean isLogout) {
		try {
			// Nothing is shown while the activity is finishing; any Throwable from building or
			// showing the dialog is caught and ignored.
			if (!isFinishing()) {
				SDKDialogFragment dialog = SDKDialogFragment.newInstance(null,
						info, true);
				dialog.SetCommonDialogListener(new CommonDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
						// Only an OK dismissal of a logout dialog leaves the screen; any other
						// dismissal keeps the user on it.
						if (isOk && isLogout) {
							// 返回登录
							SDKLoginActivity.launch(SDKSecondAuthActivity.this);
							finish();
						}
					}
				});
				dialog.show(getSupportFragmentManager(), "sdkDialog");
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 启动申请绑定设备
	 */
	private void authSuccess() {
		// Hands over to ApplyDevice with the start class and the locus-password flag from
		// SDKGlobal.
		ApplyDevice applyDevice = new ApplyDevice(this, SDKGlobal
				.getInstance().getStartClass());
		applyDevice.apply(SDKGlobal.getInstance().isNeedLocusPwd(), true);
	}

	/**
	 * Shared by both fields; every edit recomputes the button state from the current contents of
	 * both, whichever field changed.
	 */
	private TextWatcher authTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String card = mAuthCard.getText().toString().trim();
			if (mIsOverseas) {
				mAuthBtn.setEnabled((StringUtils.isNotEmpty(card)));
			} else {
				String code = mAuthCode.getText().toString().trim();
				mAuthBtn.setEnabled((StringUtils.isNotEmpty(card) && StringUtils
						.isNotEmpty(code)));
			}
		}
	};

	private static class MyHandler extends Handler {
		/**
		 * The weak reference lets the activity be collected while messages are still queued; ticks
		 * that arrive afterwards are dropped.
		 */
		private final WeakReference<SDKSecondAuthActivity> mActivity;

		public MyHandler(SDKSecondAuthActivity activity) {
			mActivity = new WeakReference<SDKSecondAuthActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SDKSecondAuthActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case REFRESH_GET_AUTH:
					// Remaining seconds from AuthTimerTask, going from 59 on the first tick down
					// to 0.
					int seconds = msg.arg1;
					if (seconds > 0) {
						activity.mAuthResetBtn.setEnabled(false);
						String info = activity.getString(SDKResource.getString(
								activity, "sdk_sec_auth_wait"), seconds);
						activity.mAuthResetBtn.setText(info);
					} else {
						// At zero the button gets its reset text back and is enabled, the timer
						// stops, and the hint before calling is shown.
						activity.mAuthResetBtn
								.setText(SDKResource.getResourceId(activity,
										ResType.string, "sdk_sec_auth_reset"));
						activity.mAuthResetBtn.setEnabled(true);
						activity.cancelTask();
						activity.mPhoneInfo.setText(SDKResource.getString(
								activity, "sdk_sec_before_call"));
					}
					break;
				case 1001:
					// A message with what 1001 carries a String in obj, which is written into the
					// code field.
					String obj = (String) msg.obj;
					activity.mAuthCode.setText(obj);
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * 设置60秒倒计时
	 */
	private void startTask() {
		// Cancels any earlier countdown so a resend never leaves two timers posting ticks.
		cancelTask();
		mTimerTask = new AuthTimerTask();
		mTimer = new Timer();
		// A delay of 0 and a period of 1000 ms give a first tick at once and then one per second.
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
	}

	private void cancelTask() {
		if (mTimerTask != null) {
			// Retries cancel with a 200 ms sleep between tries until it returns true, on the
			// calling thread (the UI thread from MyHandler and onDestroy).
			while (!mTimerTask.cancel()) {
				SystemClock.sleep(200);
			}
			mTimerTask = null;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}

	private class AuthTimerTask extends TimerTask {

		/**
		 * Decremented before posting, so the first run posts 59 and the 60th run posts 0, which
		 * makes the handler cancel the timer.
		 */
		private int seconds = 60;

		@Override
		public void run() {
			seconds--;
			Message msg = Message.obtain(mHandler);
			msg.what = REFRESH_GET_AUTH;
			msg.arg1 = seconds;
			msg.sendToTarget();
		}

	}
}
