/*
 * Signs request strings by calling a security SDK's signRequest method through reflection, using
 * the appkey and authcode given to the constructor. On its first call, getSign runs
 * _initSecurityCheck once, which caches the SDK manager, the signature component, the
 * param-context class with its appKey, paramMap and requestType fields, the sign method and a
 * request type index. getSign then fills a fresh param context with the appkey, the input under
 * "INPUT" and that index, and invokes the sign method with the authcode. Setup failures are only
 * logged, so without the SDK getSign returns null instead of throwing.
 */
package com.ut.mini.core.sign;

import android.content.Context;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.utils.Logger;
import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class UTSecurityThridRequestAuthentication implements IUTRequestAuthentication {
	private static final String TAG = "UTSecurityThridRequestAuthentication";
	/**
	 * A null appkey makes getSign return null before any signing is tried.
	 */
	private String mAppkey = null;
	private Object s_securityGuardManagerObj = null;
	private Object s_secureSignatureCompObj = null;
	private Class<?> s_securityGuardParamContextClz = null;
	private Field s_securityGuardParamContext_appKey = null;
	private Field s_securityGuardParamContext_paramMap = null;
	private Field s_securityGuardParamContext_requestType = null;
	private Method s_signRequestMethod = null;
	private String authcode;
	/**
	 * This value goes into the param context's requestType and stays 1 unless setup picks 12.
	 */
	private int s_secureIndex = 1;

	public UTSecurityThridRequestAuthentication(String aAppkey, String authcode) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		mAppkey = aAppkey;
		this.authcode = authcode;
	}

	@Override
	public String getAppkey() {
		return mAppkey;
	}
	
	public String getAuthcode(){
		return this.authcode;
	}

	/**
	 * The field is volatile so that getSign's unlocked check sees the flag set under the lock; it
	 * is set even when setup fails, so lookups are not retried.
	 */
	private volatile boolean mBInitSecurityCheck = false;

	// The security guard SDK is resolved through reflection so that it stays optional at runtime.
	private synchronized void _initSecurityCheck() {
		// A thread that waited on the lock while another finished setup returns here.
		if (mBInitSecurityCheck)
			return;
		Class<?> s_securityGuardManagerClz = null;
		try {
			s_securityGuardManagerClz = Class
					.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
			Method lgetInstanceMethod = s_securityGuardManagerClz.getMethod("getInstance",Context.class);
			s_securityGuardManagerObj = lgetInstanceMethod.invoke(null, Variables.getInstance().getContext());
			Method lgetSecureSignatureComp = s_securityGuardManagerClz.getMethod("getSecureSignatureComp");
			s_secureSignatureCompObj = lgetSecureSignatureComp.invoke(s_securityGuardManagerObj);
		} catch (Throwable e) {
			Logger.w(TAG, "initSecurityCheck", e);
		}
		// If the manager class loads but getInstance throws, the context fields still resolve
		// while the manager object stays null, and getSign's null check then blocks signing.
		if (s_securityGuardManagerClz != null) {
			try {
				s_securityGuardParamContextClz = Class
						.forName("com.alibaba.wireless.security.open.SecurityGuardParamContext");
				s_securityGuardParamContext_appKey = s_securityGuardParamContextClz
						.getDeclaredField("appKey");
				s_securityGuardParamContext_paramMap = s_securityGuardParamContextClz
						.getDeclaredField("paramMap");
				s_securityGuardParamContext_requestType = s_securityGuardParamContextClz
						.getDeclaredField("requestType");

				// The third-party flag is the isOpen result when that method exists; otherwise it
				// is true only when the body component interface cannot be loaded.
				boolean lisThirdParty = false;
				Method lisOpenMethod = null;
				try {
					lisOpenMethod = s_securityGuardManagerClz.getMethod("isOpen");
				} catch (Throwable e) {
					Logger.w(TAG, "initSecurityCheck", e);
				}
				if(lisOpenMethod!=null){
					lisThirdParty = (Boolean) lisOpenMethod.invoke(s_securityGuardManagerObj);
				}else{
					Class<?> lBodyCompClz = null;
					try{
						lBodyCompClz = Class.forName("com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent");
					}catch (Throwable e) {
						Logger.w(TAG, "initSecurityCheck", e);
					}
					if(lBodyCompClz==null){
						lisThirdParty=true;
					}
				}
				// For example, isOpen returning true gives 1, and no isOpen method with the body
				// component present gives 12.
				s_secureIndex = lisThirdParty ? 1 : 12;
				// The sign method is assigned last, so any exception earlier in this block leaves
				// it null and disables signing.
				Class<?> lsignCompClz = Class.forName("com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent");
				s_signRequestMethod = lsignCompClz.getMethod("signRequest",s_securityGuardParamContextClz,String.class);
			} catch (Throwable e) {
				Logger.w(TAG, "initSecurityCheck", e);
			}
		}
		mBInitSecurityCheck = true;
	}

	@Override
	public String getSign(String toBeSignedStr) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// This unlocked check skips the synchronized call once setup has finished.
		if (mBInitSecurityCheck == false) {
			_initSecurityCheck();
		}
		if (this.mAppkey == null) {
			Logger.d(TAG, "There is no appkey,please check it!");
			return null;
		}

		if (toBeSignedStr == null) {
			return null;
		}
		String lsigStr = null;
		// Signing needs all seven cached pieces; if one is null, the method falls through to a
		// warning and returns null.
		if (s_securityGuardManagerObj != null
				&& s_securityGuardParamContextClz != null
				&& s_securityGuardParamContext_appKey != null
				&& s_securityGuardParamContext_paramMap != null
				&& s_securityGuardParamContext_requestType != null
				&& s_signRequestMethod != null  &&   s_secureSignatureCompObj!=null) {
			try {
				Object lsecurityGuardParamContext = s_securityGuardParamContextClz
						.newInstance();
				s_securityGuardParamContext_appKey.set(
						lsecurityGuardParamContext, this.mAppkey);
				// The map is read from the new instance rather than created here, so a null map
				// throws an exception that is caught below.
				Map<String,String> paramMap = (Map<String,String>)s_securityGuardParamContext_paramMap.get(lsecurityGuardParamContext);
				paramMap.put("INPUT", toBeSignedStr);
				s_securityGuardParamContext_requestType.set(
						lsecurityGuardParamContext, s_secureIndex);

				lsigStr = (String) s_signRequestMethod.invoke(s_secureSignatureCompObj, lsecurityGuardParamContext,authcode);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(null, e);
			}

		} else {
			Logger.w("UTSecurityThridRequestAuthentication.getSign",
						"s_securityGuardManagerObj",s_securityGuardManagerObj,
						"s_securityGuardParamContextClz",s_securityGuardParamContextClz,
						"s_securityGuardParamContext_appKey",s_securityGuardParamContext_appKey,
						"s_securityGuardParamContext_paramMap",s_securityGuardParamContext_paramMap,
						"s_securityGuardParamContext_requestType",s_securityGuardParamContext_requestType,
						"s_signRequestMethod",s_signRequestMethod);
		}
		// The result is null when setup, input or reflection failed.
		return lsigStr;
	}

}
