/*
 * Static facade that the host app calls to set up the SDK, open gesture-password screens, use the
 * secure key-value store, fetch or refresh access tokens, read the signed-in user's profile and
 * check the device. Each method only forwards its arguments to shared singletons or static helpers
 * and returns their result. SDKGlobal gets setup, token, storage, logout and VPN calls,
 * SDKAuthActivity opens the identify and auth screens, and SDKDbHelper serves the profile fields
 * and the hide-locus flag. Apart from its constants, the class keeps no state; setIcon is the one
 * method that writes a static field directly.
 */
package com.alibaba.securitysdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;

import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.VPNCallbackListener;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.taobao.verify.Verifier;

public class AlilangSDK {
    public static final String BROADCAST_ACTION = "com.alibaba.alilang.sdk.broadcast";
    public static final String BROADCAST_ACTION_OTHER = "com.alibaba.alilang.sdk.broadcast_other";
    public static final String BROADCAST_TAG = "alilang_sdk_tag";
    public static final String BROADCAST_LOCUS_SUCCESS = "alilang_sdk_locus_success";

    /**
     * The branch never runs, since Boolean.FALSE unboxes to false, so constructing this class has
     * no effect beyond naming Verifier.
     */
    public AlilangSDK() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    // 初始化SDK
    public static boolean init(ContextWrapper contextWrapper, SDKEnviroment.Enviroment enviroment, Class<?> startClass) {
        return SDKGlobal.getInstance().init(contextWrapper, enviroment, startClass);
    }
    // 设置应用的唯一标识
    public static void setAppCode(String appCode) {
        SDKGlobal.getInstance().setAppCode(appCode);
    }
    // 登录完成后需要启动的应用自己的首页
    public static void setStartClass(Class<?> startClass) {
        SDKGlobal.getInstance().setStartClass(startClass);
    }
    public static void setFilterType(SDKEnviroment.FilterType filter){
        SDKGlobal.getInstance().setFilterType(filter);
    }
    //设置是否需要手势密码
    public static void setNeedLocusPassWord(boolean isNeed){
    	SDKGlobal.getInstance().setmIsNeedLocusPwd(isNeed);
    }
    //启动手势密码验证界面
    public static void identifyLocusPassWord(Context context){
    	// Uses a fixed request code of 1 and a null name; the three-argument overload lets callers
    	// choose both.
    	SDKAuthActivity.launchForIdentify(context, 1, null);
    }

    public static void updateLocusPassWord(Context context){
    	// Sends -1 as the request code, where the two-argument overload passes a caller-chosen
    	// one.
    	SDKGlobal.getInstance().updateLocusPwd(context, -1);
    }
    //启动手势密码验证界面
    public static void identifyLocusPassWord(Context context, int requestCode,CharSequence name){
    	SDKAuthActivity.launchForIdentify(context, requestCode, name);
    }
    /**
     * Same as the Context overload, but launched from a support-library Fragment.
     */
    public static void identifyLocusPassWord(Fragment fragment, int requestCode,CharSequence name){
    	SDKAuthActivity.launchForIdentify(fragment,requestCode,name);
    }
    public static void updateLocusPassWord(Context context, int requestCode){
    	SDKGlobal.getInstance().updateLocusPwd(context, requestCode);
    }
    public static void authLocusPassWord(Context context, int requestCode, String app, String account){
    	SDKAuthActivity.launchForAuth(context, requestCode,app,account);
    }
    //存储key value到安全存储空间
    public static int putSecurityData(String key, String value){
		// The int status comes unchanged from SDKGlobal; this class gives no meaning to its
		// values.
		return SDKGlobal.getInstance().putSecurityData(key, value);
    }
    //获取安全存储空间key对应的value
    public static String getSecurityData(String key){
    	return SDKGlobal.getInstance().getSecurityData(key);
    }
    //删除key对应的数据
    public static void removeSecurityData(String key){
    	SDKGlobal.getInstance().removeSecurityData(key);
    }
    //获取用户的AccessToken
    public static String getAccessToken(){
    	return SDKGlobal.getInstance().getAccessToken();
    }
    //获取AccessToken如果token失活,自动重新获取Token并返回
    public static String getAccessTokenEx(){
    	// Unlike getAccessToken, this goes through SDKGlobal's auto path, which may fetch a new
    	// token before returning.
    	return SDKGlobal.getInstance().getAccessTokenByAuto();
    }
    //获取当前用户的员工编号
    public static String getEmpId(){
    	// The profile getters read SDKDbHelper, not SDKGlobal, so they return whatever that helper
    	// currently holds.
    	return SDKDbHelper.getInstance().getEmpId();
    }
    //获取用户英文名
    public static String getLastName(){
    	return SDKDbHelper.getInstance().getLastName();
    }
    //获取用户花名
    public static String getNickName(){
    	return SDKDbHelper.getInstance().getNickName();
    }
    //获取用户域账号
    public static String getUserName(){
    	// The returned value is what SDKDbHelper exposes as the user id.
    	return SDKDbHelper.getInstance().getUserId();
    }
    //校验设备
    public static void validateDevice(boolean refresh){
    	SDKGlobal.getInstance().startCheckService(refresh);
    }
    //异步刷新Token
    public static void refreshAccessToken(DefaultCallbackImpl<AccessToken> callback){
    	// Async variant: the result arrives through the callback rather than as a return value.
    	SDKGlobal.getInstance().refreshAccessToken(callback);
    }
    //刷新Token，本方法会阻塞当前线程
    public static String refreshAccessToken(){
    	// Blocks until a token string is returned, so it should not be called on the UI thread.
    	return SDKGlobal.getInstance().refreshAccessToken();
    }
    //logout,接入方调用
    public static void logout(Context context){
    	SDKGlobal.getInstance().appLogout(context);
    }
    //设置ICON
    public static void setIcon(int resId){
    	// Writes the shared static field directly with no singleton call, so the new id is what
    	// SDKGlobal.ICON_RES holds from then on.
    	SDKGlobal.ICON_RES = resId;
    }
    //设置是否隐藏locus
    public static void setHideLocus(boolean hide){
    	SDKDbHelper.getInstance().setHideLocus(hide);
    }
    //是否隐藏locus
    public static boolean isHideLocus(){
    	return SDKDbHelper.getInstance().isHideLocus();
    }
    //判断应用是否在阿里内部使用
	public static boolean isInAlibaba() {
		return SDKGlobal.getInstance().checkIsInAlibaba();
	}
	//打开阿里郎VPN设置
	public static void openAlilangVPN(Activity activity, VPNCallbackListener listener){
		SDKGlobal.getInstance().openAlilangVPN(activity, listener);
	}
	//打开阿里郎VPN设置
	public static void openAlilangVPNEx(Activity activity, VPNCallbackListener listener){
		// Makes exactly the same call as openAlilangVPN, so both methods behave identically.
		SDKGlobal.getInstance().openAlilangVPN(activity, listener);
	}
}
