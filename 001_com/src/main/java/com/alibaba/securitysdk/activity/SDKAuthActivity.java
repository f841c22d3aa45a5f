/*
 * Shows a gesture-pattern screen in one of four modes, picked by the "type" extra that the static
 * launchers put on the intent: set a new pattern, verify it, change it, or verify it to authorize
 * an app and account before a countdown runs out. onCreate reads the extras and initView wires the
 * views, and the mode chooses which show method runs. The single OnCompleteListener then handles
 * every drawn pattern according to mType, storing results and the wrong-try count through
 * SDKDbHelper. In authorize mode a Timer thread counts down and posts each tick to a main-thread
 * Handler, which updates the bar and cancels the screen at zero.
 */
package com.alibaba.securitysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.broadcast.SDKLocalBroadcastManager;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.widget.LocusPassWordView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录 验证、
 * 
 */
public class SDKAuthActivity extends Activity {
	// 设置最小位数
	private static final int MIN_SEETING_COUNT = 7;
	// 最大重试次数
	private static final int MAX_RETRY_ERROR_COUNT = 5;

	/**
	 * Message "what" code for countdown ticks sent by CountTimerTask and checked by MyHandler.
	 */
	private static final int REFRESH_COUNT = 100;
	
	// 设置
	private static final int TYPE_SET = 1;
	// 验证
	private static final int TYPE_IDENTIFY = 2;
	// 切换
	private static final int TYPE_CHANNGE = 3;
	// 验证通过OK后的授权
	private static final int TYPE_AUTH = 4;

	// 验证密码按钮
	private LocusPassWordView locusPwdView;
	// 密码改变完成后的监听
	private LocusPassWordView.OnCompleteListener mCompleteListener;
	// 忘记密码
	private View forgetView;
	// 标题
	private TextView nameText;
	/**
	 * Caller-supplied title; when it is null in verify mode, the back key sends the user to the
	 * home screen.
	 */
	private CharSequence nameCharSequence;

	// 验证账号、授权
	private View authLayout;
	// 授权APP
	private TextView appText;
	private String authApp;
	// 授权的帐号
	private TextView accountText;
	private String authAccount;

	// 倒计时总刻度数，每25毫秒减一
	private int SEEKBAR_COUNT = 1600;

	// 父布局
	private View topLayout;
	// 关闭按钮
	private View closeView;
	// 进度条
	private SeekBar seekbar;
	// 计数
	private TextView timeText;
	// 跟时间相关的布局
	private View timeLayout;
	// type 类型
	private int mType = TYPE_SET;
	/**
	 * Stays 0 when the screen is launched without a request code, and complete() then opens the
	 * configured start class instead of returning a result.
	 */
	private int requestCode = 0;

