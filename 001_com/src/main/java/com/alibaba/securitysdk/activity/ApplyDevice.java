/*
 * Decides whether the device still needs a certificate, downloads and stores it when it does, and
 * then moves the calling activity on to the target screen, the public-account chooser or the login
 * screen. apply starts the flow. startApplyDevice runs the download, refreshing the access token
 * once per 102 reply and then starting over. getAccountList runs only when a filter type and
 * public accounts exist. It leaves its result in the static mAccountList for SDKAccountActivity to
 * read. Every path ends by finishing mSource.
 */
package com.alibaba.securitysdk.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AccessTokenData;
import com.alibaba.securitysdk.model.CertificateBean;
import com.alibaba.securitysdk.model.CertificateData;
import com.alibaba.securitysdk.model.PublicAccount;
import com.alibaba.securitysdk.model.PublicAccountBean;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.widget.SDKDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyDevice {
	
	/**
	 * Error kinds passed to showFailedDialog; only DEVICE_DELETE carries the server's reason on to
	 * the login screen, the others pass null there.
	 */
	private static final int ERROR_LOCAL = 0;
	private static final int ERROR_SERVICE = 1;
	private static final int ERROR_NETWORK = 2;
	private static final int DEVICE_DELETE = 3;
	
	private FragmentActivity mSource;
	private Class<?> mTarget;
	private boolean mIsGoLocus = false;
	private boolean mIsShowDialog = true;
	
	/**
	 * Shared with SDKAccountActivity, which reads it in onCreate and sets it back to null when it
	 * finishes; it must be filled before gotoAccountChoose runs.
	 */
	public static List<PublicAccount> mAccountList;
	
	public ApplyDevice(FragmentActivity source , Class<?> target) {
		mSource = source;
		mTarget = target;
	}
	
	/**
	 * Both flags are stored before any request because the asynchronous callbacks read them later.
	 * A missing certificate file or a missing device authorization each start a download, so only
	 * having both skips straight to the target.
	 */
	public void apply(boolean isGolocus , boolean isShowDialog) {
		mIsGoLocus = isGolocus;
		mIsShowDialog = isShowDialog;
		int certStatus = getCertStatus();
		boolean deviceAuthStatus = SDKDbHelper.getInstance().isDeviceAuthorized();
		if (certStatus != 0 || !deviceAuthStatus) {// 证书不存在或者没有设备授权
			startApplyDevice();
		} else {// 已经设备授权不需再下载证书
			gotoTarget();
		}
	}

	/**
	 * Returns 0 when the file at SDKGlobal's certificate path exists and -1 otherwise; only
	 * existence is checked, not the contents.
	 */
	private int getCertStatus() {
		File cert = new File(SDKGlobal.getInstance().getCertFileName());
		if (cert.exists()) {
			return 0;
		}
		return -1;
	}
	
	/**
	 * Title and text for the progress dialog that DefaultCallbackImpl is given along with
	 * mIsShowDialog.
	 */
	private void startApplyDevice() {
		String proTitle = mSource.getString(SDKResource.getString(mSource, "sdk_hint"));
		String proContent = mSource.getString(SDKResource.getString(mSource, "sdk_wait"));
		SDKGlobal.getInstance().downloadCertificate(new DefaultCallbackImpl<CertificateBean>(mSource,
				mIsShowDialog,proTitle, proContent) {
			@Override
			public void onSuccess(CertificateBean result) {
				if (result.isSuccess()) {
					CertificateData data = result.getData();
					if (data != null) {
						String p12_pwd = data.getP12_pwd();
						String p12_file = data.getP12_file();
						// The password is saved before the file, so a failure in saveP12File or
						// the lookups after it ends in the ERROR_LOCAL dialog.
						SDKDbHelper.getInstance().saveP12Password(p12_pwd);
						try {
							SDKDbHelper.getInstance().saveP12File(p12_file);
							// 设备授权后 如要求公共账户 则显示公共账户页面
							int pb_count = SDKDbHelper.getInstance().getPBAccountCount();
							// The chooser is considered only when a filter type is set and the
							// stored count is positive; for example an empty filter with a count
							// of 3 goes straight to the target.
							if(StringUtils.isNotEmpty(SDKDbHelper.getInstance().getFilterType()) && pb_count>0){
								getAccountList();
							}else{
								gotoTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showFailedDialog(ERROR_LOCAL, getStringByInvoke("sdk_device_apply_failed"));
						}
					} else {
						// A success reply without data is treated as DEVICE_DELETE, so the
						// server's reason reaches the login screen.
						showFailedDialog(DEVICE_DELETE, result.getReason());
					}
				} else {
					// Code 102 triggers a token refresh and, if a non-empty token comes back, the
					// whole download is tried again. Any refresh failure ends in the failed
					// dialog.
					if (102 == result.getCode()) {// access-token失效后重新刷新access-token
						SDKGlobal.getInstance().refreshAccessToken(new DefaultCallbackImpl<AccessToken>() {
							@Override
							public void onSuccess(AccessToken result) {
								if (result.isSuccess()) {
									AccessTokenData data = result.getData();
									if (data != null && StringUtils.isNotEmpty(data.getAccessToken())) {
										startApplyDevice();
									} else {
										showFailedDialog(DEVICE_DELETE, result.getReason());
									}
								} else {
									showFailedDialog(DEVICE_DELETE, result.getReason());
								}
							}

							@Override
							public void onNetworkException(NetworkException exception) {
								super.onNetworkException(exception);
								showFailedDialog(ERROR_NETWORK, getStringByInvoke("sdk_device_apply_failed"));
							}

							@Override
							public void onServiceException(ServiceException exception) {
								super.onServiceException(exception);
								showFailedDialog(ERROR_SERVICE, getStringByInvoke("sdk_device_apply_failed"));
							}
						});
					} else {
						showFailedDialog(DEVICE_DELETE, result.getReason());
					}
				}
			}

			@Override
			public void onNetworkException(NetworkException exception) {
				super.onNetworkException(exception);
				showFailedDialog(ERROR_NETWORK, getStringByInvoke("sdk_device_apply_failed"));
			}

			@Override
			public void onServiceException(ServiceException exception) {
				super.onServiceException(exception);
				showFailedDialog(ERROR_SERVICE, getStringByInvoke("sdk_device_apply_failed"));
			}
		});
	}
	
	/**
	 * Shows the reason and, once the dialog is dismissed with either answer, returns to login.
	 * When mSource is null or finishing, nothing is shown and no navigation happens.
	 */
	private void showFailedDialog(final int errorType, final String reason) {
		try {
			if (mSource != null && !mSource.isFinishing()) {
				SDKDialogFragment dialog = SDKDialogFragment.newInstance(null, reason, true);
				dialog.SetCommonDialogListener(new SDKDialogFragment.CommonDialogListener() {
					@Override
					public void onDismiss(boolean isOK) {
						String needError = null;
						if (errorType == DEVICE_DELETE) {
							needError = reason;
						}
						failedGobackToLogin(needError);
					}
				});
				dialog.show(mSource.getSupportFragmentManager(), "sdkDialog");
			}
		} catch (Throwable e) {
			failedGobackToLogin(errorType == DEVICE_DELETE ? reason : null);
		}
	}
	
	private String getStringByInvoke(String resName) {
		return mSource.getString(SDKResource.getResourceId(mSource, SDKResource.ResType.string, resName));
	}
	
	/**
	 * Both branches finish mSource. With mIsGoLocus the settings screen of SDKAuthActivity opens
	 * instead of mTarget; CLEAR_TOP removes activities above an existing mTarget instance.
	 */
	private void gotoTarget() {
		if (mIsGoLocus) {
			SDKAuthActivity.launchForSetting(mSource);
			mSource.finish();
		} else {
			Intent intent = new Intent(mSource, mTarget);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mSource.startActivity(intent);
			mSource.finish();
		}
	}
	
	private void gotoAccountChoose(){
		Intent intent = new Intent(mSource, SDKAccountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mSource.startActivity(intent);
		mSource.finish();
	}
	
	/**
	 * Fetches the public accounts with the stored access token. Any failure or exception still
	 * ends in gotoTarget, so the account list never blocks entry.
	 */
	private void getAccountList() {

		String proTitle = mSource.getString(SDKResource.getString(mSource, "sdk_hint"));
		String proContent = mSource.getString(SDKResource.getString(mSource, "sdk_wait"));

		String access_token = SDKDbHelper.getInstance().getAccessToken();
		SDKServiceManager.init();
		SDKServiceManager.getAuthService().getPublicAccountList(access_token,
				new DefaultCallbackImpl<PublicAccountBean>(mSource, mIsShowDialog, proTitle, proContent) {
					@Override
					public void onSuccess(PublicAccountBean result) {
						if (result.isSuccess() && result.getData() != null) {
							// EMAIL keeps only accounts with at least one email address; OTHER
							// takes the server list unchanged.
							if(SDKDbHelper.getInstance().getFilterType().equals(SDKEnviroment.FilterType.EMAIL.toString())){//过滤没有邮箱地址的公共账户
								mAccountList = new ArrayList<PublicAccount>();
								List<PublicAccount> tmpList = result.getData().getUserAccounts().getUsers();
								for(PublicAccount account : tmpList){
									String accountArray[] = account.getEmails();
									if(accountArray != null && accountArray.length > 0 ){
										mAccountList.add(account);
									}
								}
							}else if(SDKDbHelper.getInstance().getFilterType().equals(SDKEnviroment.FilterType.OTHER.toString())){
								mAccountList = result.getData().getUserAccounts().getUsers();
							}
							// For example, with the EMAIL filter and three users none of whom has
							// an email, the list is empty and the flow goes to the target.
							if(mAccountList != null && mAccountList.size()>0){
								gotoAccountChoose();
							}else{
								gotoTarget();
							}
						} else {
							gotoTarget();
						}
					}
					@Override
					public void onServiceException(final ServiceException exception) {
						gotoTarget();
					}

					@Override
					public void onNetworkException(final NetworkException exception) {
						gotoTarget();
					}
				});
	}
	
	private void failedGobackToLogin(String errorMessage) {
		// Opens login with 0 and the message; null means no message is passed.
		SDKLoginActivity.launch(mSource, 0 , errorMessage);
		mSource.finish();
	}
}
