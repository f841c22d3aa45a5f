/*
 * Runs the login screen and decides between automatic and manual sign-in. On creation it shows any
 * error message passed in, rebuilds the SSL context and wires the views. If a certificate file
 * exists and the device is marked authorized, it either sends the stored access token (network
 * present and not WAP/2G) or validates locally. Otherwise the user types a name and password, and
 * the login callback stores account data and routes to second auth, token exchange or back to the
 * form. showLoadingArea and showLoginArea switch between the form and a waiting panel around each
 * request, and validateSuccess is the shared exit.
 */
package com.alibaba.securitysdk.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.CommonBean;
import com.alibaba.securitysdk.model.CommonData;
import com.alibaba.securitysdk.model.LoginBean;
import com.alibaba.securitysdk.model.LoginData;
import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.util.AndTools;
import com.alibaba.securitysdk.util.CheckNet;
import com.alibaba.securitysdk.util.NetWorkUtil;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.widget.SDKDialogFragment;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

public class SDKLoginActivity extends FragmentActivity {
	/**
	 * Greedy match of everything up to the last slash or backslash; replacing it with "" keeps
	 * only the text after the last separator, e.g. "corp\\jdoe" becomes "jdoe".
	 */
	private static Pattern pattern = Pattern.compile(".*[\\\\/]");
	public static final String USER_NAMES = "USER_NAMES";
	private AutoCompleteTextView et_login_user;
	private EditText et_login_password;
	private Button btn_login;
	private LinearLayout ll_login_area;
	private LinearLayout ll_login_loading;
	/**
	 * False while the password is masked; showOrHidePassword flips it after each toggle.
	 */
	private boolean mbDisplayFlg = false;
	private ImageView ssb_display;
	/**
	 * Normalised user name saved on login click, read later by the login callback as a fallback
	 * account and in the rejected-account message.
	 */
	private String strLoginUserName = "";

	/**
	 * 是否已经输入用户名
	 */
	private boolean bLoginNameDone;
	/**
	 * 是否密码已经输入
	 */
	private boolean bPwdDone;

	public SDKLoginActivity(){

	}

