/*
 * Implements request signing and security body generation on top of the security guard components.
 * init must run first: it records the global environment mode and reads the app key for the given
 * index from a StaticDataStore. It then starts global security initialization, obtains the
 * SecurityGuardManager and the security body component, and starts asynchronous device token
 * setup. Until init succeeds the component fields stay null, and the signing and body methods
 * return null. Each signing method fills a SecurityGuardParamContext with the app key, a request
 * type code and a parameter map, then calls signRequest, returning null on bad input or any thrown
 * error.
 */
package mtopsdk.security;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.client.IInitResultListener;
import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.security.util.SecurityUtils;
import mtopsdk.xstate.XState;

/**
 * ISign接口的实现类: 依赖securityguard模块
 */
public class SecuritySignImpl implements ISign {

	private static final String TAG = "mtopsdk.SecuritySignImpl";
	/**
	 * StaticDataStore
	 */
	private StaticDataStore dataStore = null;
	/**
	 * SecurityGuardManager
	 */
	private SecurityGuardManager sgMgr = null;

	/**
	 * Security body component obtained in init; getSecBodyDataEx returns null while it is null.
	 */
	private ISecurityBodyComponent sbComp = null;
	/**
	 * 当前环境的环境模式
	 */
	private EnvModeEnum envMode = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.security.ISign#init(android.content.Context, int)
	 */
	@Override
	public void init(Context context, int appKeyIndex) {
		// A null context leaves every component field null, so later signing calls return null
		// instead of throwing.
		if (context == null) {
			TBSdkLog.e(TAG, "[init]SecuritySignImpl init.context is null");
		} else {
			try {
				long startTime = System.currentTimeMillis();
				// 记录当前全局环境模式
				this.envMode = SDKConfig.getInstance().getGlobalEnvMode();
				// The same wrapper is used for the data store and for the global native
				// initialization.
				ContextWrapper mContextWrapper = new ContextWrapper(context);
				this.dataStore = new StaticDataStore(mContextWrapper);
				String appKey = dataStore.getAppKey(new DataContext(appKeyIndex, null));
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
					TBSdkLog.d(TAG, "[init]SecuritySignImpl ISign init.set GlobalAppKey=" + appKey);
				}

				// The global app key is set before the asynchronous security initialization
				// starts, and the same key is reused for the body component and the device token.
				GlobalInit.SetGlobalAppKey(appKey);
				GlobalInit.GlobalSecurityInitAsyncSo(mContextWrapper);

				// If any step in this block throws, the catch below only logs it and sgMgr or
				// sbComp may stay null, which the signing methods check for.
				this.sgMgr = SecurityGuardManager.getInstance(context);
				this.sbComp = this.sgMgr.getSecurityBodyComp();
				this.sbComp.initSecurityBody(appKey);

				// Device token setup is asynchronous, so init returns before the token is
				// available.
				initUmidToken(context, appKey);
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
					TBSdkLog.d(TAG, "[init]SecuritySignImpl ISign init succeed.init time=" + (System.currentTimeMillis() - startTime));
				}
			} catch (Throwable e) {
				TBSdkLog.e(TAG, "[init]SecuritySignImpl init securityguard error.---" + e.toString());
			}
		}
	}

	/**
	 * 异步初始化UmidToken，成功后写入XState
	 */
	private void initUmidToken(Context context, String appKey) {
		DeviceSecuritySDK.getInstance(context).initAsync(appKey, 0, null, new IInitResultListener() {
			@Override
			public void onInitFinished(String umidToken, int resultCode) {
				// On result code 200 the token is stored in XState under the key umt; any other
				// code only logs a warning and stores nothing.
				if (resultCode == 200) {
					XState.setValue("umt", umidToken);
				} else {
					TBSdkLog.w(TAG, "[initUmidToken]DeviceSecuritySDK initAsync error,resultCode :" + resultCode);
				}
			}
		});
	}
	
    /**
     * Resolves the app key in order: an explicit appkey on the context wins, otherwise it is read
     * from the data store by the context index; a null context, or a data store not yet created by
     * init, gives null.
     */
    @Override
	public String getAppkey(ISign.SignCtx signCtx){
	    String appKey = null;
		if(signCtx != null){
		    if(signCtx.appkey != null){
		        appKey =signCtx.appkey;
		    }else if (this.dataStore == null) {
		        TBSdkLog.e(TAG, "[getAppkey]StaticDataStore is null,please call ISign init()");
		    }else {
		        DataContext dataContext = new DataContext(signCtx.index, null);
	            appKey = this.dataStore.getAppKey(dataContext);
		    }
		}
        return appKey;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.security.ISign#getMtopApiCommonSign(java.util.HashMap, java.lang.String)
	 */
	@Override
	public String getMtopApiCommonSign(HashMap<String, String> paramsMap, String appKey) {
		String result = null;
		// Returns null when the params or app key are null, when init has not set sgMgr, or when
		// signing throws.
		if (paramsMap == null || appKey == null) {
			TBSdkLog.e(TAG, "[getMtopApiCommonSign] appkey or params is null.appkey=" + appKey);
		} else if (this.sgMgr == null) {
			TBSdkLog.e(TAG, "[getMtopApiCommonSign]SecurityGuardManager is null,please call ISign init()");
		} else {
			try {
				SecurityGuardParamContext requestContext = new SecurityGuardParamContext();
				requestContext.appKey = appKey;
				requestContext.requestType = 1;
				// The caller's map is converted with the app key before signing rather than passed
				// as is.
				requestContext.paramMap = SecurityUtils.convertOriginMap2BaseStrMap(paramsMap, appKey);

				ISecureSignatureComponent ssComponent = this.sgMgr.getSecureSignatureComp();
				result = ssComponent.signRequest(requestContext);
			} catch (Throwable e) {
				TBSdkLog.e(TAG, "[getMtopApiCommonSign] ISecureSignatureComponent signRequest error", e);
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.security.ISign#getMtopApiWBSign(java.util.HashMap, java.lang.String)
	 */
	@Override
	public String getMtopApiWBSign(HashMap<String, String> paramsMap, String appKey) {
		String result = null;
		if (paramsMap == null || appKey == null) {
			TBSdkLog.e(TAG, "[getMtopApiWBSign] appkey or params is null.appkey=" + appKey);
		} else if (this.sgMgr == null) {
			TBSdkLog.e(TAG, "[getMtopApiWBSign]SecurityGuardManager is null,please call ISign init()");
		} else {
			try {
				SecurityGuardParamContext requestContext = new SecurityGuardParamContext();
				requestContext.appKey = appKey;
				requestContext.requestType = 17;

				Map<String, String> paramMap = SecurityUtils.convertOriginMap2BaseStrMap(paramsMap, appKey);
				// envMode was captured in init, so a later change to the global mode does not
				// affect this entry; the entry is skipped if conversion returns null.
				if (paramMap != null && (EnvModeEnum.TEST == this.envMode || EnvModeEnum.TEST_SANDBOX == this.envMode)) {
					paramMap.put("ATLAS", "daily");
				}
				requestContext.paramMap = paramMap;

				ISecureSignatureComponent ssComponent = this.sgMgr.getSecureSignatureComp();
				result = ssComponent.signRequest(requestContext);
			} catch (Throwable e) {
				TBSdkLog.e(TAG, "[getMtopApiWBSign] ISecureSignatureComponent signRequest error", e);
			}
		}
		return result;
	}

	@Deprecated
	@Override
	public String getSecBodyData(String data, String appKey) {
		// Delegates with inputParamType 0.
		return getSecBodyDataEx(data, appKey, 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.security.ISign#getMtopRespSign(java.util.HashMap, java.lang.String)
	 */
	@Override
	public String getMtopRespSign(HashMap<String, String> paramsMap, String appKey) {
		String result = null;
		// Unlike the request signers, a null map or app key returns null without logging.
		if (paramsMap != null && appKey != null) {
			if (this.sgMgr == null) {
				TBSdkLog.e(TAG, "[getMtopRespSign]SecurityGuardManager is null,please call ISign init()");
			} else {
				try {
					SecurityGuardParamContext requestContext = new SecurityGuardParamContext();
					requestContext.appKey = appKey;
					requestContext.requestType = 5;
					// The caller's map is passed without conversion, unlike the request signing
					// methods.
					requestContext.paramMap = paramsMap;
					ISecureSignatureComponent ssComponent = this.sgMgr.getSecureSignatureComp();
					result = ssComponent.signRequest(requestContext);
				} catch (Throwable e) {
					TBSdkLog.e(TAG, "[getMtopRespSign] ISecureSignatureComponent signRequest error", e);
				}
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.security.ISign#getMtopSignApi4(java.util.HashMap, java.lang.String)
	 */
	@Override
	public String getMtopSignApi4(HashMap<String, String> params, String appKey) {
		// Same result as getMtopApiCommonSign, with no separate logic.
		return this.getMtopApiCommonSign(params, appKey);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mtopsdk.security.ISign#getCommonHmacSha1Sign(java.lang.String, java.lang.String)
	 */
	@Override
	public String getCommonHmacSha1Sign(String inputStr, String appKey) {
		String result = null;
		if (inputStr != null && appKey != null) {
			if (this.sgMgr == null) {
				TBSdkLog.e(TAG, "[getCommonHmacSha1Sign]SecurityGuardManager is null,please call ISign init()");
			} else {
				try {
					Map<String, String> paramsMap = new HashMap<String, String>(1);
					// The input string is wrapped in a one-entry map under INPUT and signed with
					// the same request type as getMtopApiCommonSign.
					paramsMap.put("INPUT", inputStr);
					SecurityGuardParamContext requestContext = new SecurityGuardParamContext();
					requestContext.appKey = appKey;
					requestContext.requestType = 1;
					requestContext.paramMap = paramsMap;
					ISecureSignatureComponent ssComponent = this.sgMgr.getSecureSignatureComp();
					result = ssComponent.signRequest(requestContext);
				} catch (Throwable e) {
					TBSdkLog.e(TAG, "[getCommonHmacSha1Sign] ISecureSignatureComponent signRequest error", e);
				}
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc) mtopsdk.security.ISign#getSecBodyDataEx(java.lang.String, java.lang.String, int)
	 */
	@Override
	public String getSecBodyDataEx(String data, String appKey, int inputParamType) {
		String result = null;
		// A blank app key or blank data returns null; a null sbComp, meaning init did not get that
		// far, also returns null without logging.
		if (!StringUtils.isBlank(appKey) && !StringUtils.isBlank(data)) {
			try {
				if (this.sbComp != null) {
					// The body component is re-initialized with the passed app key on every call,
					// not only once in init.
					this.sbComp.initSecurityBody(appKey);
					result = this.sbComp.getSecurityBodyDataEx(data, appKey, inputParamType);
				}
			} catch (Throwable e) {
				TBSdkLog.e(TAG, "[getSecBodyDataEx] ISecurityBodyComponent getSecurityBodyDataEx(String,String,int) error,flag=" + inputParamType, e);
			}
		}
		return result;
	}

}