	/**
	 * NEW_TASK lets this start from a non-Activity context; no request code is passed, so success
	 * navigates on to the start class.
	 */
	public static void launchForSetting(Context context) {
		Intent intent = new Intent(context, SDKAuthActivity.class);
		intent.putExtra("type", TYPE_SET);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void launchForIdentify(Context context) {
		Intent intent = new Intent(context, SDKAuthActivity.class);
		intent.putExtra("type", TYPE_IDENTIFY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The result goes back to the fragment, and the supplied name replaces the default title.
	 */
	public static void launchForIdentify(Fragment fragment, int requestCode, CharSequence name) {
		Intent intent = new Intent(fragment.getActivity(), SDKAuthActivity.class);
		intent.putExtra("type", TYPE_IDENTIFY);
		intent.putExtra("name", name);
		intent.putExtra("requestCode", requestCode);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * From a non-Activity context no result can come back, but requestCode is still set, so
	 * complete() finishes with RESULT_OK instead of navigating.
	 */
	public static void launchForIdentify(Context context, int requestCode, CharSequence name) {
		Intent intent = new Intent(context, SDKAuthActivity.class);
		intent.putExtra("type", TYPE_IDENTIFY);
		intent.putExtra("name", name);
		intent.putExtra("requestCode", requestCode);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void launchForChannge(Context context, int requestCode) {
		Intent intent = new Intent(context, SDKAuthActivity.class);
		intent.putExtra("type", TYPE_CHANNGE);
		intent.putExtra("requestCode", requestCode);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * The app and account strings are formatted into the authorization lines, and the countdown
	 * starts in showAuth.
	 */
	public static void launchForAuth(Context context, int requestCode, String app, String account) {
		Intent intent = new Intent(context, SDKAuthActivity.class);
		intent.putExtra("type", TYPE_AUTH);
		intent.putExtra("authApp", app);
		intent.putExtra("authAccount", account);
		intent.putExtra("requestCode", requestCode);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SDKResource.getLayout(this, "sdk_locus"));
		Intent intent = getIntent();
		// A missing type gives 0, which matches no mode, so no show method runs and drawn patterns
		// are ignored.
		mType = intent.getIntExtra("type", 0);
		requestCode = intent.getIntExtra("requestCode", 0);
		nameCharSequence = intent.getCharSequenceExtra("name");
		authApp = intent.getStringExtra("authApp");
		authAccount = intent.getStringExtra("authAccount");
		initView();
		// Registered with SDKAppManager here and removed in onDestroy.
		SDKAppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		SDKAppManager.getAppManager().removeActivity(this);
		// Stops the countdown so no more tick messages reach a destroyed activity.
		cancelTask();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// In set mode, or verify mode with no title, back goes to the home screen and this
		// activity is left in place; all other cases use the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && (mType == TYPE_SET || (mType == TYPE_IDENTIFY && nameCharSequence == null))) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void initView() {
		// 父布局
		topLayout = findViewById(SDKResource.getId(this, "sdk_locus_top_layout"));
		// 名称
		nameText = (TextView) findViewById(SDKResource.getId(this, "sdk_locus_name"));

		// 授权
		authLayout = findViewById(SDKResource.getId(this, "sdk_locus_auth_layout"));
		// APP名称
		appText = (TextView) findViewById(SDKResource.getId(this, "sdk_locus_auth_app"));
		// 帐号
		accountText = (TextView) findViewById(SDKResource.getId(this, "sdk_locus_auth_account"));

		// 进度条
		timeLayout = findViewById(SDKResource.getId(this, "sdk_locus_time_layout"));
		timeText = (TextView) findViewById(SDKResource.getId(this, "sdk_locus_timetext"));
		// 1600 ticks at 40 per second shows 40''.
		timeText.setText(SEEKBAR_COUNT / 40 + "''");
		seekbar = (SeekBar) findViewById(SDKResource.getId(this, "sdk_locus_seekbar"));
		seekbar.setMax(SEEKBAR_COUNT);
		seekbar.setProgress(SEEKBAR_COUNT);
		// 关闭
		closeView = findViewById(SDKResource.getId(this, "sdk_locus_close"));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		locusPwdView = (LocusPassWordView) findViewById(SDKResource.getId(this, "sdk_locus_password"));
		mCompleteListener = new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String psw) {
				// Touch stays off while a pattern is handled; each branch that waits for another
				// attempt turns it back on.
				locusPwdView.disableTouch();
				switch (mType) {
					// 设置
					case TYPE_SET:
						// inputCount 0 means the first of two entries; a pattern shorter than 7
						// points is rejected and the first step repeats.
						if (inputCount == 0) {
							if (psw.length() < MIN_SEETING_COUNT) {
								nameText.setText(SDKResource.getString(SDKAuthActivity.this, "sdk_set_local_passwd_short"));
								locusPwdView.error();
							} else {
								inputCount++;
								inputPasswd = psw;
								nameText.setText(SDKResource.getString(SDKAuthActivity.this, "sdk_set_local_passwd_2th"));
							}
							locusPwdView.clearPassword();
							locusPwdView.enableTouch();
						} else {
							// The second entry must equal the first; on a mismatch both are
							// cleared and setup restarts from the first entry.
							if (psw.equals(inputPasswd)) {
								// Saves the pattern, resets the wrong-try count and records the
								// login time before finishing.
								SDKDbHelper.getInstance().saveFocusPassword(inputPasswd);
								SDKDbHelper.getInstance().setLocusErrorNum(0);
								SDKDbHelper.getInstance().setLastLocusLoginTime();
								complete();
							} else {
								inputCount = 0;
								inputPasswd = null;
								locusPwdView.error();
								locusPwdView.clearPassword();
								locusPwdView.enableTouch();
								nameText.setText(SDKResource.getString(SDKAuthActivity.this, "sdk_set_local_passwd_notmatch"));
							}
						}
						break;
					// 切换和验证
					case TYPE_IDENTIFY:
					case TYPE_CHANNGE:
					case TYPE_AUTH:
						boolean ret = locusPwdView.verifyPassword(psw);
						if (ret) {
							SDKDbHelper.getInstance().setLocusErrorNum(0);

							// In change mode a correct old pattern moves the screen into set mode,
							// so the next patterns follow the two-entry setup flow.
							if (mType == TYPE_CHANNGE) {
								locusPwdView.error();
								locusPwdView.clearPassword();
								locusPwdView.enableTouch();
								mType = TYPE_SET;
								showSetting();

							} else {
								complete();
							}
						} else {
							// The count is kept in the database, so it carries across launches.
							// With 3 stored, this try makes 4, which is saved, and the title shows
							// 1 try left; with 4 stored it reaches 5 and error() runs.
							int errorNum = SDKDbHelper.getInstance().getLocusErrorNum();
							errorNum++;
							if (errorNum < MAX_RETRY_ERROR_COUNT) {
								SDKDbHelper.getInstance().setLocusErrorNum(errorNum);
								locusPwdView.error();
								locusPwdView.clearPassword();
								locusPwdView.enableTouch();
								nameText.setText(getString(SDKResource.getString(SDKAuthActivity.this, "sdk_fail_times"), (MAX_RETRY_ERROR_COUNT - errorNum)));
								break;
							} else {
								// error() sets RESULT_FIRST_USER and logs out through AlilangSDK;
								// it does not finish the activity itself.
								error();
								break;
							}
						}

						break;
					default:
						break;
				}
			}
		};
		locusPwdView.setOnCompleteListener(mCompleteListener);
		// 忘记密码
		forgetView = findViewById(SDKResource.getId(this, "sdk_locus_forget"));
		forgetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forgetting the pattern is handled the same way as running out of tries.
				error();
			}
		});

		// 除去timeLayout以其他都要初始化locus密码
		switch (mType) {
		// 初始设置
			case TYPE_SET:
				showSetting();
				break;
			// 验证登录
			case TYPE_IDENTIFY:
				showIdentify();
				break;
			// 切换手势密码
			case TYPE_CHANNGE:
				showChannge();
				break;
			// 授权
			case TYPE_AUTH:
				showAuth();
				break;
			default:
				break;
		}
	}

