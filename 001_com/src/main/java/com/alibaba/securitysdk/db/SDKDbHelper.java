/*
 * Keeps the signed-in user's session values, device identity and client certificate for the SDK in
 * one process-wide instance. init must run first: it binds the context, gets the dynamic store,
 * dynamic encryption and static store components, sets the certificate directory and opens a
 * private preferences file. Each value is written twice: once to the dynamic store, and once to
 * the preferences file, encrypted when the encryptor returns text. Reads try the store first and
 * fall back to the file. The certificate file is named after the stored user id and kept encrypted
 * on disk, and the static store supplies fixed keys and salts.
 */
package com.alibaba.securitysdk.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.util.UmidStorageUtil;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class SDKDbHelper{
	
	/**
	 * Each key name addresses the same value in both the dynamic store and the preferences file,
	 * so renaming a constant leaves earlier saved data unreachable under the new name.
	 */
	private static final String USER_ID = "SDK_USER_ID";
	private static final String EMPLOYEEID = "SDK_EMPLOYEEID";
	private static final String LOCUS_PASSWORD = "SDK_LOCUS_PASSWORD";
	private static final String LAST_LOCUS_LOGINTIME = "SDK_LAST_LOCUS_LOGINTIME";//密码验证成功时的时间
	private static final String LOCUS_ERROR_NUM = "SDK_LOCUS_ERROR_NUM";//密码解锁出错次数
	private static final String AUTH_CODE = "SDK_AUTH_CODE";
	private static final String ACCESS_TOKEN = "SDK_ACCESS_TOKEN";
	private static final String REFRESH_TOKEN = "SDK_REFRESH_TOKEN";
	private static final String LAST_NAME = "SDK_LAST_NAME";
	private static final String IS_OWNER_SELF = "SDK_IS_OWNER_SELF";//是否是当前设备当前用户
	private static final String NICK_NAME = "SDK_NICK_NAME";
	private static final String DEVICE_AUTHORIZED = "SDK_DEVICE_AUTHORIZED";
	private static final String LAST_SECAUTH_TIME = "LAST_SECAUTH_TIME";
	private static final String P12_PASSWORD = "SDK_P12_PASSWORD";
	private static final String DEVICE_ID = "SDK_DEVICE_ID";
	private static final String SERVER_DIFF_TIME = "SDK_SERVER_DIFF_TIME";
	private static final String IS_OVERSEAS = "SDK_IS_OVERSEAS";
	private static final String IS_GOING_SECONDAUTH= "SDK_IS_GOING_SECONDAUTH";
	/**
	 * Names the private preferences file that holds the fallback copies; it is not an entry key.
	 */
	private static final String SP_NAME = "TMP_SP_NAME";
	private static final String TOKEN_SAVETIME = "TOKEN_SAVETIME";
	private static final String LOCUS_NEED = "SDK_LOCUS_NEED";
	private static final String NEED_HIDE_LOCUS = "NEED_HIDE_LOCUS";
	private static final String FILTER_AUTH = "SDK_FILTER_AUTH";
	private static final String PB_ACCOUNT_COUNT = "SDK_PB_ACCOUNT_COUNT";//当前用户公共账号数量
	private static final String CURRENT_PB_ACCOUNT = "SDK_CURRENT_PB_ACCOUNT";//当前用户使用公共账号
	
	/**
	 * Entry names looked up in the static data store, each passed together with YW_AUTH_CODE.
	 */
	private static final String BlowFishKey = "BlowFishKey";
	private static final String Md5Salt = "Md5Salt";
	private static final String AlilangMd5Salt = "AlilangMd5Salt";
	private static final String PartnerId = "PartnerId";
	private static final String APPCode = "APPCode";
	
	/**
	 * Created on the first getInstance call, with no synchronization around the null check.
	 */
	private static SDKDbHelper mSDKDbHelper;
	private SharedPreferences mSp;
	/**
	 * Public and mutable; each static-store getter passes its current value, so changing it
	 * affects every later lookup.
	 */
	public static String YW_AUTH_CODE = "sdk_release";
	
	/**
	 * Primary store read by getSecurityValue; it is null until init has run.
	 */
	private IDynamicDataStoreComponent mDdsComp;
	/**
	 * Stays null if the lookup in init throws SecException, because that exception is only
	 * printed.
	 */
	private IStaticDataStoreComponent mSDSComp;
	private ContextWrapper mContextWrapper;
	private SecurityGuardManager mSgManager;
	
	private SDKDbHelper(){
		
	}
	
	public static SDKDbHelper getInstance(){
		if(mSDKDbHelper == null){
			mSDKDbHelper = new SDKDbHelper();
		}
		return mSDKDbHelper;
	}
	
	/**
	 * Must be called before any other instance method, since they all use the fields set here.
	 * Returns true only when the dynamic store component was obtained; a failed static store
	 * lookup does not change the result.
	 */
	public boolean init(ContextWrapper contextWrapper){
		mContextWrapper = contextWrapper;
		mSgManager = SecurityGuardManager.getInstance(contextWrapper);
		mDdsComp = mSgManager.getDynamicDataStoreComp();
		
		try {
			mSDSComp = com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(contextWrapper).getStaticDataStoreComp();
		} catch (SecException e) {
			e.printStackTrace();
		}
		
		// Sets the shared static path that getCertFileName reads, so the certificate location
		// depends on this call having run.
		SDKConsts.strCertFilePath = mContextWrapper.getFilesDir().getAbsolutePath();
		
		mSp = mContextWrapper.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		
		if(mDdsComp != null){
			return true;
		}else{
			return false;
		}
	}
	
	public SecurityGuardManager getSecurityGuardManager(){
		return mSgManager;
	}
	
	/**
	 * Writes the preferences copy first, then the store; the returned code comes from the store,
	 * so a failed preferences write goes unreported.
	 */
	public int putSecurityValue(String key, String value){
		putSecurityValueBack(key, value);
		int result = mDdsComp.putString(key, value);
		return result;
	}
	
	public int putSecurityValueBack(String key, String value){
		IDynamicDataEncryptComponent ddeComp = mSgManager.getDynamicDataEncryptComp();
		// When encryption yields null or empty, the plain value is saved instead, so the file can
		// hold either form and the reader must handle both.
		String tmp = ddeComp.dynamicEncrypt(value);
		if(StringUtils.isEmpty(tmp)){
			tmp = value;
		}
		boolean result = mSp.edit().putString(key, tmp).commit();
		// Maps the commit result to 0 on success and -1 on failure.
		return result?0:-1;
	}
	
	/**
	 * A null or empty result from the store counts as missing and triggers the preferences lookup,
	 * so a stored empty string cannot be told apart from no value.
	 */
	public String getSecurityValue(String key){
		String ret = mDdsComp.getString(key);
		if(StringUtils.isEmpty(ret)){
			ret = getSecurityValueBack(key);
		}
		return ret;
	}
	
	public String getSecurityValueBack(String key){
		String ret = null;
		try {
			ret = mSp.getString(key, null);
			if(!StringUtils.isEmpty(ret)){
				IDynamicDataEncryptComponent ddeComp = mSgManager.getDynamicDataEncryptComp();
				// When decryption returns empty, the raw stored text is returned, which matches
				// the plain-text fallback in putSecurityValueBack.
				ret = ddeComp.dynamicDecrypt(ret);
				if(StringUtils.isEmpty(ret)){
					ret = mSp.getString(key, null);
				}
			}
		} catch (Throwable e) {
			LogUtil.e("alilang_sdk", "getSecurityValue", e);
			ret = mSp.getString(key, null);
		}
		
		return ret;
	}
	
	/**
	 * Clears the key in both places so that getSecurityValue cannot bring it back from the
	 * fallback file.
	 */
	public void removeSecurityValue(final String key){
		mDdsComp.removeString(key);
		removeSecurityValueBack(key);
	}
	
	public void removeSecurityValueBack(final String key){
		mSp.edit().remove(key).commit();
	}
	
	/**
	 * Resolves a device token in order: the device SDK token when it is non-empty and not the
	 * fixed sentinel, then a saved DEVICE_ID, then "A_" plus getDeviceIMeiID, which is then saved.
	 * A usable SDK token overwrites the saved id on every call, so the stored value follows the
	 * latest token.
	 */
	public String getSecurityToken(){
		String strDeviceId = DeviceSecuritySDK.getInstance(mContextWrapper).getSecurityToken();
		if(StringUtils.isEmpty(strDeviceId) || "000000000000000000000000".equals(strDeviceId)){
			strDeviceId = getSecurityValue(DEVICE_ID);
			if(StringUtils.isEmpty(strDeviceId)){
				strDeviceId = "A_" + getDeviceIMeiID();
				putDeviceID(strDeviceId);
			}
		}else{
			putDeviceID(strDeviceId);
		}
		return strDeviceId;
	}
	
	/**
	 * Tries three sources in order and stops at the first non-empty one: umid storage, then the
	 * certificate subject, then the static default in SDKConsts.
	 */
	public String getUmid(){
		String umid = UmidStorageUtil.readUmid(mContextWrapper);
		if(StringUtils.isEmpty(umid)){
			umid = getCertUmid();
		}
		if(StringUtils.isEmpty(umid)){
			umid = SDKConsts.strUmid;
		}
		return umid;
	}
	
	public boolean setUmid(String umid){
		return UmidStorageUtil.writeUmid(mContextWrapper, umid);
	}
	
	/**
	 * Loads the decrypted certificate, takes the first alias that holds a key entry and returns a
	 * field from its subject name. Any failure is printed and yields null, including a null
	 * password making toCharArray throw.
	 */
	public String getCertUmid(){
		String umid = null;
		try {
			InputStream inputStream = getP12File();
			if (inputStream != null) { 
				String strPassword = getP12Password();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				ks.load(inputStream, strPassword.toCharArray());
				inputStream.close();
				Enumeration<String> en = ks.aliases();
				String alias = null;
				while(en.hasMoreElements()){
					alias = en.nextElement();
					if (ks.isKeyEntry(alias)) {
						X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
						// Example: the subject name "X|Y|Z" splits into three parts and yields
						// "Y". A subject with no '|' throws ArrayIndexOutOfBoundsException, which
						// the catch below turns into null.
						umid = cert.getSubjectDN().getName().split("\\|")[1];
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return umid;
	}
	
	/**
	 * Returns the telephony device id only when it is longer than ten characters; otherwise it
	 * builds a digit string from build properties.
	 */
	public String getDeviceIMeiID() {
		TelephonyManager telephonyManager = (TelephonyManager) mContextWrapper.getSystemService(Context.TELEPHONY_SERVICE);
		if( telephonyManager != null && 
			telephonyManager.getDeviceId() != null && 
			telephonyManager.getDeviceId().length() > 10 ) {
			return telephonyManager.getDeviceId();
		}else {
			// fallback id built from the lengths of build properties
			String deviceId = "35" +
					Build.BOARD.length()%10+ Build.BRAND.length()%10 +
					Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
					Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
					Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
					Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
					Build.TAGS.length()%10 + Build.TYPE.length()%10 +
					Build.USER.length()%10 ;
			// Each of the thirteen properties adds one digit, its length modulo 10, so the result
			// is "35" followed by 13 digits, 15 characters in all; for example, a BOARD of length
			// 12 adds the digit 2.
			return deviceId;
		}
	}
	
	public void putDeviceID(String pushDeviceID){
		putSecurityValue(DEVICE_ID, pushDeviceID);
	}
	
	public String getEmpId(){
		return getSecurityValue(EMPLOYEEID);
	}
	
	public String getAuthCode(){
		return getSecurityValue(AUTH_CODE);
	}
	
	public String getUserId(){
		return getSecurityValue(USER_ID);
	}
	
	public void saveUserId(String userId){
		putSecurityValue(USER_ID, userId);
	}
	
	public void saveP12Password(String strP12Password){
		putSecurityValue(P12_PASSWORD, strP12Password);
	}
	
	public String getP12Password(){
		return getSecurityValue(P12_PASSWORD);
	}
	
	public void saveGoingSecondAuth(String strGoingSecondAuth){
		putSecurityValue(IS_GOING_SECONDAUTH, strGoingSecondAuth);
	}
	
	public String getGoingSecondAuth(){
		return getSecurityValue(IS_GOING_SECONDAUTH);
	}
	
	public void saveServerDiffTime(String strDiffTime){
		putSecurityValue(SERVER_DIFF_TIME, strDiffTime);
	}
	
	public String getServerDiffTime(){
		return getSecurityValue(SERVER_DIFF_TIME);
	}
	
	public void setIsOwnerSelf(String isOwnerSelf){
		putSecurityValue(IS_OWNER_SELF, isOwnerSelf);
	}
	
	/**
	 * Only the exact string "true" counts; null, "TRUE" or any other value reads as false, as in
	 * the other boolean getters here.
	 */
	public boolean isOwnerSelf(){
		String r =  getSecurityValue(IS_OWNER_SELF);
		return "true".equals(r);
	}
	
	public void setIsOverSeas(boolean isOverSeas){
		putSecurityValue(IS_OVERSEAS, isOverSeas?"true":"false");
	}
	
	public boolean getIsOverSeas(){
		String strOverSeas = getSecurityValue(IS_OVERSEAS);
		return "true".equals(strOverSeas);
	}
	
	public void saveFocusPassword(String strFocusPassword){
		putSecurityValue(LOCUS_PASSWORD, strFocusPassword);
	}
	
	public String getFocusPassword(){
		return getSecurityValue(LOCUS_PASSWORD);
	}
	
	public void setLocusErrorNum(int num){
		putSecurityValue(LOCUS_ERROR_NUM, String.valueOf(num));
	}
	
	/**
	 * Returns "true" when nothing is stored, so the locus password stays required until
	 * setIsNeedLocusPwd(false) has been saved.
	 */
	public String getIsNeedLocusPwd(){
		String locus_need = getSecurityValue(LOCUS_NEED);
		if(StringUtils.isEmpty(locus_need)){
			locus_need = "true";
		}
		return locus_need;
	}
	
	public void setIsNeedLocusPwd(boolean isNeed){
		putSecurityValue(LOCUS_NEED, isNeed?"true":"false");
	}
	
	public void setHideLocus(boolean isNeed){
		putSecurityValue(NEED_HIDE_LOCUS, isNeed?"true":"false");
	}
	
	public boolean isHideLocus(){
		String isHide = getSecurityValue(NEED_HIDE_LOCUS);
		return "true".equals(isHide);
	}
	
	/**
	 * A missing or blank value yields 0; a stored value must parse as an int, or Integer.valueOf
	 * throws NumberFormatException to the caller.
	 */
	public int getLocusErrorNum(){
		int intValue = 0;
		String value = getSecurityValue(LOCUS_ERROR_NUM);
		if(!StringUtils.isBlank(value)){
			intValue = Integer.valueOf(value);
		} 
		return intValue;
	}
	
	/**
	 * Writes the five login fields one by one and drops the return code of each write.
	 */
	public void saveUserLoginInfo(String userId, String empId, String authCode, String lastName, String nickName){
		putSecurityValue(USER_ID, userId);
		putSecurityValue(EMPLOYEEID, empId);
		putSecurityValue(AUTH_CODE, authCode);
		putSecurityValue(LAST_NAME, lastName);
		putSecurityValue(NICK_NAME, nickName);
	}
	
	/**
	 * Marks the device as authorized and records the save time in epoch milliseconds, which
	 * getTokenSaveTime parses back.
	 */
	public void passSecondAuth(String accessToken, String refreshToken){
		putSecurityValue(ACCESS_TOKEN, accessToken);
		putSecurityValue(REFRESH_TOKEN, refreshToken);
		putSecurityValue(DEVICE_AUTHORIZED, "true");
		putSecurityValue(TOKEN_SAVETIME, String.valueOf(System.currentTimeMillis()));
	}
	
	public String getAccessToken(){
		return getSecurityValue(ACCESS_TOKEN);
	}
	
	public String getRefreshToken(){
		return getSecurityValue(REFRESH_TOKEN);
	}
	
	/**
	 * Returns 0 when nothing is stored; a non-numeric value throws from Long.valueOf.
	 */
	public long getTokenSaveTime(){
		String time = getSecurityValue(TOKEN_SAVETIME);
		return StringUtils.isEmpty(time)?0:Long.valueOf(time);
	}
	
	/**
	 * Unlike getLastAuthSecTime, a missing value returns the current time instead of 0, so the
	 * elapsed time measured from it is about zero on first use.
	 */
	public long getLastLocusLoginTime(){
		long lTime = 0l;
		String strValue = getSecurityValue(LAST_LOCUS_LOGINTIME);
		if(!StringUtils.isBlank(strValue)){
			lTime = Long.valueOf(strValue);
		}else{
			lTime = System.currentTimeMillis();
		}
		return lTime;
	}
	
	public String getLastName(){
		return getSecurityValue(LAST_NAME);
	}
	
	public String getNickName(){
		return getSecurityValue(NICK_NAME);
	}
	
	public boolean isDeviceAuthorized(){
		String r = getSecurityValue(DEVICE_AUTHORIZED);
		return "true".equals(r);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setLastLocusLoginTime(){
		putSecurityValue(LAST_LOCUS_LOGINTIME, String.valueOf(System.currentTimeMillis()));
	}
	
	public void setLastAuthSecTime(){
		putSecurityValue(LAST_SECAUTH_TIME, String.valueOf(System.currentTimeMillis()));
	}
	
	public long getLastAuthSecTime(){
		String time = getSecurityValue(LAST_SECAUTH_TIME);
		return StringUtils.isEmpty(time)?0:Long.valueOf(time);
	}
	
	public String getFilterType(){
		String type = getSecurityValue(FILTER_AUTH);
		return type;
	}
	
	/**
	 * Stores the enum constant's name; getFilterType returns that raw string, or null or empty
	 * when unset.
	 */
	public void setFilterType(SDKEnviroment.FilterType filter){
		putSecurityValue(FILTER_AUTH, filter.name());
	}
	
	public int getPBAccountCount(){
		String countStr = getSecurityValue(PB_ACCOUNT_COUNT);
		return StringUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
	}
	
	public void setPBAccountCount(int count){
		putSecurityValue(PB_ACCOUNT_COUNT, String.valueOf(count));
	}
	
	public String getCurrentPBAccount(){
		return getSecurityValue(CURRENT_PB_ACCOUNT);
	}
	
	public void setCurrentPBAccount(String account){
		putSecurityValue(CURRENT_PB_ACCOUNT, account);
	}
	
	/**
	 * Expects Base64 text of the certificate. The encryptor output is Base64-decoded into
	 * ciphertext bytes that overwrite the file for the current user id, and the SSL context is
	 * recreated only after the stream has closed.
	 */
	public void saveP12File(String strP12File)throws IOException{
		IDynamicDataEncryptComponent ddeComp = mSgManager.getDynamicDataEncryptComp();
		String cipherp12File = ddeComp.dynamicEncrypt(strP12File);
		byte[] p12File = Base64.decode(cipherp12File, Base64.DEFAULT);
		
		// The user id must be saved before this call, because it forms the file name.
		String strFileName = getCertFileName();
		File f = new File(strFileName);
		OutputStream os = new FileOutputStream(f);
		try {
			os.write(p12File, 0, p12File.length);
		} finally {
			os.close();
		}
		SDKSSLContextHandler.recreateSSLContext();
	}
	
	/**
	 * Reverses saveP12File: the file bytes are Base64-encoded, decrypted and Base64-decoded into
	 * an in-memory stream. Returns null when the file is absent or any step throws.
	 */
	public InputStream getP12File(){
		InputStream inputStream = null;
		InputStream fileStream = null;
		String strFileName = getCertFileName();
		try {
			File file = new File(strFileName);
			if(file.exists()){
				fileStream = new FileInputStream(file);
				// The buffer size comes from the file length cast to int.
				byte[] buffer = new byte[(int)file.length()];
				fileStream.read(buffer);
				fileStream.close();
				String cipherStrP12 = Base64.encodeToString(buffer, Base64.DEFAULT);
				
				IDynamicDataEncryptComponent ddeComp = mSgManager.getDynamicDataEncryptComp();
				String strP12 = ddeComp.dynamicDecrypt(cipherStrP12);
				byte[] p12File = Base64.decode(strP12, Base64.DEFAULT);
				inputStream = new ByteArrayInputStream(p12File);	    		
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(fileStream != null){
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return inputStream;
	}
	
	/**
	 * Example: with path /data/files and user id 42, the name is /data/files/42.p12; with no saved
	 * id the name becomes null.p12.
	 */
	public String getCertFileName(){
		String userId = getUserId();
		return SDKConsts.strCertFilePath + File.separator + userId + ".p12";
	}
	
	/**
	 * Returns null if the lookup throws SecException, so callers get null rather than an
	 * exception; the four getters that follow use the same pattern with their own entry names.
	 */
	public String getBlowFishKey(){
		String blowFishKey = null;
		try {
			blowFishKey = mSDSComp.getExtraData(BlowFishKey, YW_AUTH_CODE);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return blowFishKey;
	}
	
	public String getMd5Salt(){
		String md5Salt = null;
		try {
			md5Salt = mSDSComp.getExtraData(Md5Salt, YW_AUTH_CODE);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return md5Salt;
	}
	
	public String getAlilangMd5Salt(){
		String alilangMd5Salt = null;
		try {
			alilangMd5Salt = mSDSComp.getExtraData(AlilangMd5Salt, YW_AUTH_CODE);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return alilangMd5Salt;
	}
	
	public String getPartnerId(){
		String partnerId = null;
		try {
			partnerId = mSDSComp.getExtraData(PartnerId, YW_AUTH_CODE);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return partnerId;
	}
	
	public String getAPPCode(){
		String aPPCode = null;
		try {
			aPPCode = mSDSComp.getExtraData(APPCode, YW_AUTH_CODE);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return aPPCode;
	}
	
	/**
	 * Clears the session fields for sign-out but keeps device authorization, the owner flag, both
	 * passwords, TOKEN_SAVETIME and the settings, and leaves the certificate file, unlike
	 * removeAllData.
	 */
	public void removeData(){
		removeSecurityValue(USER_ID);
		removeSecurityValue(EMPLOYEEID);
		removeSecurityValue(LAST_LOCUS_LOGINTIME);
		removeSecurityValue(LOCUS_ERROR_NUM);
		removeSecurityValue(AUTH_CODE);
		removeSecurityValue(ACCESS_TOKEN);
		removeSecurityValue(REFRESH_TOKEN);
		removeSecurityValue(LAST_NAME);
		removeSecurityValue(LAST_SECAUTH_TIME);
		removeSecurityValue(IS_OVERSEAS);
		removeSecurityValue(PB_ACCOUNT_COUNT);
		removeSecurityValue(CURRENT_PB_ACCOUNT);
	}
	
	/**
	 * Clears a wider set of keys and deletes the certificate; DEVICE_ID, TOKEN_SAVETIME,
	 * NICK_NAME, the locus flags and the filter type remain.
	 */
	public void removeAllData(){
		// The certificate is named after the user id, so its file is taken before the id goes.
		File certFile = new File(getCertFileName());
		removeSecurityValue(USER_ID);
		removeSecurityValue(EMPLOYEEID);
		removeSecurityValue(AUTH_CODE);
		removeSecurityValue(ACCESS_TOKEN);
		removeSecurityValue(REFRESH_TOKEN);
		removeSecurityValue(LAST_NAME);
		removeSecurityValue(IS_OWNER_SELF);
		removeSecurityValue(DEVICE_AUTHORIZED);
		removeSecurityValue(P12_PASSWORD);
		removeSecurityValue(LAST_LOCUS_LOGINTIME);
		removeSecurityValue(LAST_SECAUTH_TIME);
		removeSecurityValue(IS_OVERSEAS);
		removeSecurityValue(LOCUS_ERROR_NUM);
		removeSecurityValue(LOCUS_PASSWORD);
		removeSecurityValue(PB_ACCOUNT_COUNT);
		removeSecurityValue(CURRENT_PB_ACCOUNT);
		// The result of delete is ignored, so a file that could not be removed goes unreported.
		if(certFile.exists()){
			certFile.delete();
		}
	}

}