	/**
	 * Clears all stored login state first, then uses CLEAR_TOP so an existing instance in the task
	 * is reused and any activities above it are removed.
	 */
	public static void launch(Context context) {
		SDKGlobal.getInstance().logoutAll();
		Intent intent = new Intent(context, SDKLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@TargetApi(11)
	public static void launch(Context context , int deviceStatus ,String errorMessage) {
		if ( 209 != deviceStatus ){
			SDKGlobal.getInstance().logoutAll();
		}
		Intent intent = new Intent(context, SDKLoginActivity.class);
		intent.putExtra("deviceStatus", deviceStatus);
		intent.putExtra("errorMessage", errorMessage);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SDKResource.getResourceId(this, SDKResource.ResType.layout, "sdk_login"));
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Only the second launch overload puts this extra, so a plain launch shows no toast here.
		String strMsg = getIntent().getStringExtra("errorMessage");
		if ( StringUtils.isNotEmpty( strMsg )){
			Toast.makeText(this , strMsg , Toast.LENGTH_LONG ).show();
		}
		// Rebuilt before initUI and before any request this screen can send.
		SDKSSLContextHandler.recreateSSLContext();
		initUI();
		// While isInSetup holds and isAlilang does not, only a toast is shown and no automatic
		// login runs; the form stays usable.
		if (!SDKGlobal.getInstance().isAlilang(this) && SDKGlobal.getInstance().isInSetup(this)) {
			Toast.makeText(this,SDKResource.getString(this, "sdk_net_setup"), Toast.LENGTH_LONG).show();
		}else if (isNotNeededLogin()) {
			// Automatic login needs a connection that is not WAP or 2G; otherwise validateSuccess
			// runs with no server check at all.
			if (CheckNet.hasInternet(this) && (!NetWorkUtil.isWapOr2G(this))) { // 网络可用
				autoLogin();

			} else {
				validateSuccess(); // 无网或WAP/2G网络，直接本地验证
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the two watchers attached in initUI.
		clear();
		super.onDestroy();
	}

	private void clear() {
		et_login_user.removeTextChangedListener(mLoginNameTextWatcher);
		et_login_password.removeTextChangedListener(mPwdTextWatcher);
	}

	/**
	 * Sends the stored access token to the server. On success it saves any new tokens and, when a
	 * public account is current, swaps the token for that account before validateSuccess. Code 3
	 * triggers a time sync and a retry. Other failures log out unless the code is 209, then show
	 * the form.
	 */
	private void autoLogin() {
		showLoadingArea();
		SDKServiceManager.init();
		String accessToken = SDKDbHelper.getInstance().getAccessToken();
		//发起安全验证请求
		SDKServiceManager.getAuthService().bucAutoLogin(accessToken,new DefaultCallbackImpl<CommonBean>(SDKLoginActivity.this){

			@Override
			public void onSuccess(CommonBean result) {
				if (result != null ){
					if (result.isSuccess() && result.getData() != null)  {
						CommonData data = result.getData();
						//同步服务端时间
						SDKGlobal.getInstance().asyncDoSyncTime();
						// 更新AccessToken
						if (StringUtils.isNotEmpty(data.getAccessToken())){
							// Stores the new token pair only when the server returned a non-empty
							// access token; otherwise the stored pair is kept.
							SDKDbHelper.getInstance().passSecondAuth(data.getAccessToken(), data.getRefreshToken());
						}
						String pbAccount = SDKDbHelper.getInstance().getCurrentPBAccount();
						if (StringUtils.isNotEmpty(pbAccount)){
							SDKServiceManager.getAuthService()
									.exchangePublicAccountAccessToken(data.getAccessToken(), pbAccount,new DefaultCallbackImpl<CommonBean>() {

										@Override
										public void onSuccess(CommonBean result) {
											// Replaces the pair saved just above with the
											// public-account tokens.
											if (result.isSuccess() && result.getData() != null) {
												SDKDbHelper.getInstance().passSecondAuth(result.getData().getAccessToken(), result.getData().getRefreshToken());

												validateSuccess();
											} else {
												// A rejected exchange clears all login state and
												// returns to the form instead of continuing.
												SDKGlobal.getInstance().logoutAll();
												Toast.makeText(SDKLoginActivity.this,result.getReason(),Toast.LENGTH_LONG).show();
												showLoginArea();
											}
										}

										@Override
										public void onNetworkException(NetworkException exception) {
											//换取公共账号Token失败时仍继续验证
											validateSuccess();
											super.onNetworkException(exception);
										}

										@Override
										public void onServiceException(ServiceException exception) {
											//换取公共账号Token失败时仍继续验证
											validateSuccess();
											super.onServiceException(exception);
										}
							});
						} else {
							validateSuccess();
						}
					} else {
						// For code 3, the server time is fetched and its offset saved, then
						// autoLogin runs again with the same stored token.
						if (result.getCode() == 3){
							//同步服务端时间
							SDKServiceManager.getAuthService().syncTime(new DefaultCallbackImpl<CommonBean>(SDKLoginActivity.this) {

								@Override
								public void onSuccess(CommonBean result) {
									if (result != null && result.isSuccess()
											&& result.getData() != null) {
										String strTime = result.getData().getServer_time();
										if (StringUtils.isNotEmpty(strTime)) {
											long now = new Date().getTime();
											// Offset is server time minus local time; e.g. server
											// "1000500" and local 1000000 store "500".
											long serverDiffTime = Long.parseLong(strTime) - now;
											SDKDbHelper.getInstance().saveServerDiffTime(String.valueOf(serverDiffTime));
											autoLogin();
										} else {
											// An empty server time stops the retry and returns to
											// the form.
											showLoginArea();
										}
									} else {
										if (result != null) {
											Toast.makeText(SDKLoginActivity.this,result.getReason(),Toast.LENGTH_LONG).show();
										}
										showLoginArea();
									}
								}
							});
						} else {
							// 安全验证错误,则清除idtoken
							if (209 != result.getCode()) {
								// 209 keeps stored login state, matching the second launch
								// overload.
								SDKGlobal.getInstance().logoutAll();
							}
							Toast.makeText(SDKLoginActivity.this,result.getReason(),Toast.LENGTH_LONG).show();
							showLoginArea();
						}
					}
				}
			}

			@Override
			public void onServiceException(ServiceException exception) {
				super.onServiceException(exception);
				showLoginArea();
			}

			@Override
			public void onNetworkException(NetworkException exception) {
				// After the base handling, offers a dialog: OK retries autoLogin, cancel finishes
				// this activity. It is only shown while the activity is not finishing, and any
				// throwable from building or showing it is swallowed.
				super.onNetworkException(exception);
				// 显示错误提示
				try {
					SDKDialogFragment dialog = SDKDialogFragment.newInstance(null,
							getString(SDKResource.getString(SDKLoginActivity.this, "sdk_network_error")), false);
					dialog.SetCommonDialogListener(new SDKDialogFragment.CommonDialogListener() {

						@Override
						public void onDismiss(boolean ok) {
							if (ok) {
								autoLogin();
							}
							else {
								finish();
							}
						}
					});
					if (!isFinishing())
						dialog.show(getSupportFragmentManager(), "NetworkExceptionDialog");
				}
				catch (Throwable e) {
				}
			}
		});
	}

	/**
	 * Final step once login is confirmed. With a locus password required and none stored, it opens
	 * setup; with one required and stored, it opens identification; both finish this screen.
	 * Otherwise ApplyDevice runs with the configured start class and this activity is not finished
	 * here.
	 */
	private void validateSuccess(){
		String locusPassword = SDKDbHelper.getInstance().getFocusPassword();
		if (StringUtils.isEmpty(locusPassword)
				&& SDKGlobal.getInstance().isNeedLocusPwd()) {
			SDKAuthActivity.launchForSetting(this);
			finish();
		} else if (SDKGlobal.getInstance().isNeedLocusPwd()) {
			SDKAuthActivity.launchForIdentify(SDKLoginActivity.this);
			finish();
		} else {
			ApplyDevice applyDevice = new ApplyDevice(SDKLoginActivity.this, SDKGlobal.getInstance().getStartClass());
			applyDevice.apply(false,false);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground starts another server time sync.
		SDKGlobal.getInstance().asyncDoSyncTime();
	}

	
	private void initUI() {
		ImageView image = (ImageView)findViewById(SDKResource.getId(this, "sdk_logo_id"));
		//修改自定义Logo
		if (SDKGlobal.ICON_RES != 0) {
			image.setImageResource(SDKGlobal.ICON_RES);
		}

		// 登录区域
		ll_login_area = (LinearLayout) findViewById(SDKResource.getResourceId(this, SDKResource.ResType.id, "ll_login_area"));
		// 登录中区域
		ll_login_loading = (LinearLayout) findViewById(SDKResource.getResourceId(this, SDKResource.ResType.id, "ll_login_loading"));
		// 用户输入
		et_login_user = (AutoCompleteTextView) findViewById(SDKResource.getResourceId(this, SDKResource.ResType.id, "et_login_username"));
		// Both watchers keep the login button enabled only while both fields hold text.
		et_login_user.addTextChangedListener(mLoginNameTextWatcher);
		// 密码输入
		et_login_password = (android.widget.EditText) findViewById(SDKResource.getResourceId(this, SDKResource.ResType.id, "et_login_password"));
		et_login_password.addTextChangedListener(mPwdTextWatcher);

		btn_login = (Button) findViewById(SDKResource.getResourceId(this,SDKResource.ResType.id, "bt_login"));
		btn_login.setOnClickListener(mOnClickLoginBtnListener);

		ssb_display = (ImageView) findViewById(SDKResource.getResourceId(this, SDKResource.ResType.id, "et_login_pd_show"));
		ssb_display.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHidePassword();
			}
		});
	}

	/**
	 * True only when the certificate file exists on disk and the database marks the device
	 * authorized; either one missing forces manual login.
	 */
	private boolean isNotNeededLogin() {
		File certFile = new File(SDKGlobal.getInstance().getCertFileName());
		boolean isExistCert = certFile.exists();
		boolean isAuthorized = SDKDbHelper.getInstance().isDeviceAuthorized();

		if (isExistCert && isAuthorized){
			return true;
		}
		return false;
	}

	private View.OnClickListener mOnClickLoginBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same setup check as onCreate, then a plain connectivity check; WAP/2G is not
			// rejected here.
			if (!SDKGlobal.getInstance().isAlilang(SDKLoginActivity.this) && SDKGlobal.getInstance().isInSetup(SDKLoginActivity.this)) {
				Toast.makeText(SDKLoginActivity.this,SDKResource.getString(SDKLoginActivity.this, "sdk_net_setup"), Toast.LENGTH_LONG).show();
			} else if (!CheckNet.hasInternet(SDKLoginActivity.this)) {
				Toast.makeText(
						SDKLoginActivity.this,
						SDKResource.getResourceId(SDKLoginActivity.this,
								SDKResource.ResType.string, "sdk_network_error"),
						Toast.LENGTH_SHORT).show();
			} else {
				AndTools.hideIME(SDKLoginActivity.this);
				// The name is trimmed but the password is not, so spaces in a password are sent as
				// typed.
				String login = et_login_user.getText().toString().trim();
				String password = et_login_password.getText().toString();

				// The security token serves as the device id; a blank one blocks login below with
				// a toast.
				String strDeviceId = SDKDbHelper.getInstance().getSecurityToken();
				String strDeviceUmid = SDKDbHelper.getInstance().getUmid();

				// Path stripping runs before the blank check, so "corp\\" alone becomes empty and
				// is reported as a missing user name.
				if (StringUtils.isNotEmpty(login)) {
					login = pattern.matcher(login).replaceAll("");	// 去掉路径符
				}

				if (StringUtils.isBlank(login)) {
					Toast.makeText(
							SDKLoginActivity.this,
							SDKResource.getResourceId(SDKLoginActivity.this, SDKResource.ResType.string, "sdk_no_user"),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (StringUtils.isBlank(password)) {
					Toast.makeText(
							SDKLoginActivity.this,
							SDKResource.getResourceId(SDKLoginActivity.this, SDKResource.ResType.string, "sdk_no_password"),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (StringUtils.isBlank(strDeviceId)) {
					Toast.makeText(SDKLoginActivity.this, "获取设备ID失败，请稍后再试.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Locale.US keeps lowercasing independent of the device language, e.g. "JDOE" is
				// always "jdoe".
				login = login.toLowerCase(Locale.US);
				//去除后缀信息
				if (login.contains("@")) {
					try {
						login = login.split("@")[0];
					} catch (Exception e) {

					}
				}
				// Saved before the request so the callback can reuse the normalised name.
				strLoginUserName = login;
				// 显示等待区域
				showLoadingArea();
				
				try{
					// Exceptions thrown while starting the request are only printed.
					asyncDoLogin(login, password, strDeviceId,strDeviceUmid);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	private TextWatcher mLoginNameTextWatcher = new TextWatcher() {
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
			// Flags change only when a field switches between empty and non-empty, so setEnabled
			// runs once per switch, not on every keystroke; the button's starting state comes from
			// the layout.
			String emailInput = et_login_user.getText().toString().trim();
			// 根据用户名是否为空更新登录按钮状态
			if (StringUtils.isEmpty(emailInput)) {
				if (bLoginNameDone) {
					bLoginNameDone = false;
					btn_login.setEnabled(false);
				}
			} else {
				if (!bLoginNameDone) {
					bLoginNameDone = true;
					if (bPwdDone) {
						btn_login.setEnabled(true);
					}
				}
			}
		}
	};
	
	private TextWatcher mPwdTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Emptiness is tested without trimming, so a password of only spaces enables the
			// button, although the click handler still rejects it as blank.
			String pwd = et_login_password.getText().toString();
			// 根据密码是否为空更新登录按钮状态
			if (StringUtils.isEmpty(pwd)) {
				if (bPwdDone) {
					bPwdDone = false;
					btn_login.setEnabled(false);
				}
			} else {
				if (!bPwdDone) {
					bPwdDone = true;
					if (bLoginNameDone) {
						btn_login.setEnabled(true);
					}
				}
			}
		}
	};

	/**
	 * Shows the password as plain text or masks it again and swaps the icon to match, then puts
	 * the cursor at the end and focus back on the field so typing continues where it was.
	 */
	private void showOrHidePassword() {
		if (!mbDisplayFlg) {
			et_login_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			ssb_display.setImageResource(SDKResource.getDrawable(this,"sdk_pwd_show"));
		} else {
			et_login_password
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			ssb_display.setImageResource(SDKResource.getDrawable(this,"sdk_pwd_hide"));
		}
		mbDisplayFlg = !mbDisplayFlg;
		et_login_password.setSelection(et_login_password.getText().toString()
				.length());
		et_login_password.requestFocus();
		et_login_password.postInvalidate();
	}

	/**
	 * 显示等待区域
	 */
	private void showLoadingArea() {
		// Hides the form and the login button so no second request can be started while one is
		// pending.
		ll_login_area.setVisibility(View.GONE);
		ll_login_loading.setVisibility(View.VISIBLE);
		btn_login.setVisibility(View.GONE);
	}

	/**
	 * 显示登录区域
	 */
	private void showLoginArea() {
		// Focus goes to the password field, since the name is normally kept after a failed
		// attempt.
		ll_login_area.setVisibility(View.VISIBLE);
		ll_login_loading.setVisibility(View.GONE);
		btn_login.setVisibility(View.VISIBLE);
		et_login_password.requestFocus();
	}

	/**
	 * 显示提示对话框
	 */
	private void showMsgDialog(String msg) {
		// Only shown while the activity is not finishing; any throwable from showing the fragment
		// is swallowed and the dismiss choice is ignored.
		try{
			if (!isFinishing()) {
				SDKDialogFragment dialog = SDKDialogFragment.newInstance(null, msg, true);
				dialog.SetCommonDialogListener(new SDKDialogFragment.CommonDialogListener() {
					@Override
					public void onDismiss(boolean ok) {
					}
				});
				dialog.show(getSupportFragmentManager(), "sdkDialog");
			}
		} catch(Throwable e){
		}
	}

	/**
	 * Shown after an SSL handshake failure during login; OK opens the system date settings.
	 */
	private void showDateErrorDialog() {
		try{
			if (!isFinishing()) {
				SDKDialogFragment dialog = SDKDialogFragment.newInstance(null, getString(SDKResource.getString(SDKLoginActivity.this, "sdk_phone_date_error")), false);
				dialog.SetCommonDialogListener(new SDKDialogFragment.CommonDialogListener() {
					@Override
					public void onDismiss(boolean ok) {
						if (ok) {
							openSystemDateSetting();
						}
					}
				});
				dialog.show(getSupportFragmentManager(), "dateDialog");
			}
		} catch(Throwable e){
		}
	}

	/**
	 * Tries the date-time setup wizard component first, then the generic DATE_SETTINGS action; if
	 * both fail a toast is shown. The "/" action is overwritten by setAction each time.
	 */
	private void openSystemDateSetting() {
		try {
			Intent intent = new Intent("/");
			ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DateTimeSettingsSetupWizard");
			intent.setComponent(cm);
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent("/");
				intent.setAction("android.settings.DATE_SETTINGS");
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();

				Toast.makeText(getApplicationContext(), SDKResource.getResourceId(this, SDKResource.ResType.string, "sdk_open_setting_error"), Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * 换取AccessToken
	 */
	private void updateAccessToken() {
		// Exchanges the saved auth code and device umid for an access token pair. On success it
		// stores the pair when present and starts ApplyDevice with the locus-password requirement
		// as its first flag; any failure shows the form again, with the server reason in a dialog
		// for a rejected result.
		String authCode = SDKDbHelper.getInstance().getAuthCode();
		String deviceUmid = SDKDbHelper.getInstance().getUmid();
		SDKServiceManager.getAuthService().bucGetAccessToken(authCode,deviceUmid, new DefaultCallbackImpl<CommonBean>() {

			@Override
			public void onSuccess(CommonBean result) {
				if (result.isSuccess()) {
					CommonData token = result.getData();
					if (StringUtils.isNotEmpty(token.getAccessToken())){
						SDKDbHelper.getInstance().passSecondAuth(token.getAccessToken(), token.getRefreshToken());
					}

					ApplyDevice applyDevice = new ApplyDevice(SDKLoginActivity.this,SDKGlobal.getInstance().getStartClass());
					applyDevice.apply(SDKGlobal.getInstance().isNeedLocusPwd(),false);
				} else {
					showMsgDialog(result.getReason());
					returnLogin();
				}

			}

			@Override
			public void onServiceException(ServiceException exception) {
				super.onServiceException(exception);
				returnLogin();
			}

			@Override
			public void onNetworkException(NetworkException exception) {
				super.onNetworkException(exception);
				returnLogin();
			}
		});
	}

	/**
	 * 返回进入登录界面
	 */
	private void returnLogin() {
		// Only shows the form; entered text and stored data are left as they are.
		showLoginArea();
	}

	/**
	 * 执行登录Web请求
	 */
	private void asyncDoLogin(String username,String password,String deviceId,String deviceUmid){
		// Sends the login request. On success the umid is stored first, rejected account types are
		// refused, and the device owner decides the next step: no owner means second auth, the
		// same employee means token exchange, another owner means a message naming that owner.
		SDKServiceManager.init();
		SDKServiceManager.getAuthService().bucLogin(username, password, deviceId, deviceUmid, new DefaultCallbackImpl<LoginBean>(SDKLoginActivity.this) {
			
			@Override
			public void onSuccess(LoginBean result) {
				if (result == null) {
					returnLogin();
				} else if (result.isSuccess()) {
					LoginData data = result.getData();
					String accountType = data.getAccountType();
					String umid = data.getUmid();
					//提前设置Umid
					SDKConsts.strUmid = umid;
					SDKDbHelper.getInstance().setUmid(umid);
					
					//账号类型为3、4、5时不允许登录
					if(!"3".equals(accountType) && !"4".equals(accountType) && !"5".equals(accountType)){
						String account = data.getRealAccount();
						// Falls back to the typed name when the server returns no real account.
						if ( StringUtils.isEmpty( account)){
							account = strLoginUserName;
						}
						SDKDbHelper.getInstance().saveUserLoginInfo(account,
								data.getEmpId(),
								data.getAuthCode(),
								data.getLastName(),
								data.getNickName());
						//是否为海外
						boolean isOverSeas = "false".equals(data.getMainland())?true:false;
						SDKDbHelper.getInstance().setIsOverSeas(isOverSeas);
						// The public account amount arrives as text and is stored as an int.
						SDKDbHelper.getInstance().setPBAccountCount(Integer.parseInt(data.getPublicAccountAmount()));

						String strOwner = data.getOwner();
						// With no owner, an auth code leads to second authentication with isLogin
						// set and this screen finished; without a code the session is logged out
						// and the form shown.
						if (StringUtils.isEmpty(strOwner)){
							String authCode = data.getAuthCode();
							if (StringUtils.isNotEmpty(authCode)) {
								//跳转验证
								Intent intent = new Intent(SDKLoginActivity.this, SDKSecondAuthActivity.class);
								intent.putExtra("isLogin", true);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							} else {
								SDKGlobal.getInstance().logout();
								returnLogin(); // 登录操作出错，重新登录
							}
						} else {
							// Owner and employee id are compared ignoring case; a match goes on to
							// the token exchange.
							if (strOwner.equalsIgnoreCase(data.getEmpId())){
								updateAccessToken();
							} else {
								String msg = getString(
										SDKResource.getResourceId(SDKLoginActivity.this,SDKResource.ResType.string, "sdk_device_owner"), strOwner);
								showMsgDialog(msg);
								AndTools.hideIME(SDKLoginActivity.this);
								returnLogin();
							}
						}
					} else {

						String accountOwnerInfo = data.getAccountOwnerInfo();
						String msg = getString(SDKResource.getString(SDKLoginActivity.this, "sdk_account_pb_login"),strLoginUserName,accountOwnerInfo);
						showMsgDialog(msg);
						SDKGlobal.getInstance().logout();
						
						returnLogin();
					}

				} else { // 返回错误信息
					String errorMsg = result.getReason() ;
					showMsgDialog(errorMsg);
					returnLogin();
				}
			}

			@Override
			public void onNetworkException(NetworkException exception) {
				super.onNetworkException(exception);
				if ( SDKLoginActivity.this == null ){
					return ;
				}
				// Stops here when the screen is closing, so no view is touched afterwards.
				if ( SDKLoginActivity.this.isFinishing())	return;
				AndTools.hideIME(SDKLoginActivity.this);
				returnLogin();
				//是否是系统时间不对引起的
				if ( exception.getCause() != null && exception.getCause().getCause() instanceof SSLHandshakeException ){
					showDateErrorDialog();
				}
			}

			@Override
			public void onServiceException(ServiceException exception) {
				super.onServiceException(exception);
				if ( SDKLoginActivity.this == null ){
					return ;
				}
				// Same closing check as the network handler, then the form is shown again with no
				// extra message here.
				if ( SDKLoginActivity.this.isFinishing())	return;
				AndTools.hideIME(SDKLoginActivity.this);
				returnLogin();

			}
		});
	}
}
