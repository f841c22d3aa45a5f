/*
 * Drives one login attempt and turns its outcome into UI reactions. login() runs the remote call
 * on a background AsyncTask and copies what the server returned into the shared mLoginParam. It
 * then passes the response through loginFilter() and filter(), which log analytics and pick a
 * reaction by actionType: a success callback, a web page, a toast, an alert dialog, or a
 * check-code image reload. The attached activity is the shared state that all UI helpers check for
 * null, so after release() those helpers do nothing and tasks that call checkCancel stop. Results
 * reach the caller through the LoginResultFilter callbacks and through local broadcasts of the
 * failure action.
 */
package com.ali.user.mobile.login.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.filter.LoginFilter;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.ui.UserAccountActivity;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.param.RegistParam;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.utils.DrawableUtil;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LoginBusiness implements LoginFilter, ILoginBusiness {
    protected static final String TAG = "login.LoginBusiness";
    
  /**
   * Receives success, error and check-code callbacks; every use checks it for null, so it may be
   * absent.
   */
  LoginResultFilter              mLoginResultFilter;
  
  /**
   * 激活业务的Activity
   */
  BaseFragmentActivity           mAttachedActivity;
  
  /**
   * Starts as an empty instance so that filter() and the password flows can read it before login()
   * replaces it with the caller's object.
   */
  LoginParam                     mLoginParam         = new LoginParam();
  
  /**
   * check-code url
   */
  String                         mCheckCodeUrl;
  
  Object                         mLock               = new Object();
  
  /**
   * Read by getTBSFrom(): an account containing "@" after its first character is reported as an
   * email registration.
   */
  public String                  registAccount;
  /**
   * Forwarded to onSuccess so the callback can tell a login that follows registration.
   */
  public boolean                 isFromRegist;
  /**
   * Switches the analytics origin from plain login to one of the registration origins.
   */
  public boolean                 utFromRegist;
  /**
   * When greater than zero, filter() reports the milliseconds elapsed since this click time.
   */
  public long                    mClickStartTime;

  /**
   * Static cache shared by all instances; getApiRefer() refreshes it from shared preferences on
   * each call.
   */
  private static String          apiRefer;
  
  /**
   * 构造方法，需要一个Activity和一个结果过滤器
   * 
   * @param activity
   * @param resultFilter
   */
  public LoginBusiness(BaseFragmentActivity activity,
                       LoginResultFilter resultFilter) {
    // 激活的Activity
    this.mAttachedActivity = activity;
    
    // 注册结果过滤器
    this.mLoginResultFilter = resultFilter;
  }
  
  /**
   * After this, checkCancel() reports true, so background tasks that call it cancel themselves,
   * and every UI helper becomes a no-op.
   */
  public void release() {
    this.mAttachedActivity = null;
  }

  @Override
  public void reloadCheckCode() {
    
    // Downloads the check-code image off the main thread and hands the result, which may be null,
    // to onCheckCodeRefresh.
    new AsyncTask<Void, Void, Drawable>() {
      
      @Override
      protected Drawable doInBackground(Void... params) {
        // A released activity cancels the task; a cancelled AsyncTask runs onCancelled instead of
        // onPostExecute, so no refresh callback fires.
        if (checkCancel(this))
          return null;
        
        Drawable cCode = DrawableUtil.getDrawableFromUrl(LoginBusiness.this.mCheckCodeUrl);
        return cCode;
      }

      @Override
      protected void onPostExecute(Drawable checkCode) {
        if (LoginBusiness.this.mLoginResultFilter != null)
          LoginBusiness.this.mLoginResultFilter.onCheckCodeRefresh(checkCode);
      }
    }.execute();
  }

  public String getTBSFrom() {
    String from = UTLoginFromEnum.login.name();
    if (utFromRegist) {

      if ( (!TextUtils.isEmpty(registAccount)) && (TextUtils.indexOf(registAccount, "@")>0)) {
        from = UTLoginFromEnum.emailReg.name();
      } else {
        from = UTLoginFromEnum.mobileReg.name();
      }
    }
    return from;
  }
    
  /**
   * Filter
   * 
   * 如果返回值为true，login 流程中断
   * 
   * H5动作需要Activity帮助触发
   * 
   * @param unifyLoginRes
   */
  @Override
  public boolean filter(MtopMloginServiceLoginResponseData unifyLoginRes) {
    String from = getTBSFrom();
    
    // The click-duration event is sent only when a click time was recorded, so a zero start time
    // never produces a huge elapsed value.
    if (mClickStartTime > 0) {
      TBS.Ext.commitEvent("Page_Login", 65178, "onClick",
                          (System.currentTimeMillis() - mClickStartTime),
                          "", new String[] { "" });
    }
    
    // Analytics failures are caught here so they cannot stop the response from being routed below.
    try {
      Properties props = new Properties();
      if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey()))
        props.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
      props.setProperty("from", from);
      TBS.Ext.commitEventEnd("Event_LoginCost", props);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // 得到登陆的动作类型:SUCCESS,H5,TOAST,ALERT,CHECKCODE
    String actionType = unifyLoginRes.actionType;

    if (Debuggable.isDebug()) 
      AliUserLog.d( TAG, "actionType=" + actionType + ", msg=" + unifyLoginRes.message);

    // A null actionType skips every branch below. At most a toast is shown, then onError fires and
    // true is returned.
    if (actionType != null) {
      // The H5 and CHECKCODE branches read fields from this object.
      LoginReturnData loginData = unifyLoginRes.returnValue;
      // Success is the only path that returns false. login() reads false as "not intercepted", and
      // onError is not called.
      if ("SUCCESS".equals(actionType)) { 

        try {
          UTHitBuilders.UTCustomHitBuilder lHitBuilder = new UTHitBuilders.UTCustomHitBuilder("LoginResult");
          lHitBuilder.setProperty("is_success", "T");
          // The login type chooses which page name and success type the result event uses: one
          // pair for the Alipay account type, another for all other types.
          if (StringUtil.equals(LoginType.ALIPAY_ACCOUNT.getType(), mLoginParam.loginType)) {
            lHitBuilder.setProperty("type", "AlipayLoginSuccess");
            lHitBuilder.setEventPage("Page_Login2");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
          } else {
            lHitBuilder.setProperty("type", "TbLoginSuccess");
            lHitBuilder.setEventPage("Page_Login1");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
          }
        } catch(Exception e) {
          e.printStackTrace();
        }

        // 登陆成功
        AppMonitor.Alarm.commitSuccess("Page_Login", "login");

        if (this.mLoginResultFilter != null)
          this.mLoginResultFilter.onSuccess(unifyLoginRes, isFromRegist);
        return false;
      }
      else {

        // Every non-success action type first records a failed result event carrying the server
        // code, then raises the monitor failure alarm.
        try {
          UTHitBuilders.UTCustomHitBuilder lHitBuilder = new UTHitBuilders.UTCustomHitBuilder("LoginResult");
          lHitBuilder.setProperty("is_success", "F");
          lHitBuilder.setProperty("type", String.valueOf(unifyLoginRes.code));
          lHitBuilder.setEventPage("Page_Login1");
          UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
        } catch(Exception e) {
          e.printStackTrace();
        }

        // 失败需要上报错误码和错误详细
        AppMonitor.Alarm.commitFail( "Page_Login", "login",
                                     String.valueOf(unifyLoginRes.code),
                                     (unifyLoginRes.message == null) ? "" :unifyLoginRes.message );
	    
        // Without an activity or a URL, the web page cannot be opened, so the server message is
        // shown as a toast instead.
        if ("H5".equals(actionType)) { // 需要H5流程处理的
          if (mAttachedActivity == null
            || TextUtils.isEmpty(loginData.h5Url)) {
            toast(unifyLoginRes.message, Toast.LENGTH_SHORT);
          } else {
            String h5Url = loginData.h5Url;

            Intent webIntent = new Intent(this.mAttachedActivity, WebViewActivity.class);
            webIntent.putExtra("UrlKey",h5Url);
            webIntent.putExtra("UrlFromAccount", this.mLoginParam.isFromAccount);
            // The server's display login id wins; otherwise the account the user typed is sent to
            // the web page.
            if (loginData.showLoginId != null) {
              webIntent.putExtra("UrlLoginId", loginData.showLoginId);
            } else {
              webIntent.putExtra("UrlLoginId", this.mLoginParam.loginAccount);
            }
            webIntent.putExtra("UrlLoginType", this.mLoginParam.loginType);

            if (Debuggable.isDebug()) 
              Log.e(TAG, "showLoginId = " + loginData.showLoginId);
              
            webIntent.putExtra("UrlScene", loginData.scene);
            // Started for a result so the attached activity can resume the login when the web flow
            // returns with request code 257.
            this.mAttachedActivity.startActivityForResult(webIntent, 257);
          }
        } else if ("TOAST".equals(actionType)) { //仅仅需要TOAST错误提示的

          /**
           * 密码错误时弹框提供找回密码入口
           */
          if ((this.mAttachedActivity != null)) {
           
            // Both stay null unless the password-error case below matches. The alert then shows
            // only the confirm button, because a null positive text and listener are passed.
            OnClickListener implie = null;
            String tips = null;
            if(unifyLoginRes != null ) {
              try {
                // Offers the find-password button only when the code group is "pwdError" and a
                // login type is set that is not the Alipay account type.
                if ( !TextUtils.isEmpty(unifyLoginRes.codeGroup)
                  && this.mLoginParam != null
                  && !TextUtils.isEmpty(this.mLoginParam.loginType)
                  && (StringUtil.equals("pwdError", unifyLoginRes.codeGroup)
                      && ( !StringUtil.equals(LoginType.ALIPAY_ACCOUNT.getType(), this.mLoginParam.loginType)))) {
                  tips = mAttachedActivity.getResources()
                                          .getString(R.string.alimember_alert_findpwd);
                  implie = new OnClickListener() { // 找回密码的回掉，跳转到忘记密码
                      public void onClick(DialogInterface arg0, int arg1) {
                        UTHitBuilders.UTControlHitBuilder lHitBuilder = 
                        new UTHitBuilders.UTControlHitBuilder("Page_Login1","Page_Login1-Button-Alert-ResetPwd");
                        UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
                        // An account-based login fetches the recovery URL by havana id; otherwise
                        // the generic "foundpassword" H5 URL is fetched.
                        if (!LoginBusiness.this.mLoginParam.isFromAccount) {
                          fetchUrlAndToWebView(mAttachedActivity);
                        }else {
                          fetchAccountFindPWD(mAttachedActivity);
                        }
                        dismissAlertDialog();
                      }
                  };
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            // The find-password text goes in the positive slot and the confirm text in the
            // negative slot, whose listener only closes the dialog.
            alert(
              "",
              unifyLoginRes.message,
              unifyLoginRes.code,
              tips,
              implie,
              mAttachedActivity.getResources()
                               .getString(R.string.find_pwd_confirm),
                               new OnClickListener() { // 确认的回掉，只是dismiss的
                public void onClick(DialogInterface arg0, int arg1) {
                  dismissAlertDialog();
                }
              });
          }
          // TOAST and ALERT both ask the screen to reset its check code, so a stale code is not
          // resubmitted.
          if (this.mLoginResultFilter != null)
            this.mLoginResultFilter.onResetCheckCode();
        } else if ("ALERT".equals(actionType)) { //弹框提示
          if (this.mLoginResultFilter != null) 
            this.mLoginResultFilter.onResetCheckCode();
               
          // Shows a single agree button; the negative text and listener are passed as null.
          if (this.mAttachedActivity != null) 
            alert( "",
                   unifyLoginRes.message,
                   unifyLoginRes.code,
                   mAttachedActivity.getResources().getString(R.string.alimember_alert_agree),
                   new OnClickListener() {
                     public void onClick(DialogInterface arg0, int arg1) {
                       dismissAlertDialog();
                     }
                   }, null, null);
        } else if ("CHECKCODE".equals(actionType)) { //需要校验码验证
          // Storing the id in mLoginParam means the next login() call, even with a null argument,
          // sends it along with the user's answer.
          this.mCheckCodeUrl = loginData.checkCodeUrl;
          this.mLoginParam.checkCodeId = loginData.checkCodeId;
          // The image is fetched only when a URL came back; without one, the screen is told to
          // reset its check code instead.
          if (!TextUtils.isEmpty(this.mCheckCodeUrl)) {
            reloadCheckCode();
            toast(unifyLoginRes.message, Toast.LENGTH_SHORT);
          } else 
            if (this.mLoginResultFilter != null)
              this.mLoginResultFilter.onResetCheckCode();
        } else {
          // Any unrecognised action type falls back to showing the server message.
          toast(unifyLoginRes.message, Toast.LENGTH_SHORT);
        }
      }
    } else {
      // A message made only of whitespace is not shown.
      if (unifyLoginRes.message != null && !"".equals(unifyLoginRes.message.trim()))
        toast(unifyLoginRes.message, Toast.LENGTH_SHORT);
    }
    
    // Every path except SUCCESS reaches here, so onError fires once per failed response and the
    // login is reported as intercepted.
    if (this.mLoginResultFilter != null)
      this.mLoginResultFilter.onError(unifyLoginRes);

    return true;
  }

  /**
   * 登录方法
   */
  @Override
  public void login(final LoginParam loginParam) {
    // A null argument keeps the previous mLoginParam, which lets a retry reuse the stored token,
    // scene and check-code id.
    if(loginParam != null){
      this.mLoginParam = loginParam;    
    }      
    new AsyncTask<Void, Void, MtopMloginServiceLoginResponseData>() {
      @Override
      protected MtopMloginServiceLoginResponseData doInBackground(Void... params) {
        // A released activity ends the task before any network call.
        if (checkCancel(this)) {
          dismissProgress();
          return null;
        }

        MtopMloginServiceLoginResponseData unifyLoginRes = null;
        
        try {
          // The map is created lazily; apiReferer is rewritten on every attempt with the current
          // getApiRefer() value.
          if(mLoginParam.externParams == null){
            mLoginParam.externParams = new HashMap<String,String>();
          }
          mLoginParam.externParams.put("apiReferer", getApiRefer());
          unifyLoginRes = unifyLogin(mLoginParam);
        } catch (RpcException e) {
          // An RPC failure is logged and handed to the exception helper. The task then returns
          // null, which onPostExecute reports as a failure broadcast.
          try {
            Properties props = new Properties();
            props.setProperty("username", mLoginParam.loginAccount);
            props.setProperty("errorCode", String.valueOf(e.getCode()));
            props.setProperty("target", "RPCException");
            if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey()))
              props.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
            props.setProperty("from",getTBSFrom());
            TBS.Ext.commitEvent("Event_LoginFail", props);
          } catch (Exception e2) {
            e2.printStackTrace();
          }
          SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
        
        return unifyLoginRes;
      }

      @Override
      protected void onPostExecute(MtopMloginServiceLoginResponseData unifyLoginRes) {
        try {
          // A null result means the request failed or was skipped, so only the failure broadcast
          // is sent and the filter callbacks are not invoked.
          if (unifyLoginRes == null) {
            sendBroadCast(new Intent("com.ali.user.sdk.login.FAIL"));
            dismissProgress();
          } else {
            // 登陆相关信息
            LoginReturnData loginData = unifyLoginRes.returnValue;
            // Keeping the returned token makes the next unifyLogin() call use token login, and the
            // scene is sent back with it.
            if (loginData != null) {
              mLoginParam.scene = loginData.scene;
              mLoginParam.token = loginData.token;
              mLoginParam.isFromRegister = false;
              mLoginParam.isFoundPassword = false;
              mLoginParam.h5QueryString = null;
              // With no existing map, extMap is adopted as is. Otherwise a fresh map is filled
              // with the extMap entries only, so earlier entries such as apiReferer are dropped
              // until the next attempt re-adds them.
              if (loginData.extMap != null) {
                if (mLoginParam.externParams == null) {
                  mLoginParam.externParams = loginData.extMap;
                } else {
                  mLoginParam.externParams = new HashMap<String, String>();
                  Set<Map.Entry<String, String>> entrys = loginData.extMap.entrySet();
                  for (Map.Entry<String, String> entry:entrys) {
                    mLoginParam.externParams.put(entry.getKey(), entry.getValue());
                  }
                }
              }
            } else {
              // Without return data the session fields are cleared. A null token sends the next
              // attempt through the gateway login instead of token login.
              mLoginParam.scene = null;
              mLoginParam.token = null;
              mLoginParam.isFromRegister = false;
              mLoginParam.h5QueryString = null;
              mLoginParam.externParams = null;
            }
            
            // The activity receives the loginParam argument as the caller passed it, which may be
            // null, not the updated mLoginParam.
            if (mAttachedActivity instanceof UserLoginActivity) {
              ((UserLoginActivity) mAttachedActivity).setLoginParam(loginParam);
            } else if (mAttachedActivity instanceof UserAccountActivity) {
              ((UserAccountActivity) mAttachedActivity).setLoginParam(loginParam);
            }
            
            if (Debuggable.isDebug()) 
              AliUserLog.d(TAG, unifyLoginRes.message);
            
            // loginFilter() returns false only for a SUCCESS action; in that case only
            // notifySuccessPost() runs and the progress dialog stays as it is.
            if (!loginFilter(unifyLoginRes)) {
              notifySuccessPost();
            } else {
              // On an intercepted result, progress is closed, the global login caller is told the
              // login failed, and a local failure broadcast is sent.
              dismissProgress();
              AliUserLogin.mLoginCaller.failLogin();
              Intent intent = new Intent("com.ali.user.sdk.login.FAIL");
              LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext())
                                   .sendBroadcast(intent);
            }
          }
        } catch (RpcException e) {
          // Catches RPC errors raised while the response is handled on the main thread. It logs
          // them, closes progress, broadcasts failure and passes the error to the helper.
          try {
            Properties props = new Properties();
            props.setProperty("username", mLoginParam.loginAccount);
            props.setProperty("errorCode", String.valueOf(e.getCode()));
            if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey()))
              props.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
            props.setProperty("from",getTBSFrom());
            TBS.Ext.commitEvent("Event_LoginFail", props);
          } catch (Exception e2) {
            e2.printStackTrace();
          }
          dismissProgress();
          sendBroadCast(new Intent("com.ali.user.sdk.login.FAIL"));
          SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
      }
    }.execute();
  }

  private void notifySuccessPost() {
  }
  
  /**
   * 检查任务是否被取消, 如果Activity已经不存在了,则Task应该终止
   */
  private boolean checkCancel(AsyncTask<?, ?, ?> task) {
    // Returns true when the activity has been released. cancel(true) also interrupts a running
    // background thread, and any Throwable is swallowed so this check itself never throws.
    boolean killTask = false;
    if (mAttachedActivity == null) { //防止Activity被回收
      killTask = true;
      try {
        if (task != null && !task.isCancelled()) { // 如果没有取消
          task.cancel(true);
        }
      } catch (Throwable e) {
        
      }
    }
    return killTask;
  }

  /**
   * 检查结果封装类,filter->RPCException
   * 
   * @param unifyLoginRes
   * @return 是否中断登录流程; 接口返回null时为true
   */
  private boolean loginFilter(MtopMloginServiceLoginResponseData unifyLoginRes) {
    // A null response counts as intercepted and is reported as a generic login exception, but only
    // while an activity exists to supply the message.
    boolean intercepted = false;

    if (unifyLoginRes == null) {
      intercepted = true;
      if (mAttachedActivity != null) {
        SDKExceptionHelper.getInstance().rpcExceptionHandler(new RpcException(
            this.mAttachedActivity.getResources().getString(R.string.aliuser_login_exception)));
      }
    } else {
      intercepted = filter(unifyLoginRes);
    }
    
    return intercepted;
  }

  @Override
  public void toForgetPassword(Context context) {
    // The progress shown here is closed by the finally block in fetchUrlAndToWebView's
    // onPostExecute.
    showProgress("");
    fetchUrlAndToWebView(context);
  }

  public void fetchAccountFindPWD(final Context context) {

    // Looks up the recovery URL by the account's havana id and device token key. Any exception
    // leaves the result null, so nothing is shown.
    new AsyncTask<Void, Void, MtopFoundPasswordResponseData>() {
      @Override
      protected MtopFoundPasswordResponseData doInBackground(Void... arg0) {

        MtopFoundPasswordResponseData h5UrlRes = null;
        try {
          h5UrlRes = UrlFetchServiceImpl.getInstance()
                                        .foundPassword(mLoginParam.havanaId,
                                                       mLoginParam.deviceTokenKey);
        } catch (Exception e) {
          e.printStackTrace();
        }

        return h5UrlRes;
      }

      protected void onPostExecute(MtopFoundPasswordResponseData h5UrlRes) {
        // Needs both a response and a live activity. When the response has no URL, the server
        // message is shown as a toast instead.
        if (h5UrlRes != null && mAttachedActivity != null) {
          if (h5UrlRes.passwordFindUrl != null) {
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("UrlKey", h5UrlRes.passwordFindUrl);
            intent.putExtra("UrlFromAccount", true);
            intent.putExtra("UrlScene", "1014");
            mAttachedActivity.startActivity(intent);
          } else {
            toast(h5UrlRes.message, Toast.LENGTH_SHORT);
          }
        }
      }
    }.execute();
  }

  public void fetchUrlAndToWebView(final Context context) {

    // Asks the URL service for the "foundpassword" H5 page. RPC errors go to the exception helper
    // and leave the result null, so nothing opens.
    new AsyncTask<Void, Void, MtopAccountCenterUrlResponseData>() {
      @Override
      protected MtopAccountCenterUrlResponseData doInBackground(Void... params) {
 
        MtopAccountCenterUrlResponseData h5UrlRes = null;
        try {
          
          // The check runs before the network call, so a released activity costs no request.
          if (checkCancel(this)) {
            return null;
          }
          
          h5UrlRes = UrlFetchServiceImpl.getInstance().foundH5urls("foundpassword");
        } catch (RpcException e) {
          SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }

        return h5UrlRes;
      }

      protected void onPostExecute(MtopAccountCenterUrlResponseData h5UrlRes) {
        
        try {
          if (h5UrlRes != null) {
            if (h5UrlRes.h5Url != null) {
              
              // 定向 context, 按照这里取contex的优先级, context > dataProvider.getApplication()
              Context c = (context == null) ? DataProviderFactory.getApplicationContext() : context;
              Intent intent = new Intent(c, WebViewActivity.class);
              
              // 非Activity的context需要新任务栈
              if(!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              }
              
              intent.putExtra("UrlFromAccount", mLoginParam.isFromAccount);
              intent.putExtra("UrlKey", h5UrlRes.h5Url);
              c.startActivity(intent);
            } else {
              // A response without a URL shows the service's error message.
              toast(h5UrlRes.errorMesssage, Toast.LENGTH_SHORT);
            }
          }
        } catch (Exception e) {
          SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        } finally {
          // Runs whether a page opened, a message was shown or an exception occurred, so the
          // progress started by toForgetPassword is always closed once this callback runs.
          dismissProgress();
        }
      }
    }.execute();
  }
    
  /**
   * 调用统一登陆接口, 有token时走token登录
   * 
   * @param loginParam
   * @return
   */
  protected MtopMloginServiceLoginResponseData unifyLogin(LoginParam loginParam) {
    // A token from an earlier response selects token login; without one, the gateway login is
    // used.
    if (loginParam.token != null) {
      return UserLoginServiceImpl.getInstance().loginByToken(loginParam);
    } else {
      return UserLoginServiceImpl.getInstance().unifyLoginWithTaobaoGW(loginParam);
    }
  }
  
  @Override
  public void toRegist(Context context, RegistParam registParam) {
    // Works without a caller context by falling back to the application context. Starting an
    // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if(context == null) {
      context = DataProviderFactory.getApplicationContext();
    }
    
    Intent intent = new Intent(context, AliUserRegisterActivity.class);
    if(!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // The registration parameters are attached only when given; otherwise the register screen
    // opens without them.
    if(registParam != null) {
      intent.putExtra("registParam", registParam);
    }
    context.startActivity(intent);
  }
  
  /**
   * Sends through LocalBroadcastManager, so only receivers in this app process see it. The debug
   * log prints the "currentStep" extra, which the failure intents built in this class do not set.
   */
  protected void sendBroadCast(Intent intent) {
    boolean sendResult = LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext())
                                              .sendBroadcast(intent);
    if (Debuggable.isDebug()) 
      AliUserLog.d(TAG, "send BIZ_NOTIFY_LOGIN:step=" + intent.getStringExtra("currentStep") + ",sendResult=" + sendResult);
    
  }
  
  /**
   * Toasts and dialogs go through the attached activity, so after release() these helpers silently
   * do nothing.
   */
  protected void toast(String msg, int period) {
    if (mAttachedActivity != null) 
      mAttachedActivity.toast(msg, period);
  }
  
  protected void dismissPopup() {
    if (this.mAttachedActivity != null) 
      this.mAttachedActivity.dismissAlertDialog();
  }
  
  protected void showProgress(String msg) {
    if (this.mAttachedActivity != null) 
      this.mAttachedActivity.showProgress(msg);
  }
  
  protected void dismissProgress() {  
    if (this.mAttachedActivity != null) 
      this.mAttachedActivity.dismissProgressDialog();

  }
  
  /**
   * dismiss Alertdialog的接口
   */
  protected void dismissAlertDialog() {
    if (mAttachedActivity != null) 
      mAttachedActivity.dismissAlertDialog();
  }
  
  /**
   * Forwards every argument except code to the activity's alert; null button texts and listeners
   * are passed through unchanged.
   */
  protected void alert( String title, 
                        String msg, 
                        int code, 
                        String positiveText,
                        OnClickListener okListener, 
                        String negativeText,
                        OnClickListener cancelListener) {
    if (mAttachedActivity != null)
      mAttachedActivity.alert( title, 
          					   msg, 
                               positiveText, 
                               okListener, 
                               negativeText, 
                               cancelListener );
  }
  
  /**
   * Starts from the cached value, or "No Event Trace" when that is empty. It then lets the
   * "eventTrace" preference override it. Example: with no such preference stored, the first call
   * returns "No Event Trace". MODE_MULTI_PROCESS makes the read see values written by other
   * processes.
   */
  public static String getApiRefer() {
    apiRefer = TextUtils.isEmpty(apiRefer)? "No Event Trace":apiRefer;
    if(DataProviderFactory.getApplicationContext() != null )
      apiRefer = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS).getString("eventTrace", apiRefer);
    return apiRefer;
  }
}