	private void showSetting() {
		locusPwdView.setIdentify(false);
		nameText.setText(SDKResource.getString(this, "sdk_set_local_passwd_1th"));
		// There is nothing to forget while a pattern is being set, so the link is hidden.
		forgetView.setVisibility(View.INVISIBLE);
	}

	private void showIdentify() {
		locusPwdView.setIdentify(true);
		if (nameCharSequence == null) {
			nameText.setText(SDKResource.getString(this, "sdk_title_locus_login"));
		} else {
			nameText.setText(nameCharSequence);
		}
	}

	private void showChannge() {
		locusPwdView.setIdentify(true);
		nameText.setText(SDKResource.getString(this, "sdk_title_locus_channge_old"));
	}

	private void showAuth() {
		locusPwdView.setIdentify(true);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		// A larger weight gives the top area more room for the app and account lines.
		param.weight = 2.2f;
		topLayout.setLayoutParams(param);
		nameText.setText(SDKResource.getString(this, "sdk_title_locus_auth"));
		appText.setText(getString(SDKResource.getString(this, "sdk_auth_app"), authApp));
		accountText.setText(getString(SDKResource.getString(this, "sdk_auth_account"), authAccount));
		authLayout.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.VISIBLE);
		// Only authorize mode runs the countdown.
		startTask();
	}

	/**
	 * 开始计算计时
	 */
	private void startTask() {
		// Cancels any earlier timer first so two tasks never tick the same counter.
		cancelTask();
		mTimerTask = new CountTimerTask();
		mTimer = new Timer();
		// No delay and a 25 ms period give 40 ticks a second, so 1600 ticks last 40 seconds.
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 25);
	}

	/**
	 * 取消操作
	 */
	private void cancelTask() {
		if (mTimerTask != null) {
			while (true) {
				// Retries until cancel() returns true, sleeping 200 ms on the calling thread
				// between tries.
				if (mTimerTask.cancel()) { // 这句话可能要执行多次才能成功
					break;
				}
				SystemClock.sleep(200);
			}
			mTimerTask = null;
			if (mTimer != null) {
				// Ends the timer's background thread after its task is cancelled.
				mTimer.cancel();
				mTimer = null;
			}
		}
	}

	/**
	 * Holds the activity weakly, so queued tick messages do not keep a finished activity in
	 * memory.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<Activity> mActivity;

		public MyHandler(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		public void handleMessage(Message msg) {
			SDKAuthActivity activity = (SDKAuthActivity) mActivity.get();
			if (activity == null) {
				return;
			}
			if (msg.what == REFRESH_COUNT) {
				int counts = msg.arg1;
				// 设置进度条
				activity.seekbar.setProgress(counts);
				// 每40个刻度为一秒
				if (counts % 40 == 0) {
					int time = counts / 40;
					if (time == 0) {
						activity.cancel();
					} else {
						activity.timeText.setText(time + "''");
					}
				}
			}
		}
	}

	/**
	 * Runs on the Timer thread; it lowers SEEKBAR_COUNT and hands the new value to the main thread
	 * through mHandler.
	 */
	private class CountTimerTask extends TimerTask {

		@Override
		public void run() {
			SEEKBAR_COUNT--;
			Message msg = Message.obtain(mHandler);
			msg.what = REFRESH_COUNT;
			msg.arg1 = SEEKBAR_COUNT;
			msg.sendToTarget();
		}
	}

	/**
	 * 手势验证成功发送广播
	 */
	private void locus_success_broadcast() {
		// Sends a local broadcast telling other parts of the SDK that the pattern was verified.
		SDKLocalBroadcastManager.getInstance().sendBroadcast("com.alibaba.alilang.sdk.broadcast_other", "alilang_sdk_locus_success", this);
	}

	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Created while the activity is being constructed, so its messages are handled on that
	 * thread's looper.
	 */
	private Handler mHandler = new MyHandler(this);;

	/**
	 * State of the two-entry setup: how many valid entries are held and the first pattern awaiting
	 * confirmation.
	 */
	private int inputCount = 0;
	private String inputPasswd = null;

	/**
	 * Used by the close button and by the countdown reaching zero.
	 */
	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void error() {
		setResult(RESULT_FIRST_USER);
		AlilangSDK.logout(this);
	}

	/**
	 * Sends the success broadcast first, then either opens the start class or returns RESULT_OK to
	 * the caller.
	 */
	private void complete() {
		locus_success_broadcast();
		if (requestCode == 0) {
			goToTarget();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void goToTarget() {
		// CLEAR_TOP brings the start class forward and clears the activities above it if it is
		// already in the task.
		Intent intent = new Intent(this, SDKGlobal.getInstance().getStartClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
