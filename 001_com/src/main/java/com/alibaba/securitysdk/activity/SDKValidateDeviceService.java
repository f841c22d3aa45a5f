/*
 * A background service that re-authenticates a device without any UI when it already has a
 * certificate file and the authorized flag, refreshing the stored tokens. Each start command
 * checks that precondition, rebuilds the SSL context and the service manager, then calls
 * autoLogin. Its callback saves new tokens and may exchange a public-account token. On code 3 it
 * saves the server clock offset and calls autoLogin again; on other failures it opens the login
 * screen.
 */
package com.alibaba.securitysdk.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.CommonBean;
import com.alibaba.securitysdk.model.CommonData;
import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.util.StringUtils;

import java.io.File;
import java.util.Date;

/**
 * 自动登陆服务
 *
 */
public class SDKValidateDeviceService extends Service {

	/**
	 * Starts the service; the work happens in onStartCommand.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, SDKValidateDeviceService.class);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// 不需要登陆
			if (isNotNeededLogin()) {
				SDKSSLContextHandler.recreateSSLContext();
				SDKServiceManager.init();
				autoLogin();
			}
		} catch (Throwable e) {
		}
		// START_NOT_STICKY: after being killed, the system does not recreate the service until it
		// is started again.
		return START_NOT_STICKY;
	}

	/**
	 * 返回是否不需要登陆
	 */
	private boolean isNotNeededLogin() {
		File certFile = new File(SDKGlobal.getInstance().getCertFileName());
		boolean isExistCert = certFile.exists();
		boolean isAuthorized = SDKDbHelper.getInstance().isDeviceAuthorized();
		return isExistCert && isAuthorized;
	}

	private void autoLogin() {
		// 登陆并二次认证
		String accessToken = SDKDbHelper.getInstance().getAccessToken();
		SDKServiceManager.getAuthService().bucAutoLogin(accessToken,
				new DefaultCallbackImpl<CommonBean>(this) {

					@Override
					public void onSuccess(CommonBean result) {
						try {
							// A null result is ignored, without opening the login screen.
							if (result == null) {
								return;
							}
							if (result.isSuccess() && result.getData() != null) {
								CommonData data = result.getData();
								SDKGlobal.getInstance().asyncDoSyncTime();
								// Stored tokens are replaced only when a non-empty access token
								// comes back.
								if (StringUtils.isNotEmpty(data.getAccessToken())) {
									SDKDbHelper.getInstance().passSecondAuth(
											data.getAccessToken(), data.getRefreshToken());
								}
								// 公众号重新换取 access_token
								final String pbAccount = SDKDbHelper
										.getInstance().getCurrentPBAccount();
								// The exchange uses the access token from this response, even when
								// it was empty and therefore not stored.
								if (StringUtils.isNotEmpty(pbAccount)) {
									SDKServiceManager
											.getAuthService()
											.exchangePublicAccountAccessToken(
													data.getAccessToken(),
													pbAccount,
													new DefaultCallbackImpl<CommonBean>() {
														@Override
														public void onSuccess(
																CommonBean result) {
															if (result
																	.isSuccess()
																	&& result
																			.getData() != null) {
																SDKDbHelper
																		.getInstance()
																		.passSecondAuth(
																				result.getData()
																						.getAccessToken(),
																				result.getData()
																						.getRefreshToken());
															} else {
																// A failed exchange opens login with code 0 and the
																// server's reason.
																SDKLoginActivity.launch(SDKValidateDeviceService.this, 0, result.getReason());
															}
														}
													});
								}
							} else if (result.getCode() == 3) {
								// 同步服务器时间
								SDKServiceManager.getAuthService().syncTime(
										new DefaultCallbackImpl<CommonBean>(
												SDKValidateDeviceService.this) {
											@Override
											public void onSuccess(CommonBean result) {
												if (result == null || !result.isSuccess() || result.getData() == null) {
													return;
												}
												// For example, a server_time of 1000500 with a phone
												// time of 1000000 saves "500".
												String strTime = result.getData().getServer_time();
												if (StringUtils.isNotEmpty(strTime)) {
													long phoneTime = new Date().getTime();
													long serverTime = Long.parseLong(strTime);
													long diffTime = serverTime - phoneTime;
													SDKDbHelper.getInstance()
															.saveServerDiffTime(
																	String.valueOf(diffTime));
												}
												// 时间同步完成重新认证
												autoLogin();
											}
										});
							} else {
								// Any other failure code is passed to the login screen with its
								// reason.
								SDKLoginActivity.launch(SDKValidateDeviceService.this,
										result.getCode(), result.getReason());
							}
						} catch (Throwable e) {
						}
					}
				});
	}
}
