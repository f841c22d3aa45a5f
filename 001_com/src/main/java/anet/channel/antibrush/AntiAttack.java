/*
 * Runs one captcha-style check flow at a time after the server sends a challenge redirect.
 * handleAntiAttack takes an atomic flag and stores the listener. startAntiAttack then, on a
 * background executor, fetches the redirect URL, builds a CheckCodeDO from the response headers
 * and starts an in-package activity with it, while a 60-second timeout is scheduled. The public
 * methods parseCheckCodeImageData and parseCheckCodeValidateResult download the check image and
 * submit an answer. notifyResult is the common exit: it cancels the timeout, calls and clears the
 * listener, and releases the flag. The three static fields isAntiAttacking, antiAttackListener and
 * mTimeoutTask are the state these methods share.
 */
package anet.channel.antibrush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.Session;
import anet.channel.entity.ConnInfo;
import anet.channel.session.HttpSession;
import anet.channel.util.ALog;
import anet.channel.util.HttpUtil;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handle of antiAttack
 */
public class AntiAttack {

    public static final int ANTI_ATTACK_CODE = 419;
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String EXT_LOCATION = "x-location-ext";
    public static final String Location = "Location";
    /**
     * The intent action for the check activity; sendAntiBrushIntent pairs it with setPackage so
     * only an activity in this app's own package can receive it.
     */
    public static final String ANTI_ATTACK_ACTIVITY_ACTION = "mtopsdk.mtop.antiattack.checkcode.validate.activity_action";
    public static final String ANTI_ATTACK_FROM_AWCN = "fromawcn";
    public static final String SUCCESS = "success";
    public static final String CHECK_CODE_DOMAIN_KEY = "checkcode";
    public static final int SC_OK = 200;
    /**
     * Admits one flow at a time: handleAntiAttack sets it with compareAndSet and only notifyResult
     * clears it, so until a result or the timeout arrives every new request is refused.
     */
    private static AtomicBoolean isAntiAttacking = new AtomicBoolean(false);
    /**
     * Written in handleAntiAttack, then read and cleared under the class lock in notifyResult, so
     * each registered listener gets at most one result.
     */
    private static volatile AntiAttackListener antiAttackListener = null;
    /**
     * Set by startAntiAttack. Cancelled and cleared when a result is notified.
     */
    private static ScheduledFuture<?> mTimeoutTask;

    /**
     * listener of antiAttack
     */
    public interface AntiAttackListener {
        /**
         * onAntiAttackResult
         * @param isSuccess success or fail
         * @param clientCookie new session cookie
         */
        void onAntiAttackResult(boolean isSuccess, String clientCookie);
    }

    /**
     * handle antiAttack request
     * @param locationUrl location redirect
     * @param listener listener of antiAttack
     * @return whether handling was started
     */
    public static boolean handleAntiAttack(String locationUrl, AntiAttackListener listener) {
        // Returns true only for a non-empty URL, a non-null listener and no flow in progress; the
        // compareAndSet comes last in the condition, so bad arguments never take the flag.
        boolean result = false;
        if (!TextUtils.isEmpty(locationUrl) && null != listener
            && isAntiAttacking.compareAndSet(false, true)) {
            // Stored before the flow starts so that notifyResult, called by the timeout or by
            // validation, finds the listener to report to.
            antiAttackListener = listener;
            startAntiAttack(locationUrl);
            result = true;
        }
        return result;
    }

    /**
     * is antiAttack handling
     * @return handle antiAttack or not
     */
    public static boolean isAntiAttackHandling() {
        return isAntiAttacking.get();
    }

    /**
     * request checkdo, start antiAttack activity and schedule the timeout
     * @param locationUrl location
     */
    private static void startAntiAttack(final String locationUrl) {
        // The fetch runs off the caller's thread because syncGetCheckCodeDO blocks on an HTTP
        // request; errors here are only logged, so a failed fetch ends the flow only when the
        // timeout fires.
        ThreadPoolExecutorFactory.getSendScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = GlobalAppRuntimeInfo.getContext();
                    // With no app context nothing is fetched or launched, and the flow ends
                    // through the timeout.
                    if (null != context) {
                        CheckCodeDO checkCodeDO = syncGetCheckCodeDO(locationUrl);
                        sendAntiBrushIntent(checkCodeDO);
                    }
                } catch (Throwable e) {
                    ALog.e("start anti attack failed", null, e);
                }
            }
        });
        // Uses a different executor from the fetch, so the 60000 ms countdown starts at once
        // rather than after the fetch; when it fires it reports failure with a null cookie.
        mTimeoutTask = ThreadPoolExecutorFactory.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                ALog.e("anti attack timeout", null);
                notifyResult(false, null);
            }
        }, 60000, TimeUnit.MILLISECONDS);
    }

    /**
     * notify result to outer
     * @param bizSuccess biz is success
     * @param cookie session
     */
    private static synchronized void notifyResult(boolean bizSuccess, String cookie) {
        // cancel(false) does not interrupt a timeout task that is already running; clearing the
        // field means a later call in the same flow has nothing to cancel.
        if(null != mTimeoutTask) {
            mTimeoutTask.cancel(false);
            mTimeoutTask = null;
        }
        // The null check makes repeat calls harmless: after the first result the listener is gone,
        // and later calls only reset the flag. The callback runs while the class lock is held, so
        // a slow listener delays other notifyResult calls.
        if(null != antiAttackListener) {
            antiAttackListener.onAntiAttackResult(bizSuccess, cookie);
            antiAttackListener = null;
        }
        // Released last, after the callback, so handleAntiAttack cannot start a new flow and
        // replace antiAttackListener while the old listener is still being called.
        isAntiAttacking.compareAndSet(true, false);
    }

    /**
     * request checkCodeDO synchronize
     * @param locationUrl locationUrl
     * @return checkCodeDO
     */
    private static CheckCodeDO syncGetCheckCodeDO(String locationUrl) {
        // Returns null for an empty URL, a null result, a non-200 status or any thrown error; on a
        // 200 reply only the headers are used to build the CheckCodeDO, and the body is ignored.
        CheckCodeDO checkCodeDO = null;
        if(TextUtils.isEmpty(locationUrl)) {
            ALog.e("get getCheckCodeDO param error", null);
        } else {
            try {
                // A new HttpSession with a ConnInfo of all nulls is built for this one request;
                // the image download and the validation build their own sessions the same way.
                HttpSession session = new HttpSession(GlobalAppRuntimeInfo
                    .getContext(), new ConnInfo(null, null, null));
                URL url = new URL(locationUrl);
                HttpUtil.HttpResult httpResult = session.syncRequest(url, Session.Method.GET, null
                    , null);
                if(null != httpResult) {
                    if(SC_OK == httpResult.httpCode) {
                        checkCodeDO = parseCheckCodeResponseHeaders(httpResult.header);
                    }
                }
            } catch (Throwable e) {
                ALog.e("get getCheckCodeDO error", null, e);
            }
        }
        return checkCodeDO;
    }

    /**
     * start anti attack activity
     * @param checkCodeDO checkCodeDO
     */
    private static void sendAntiBrushIntent(CheckCodeDO checkCodeDO) {
        // Nothing is launched unless the descriptor exists and isValid() accepts it; otherwise the
        // flow waits for the timeout to report failure.
        if(null != checkCodeDO && checkCodeDO.isValid()) {
            Intent antiBrushIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CHECK_CODE_DOMAIN_KEY, checkCodeDO);
            bundle.putBoolean(ANTI_ATTACK_FROM_AWCN, true);
            antiBrushIntent.putExtras(bundle);
            antiBrushIntent.setAction(ANTI_ATTACK_ACTIVITY_ACTION);
            // setPackage limits the target to this app's package; FLAG_ACTIVITY_NEW_TASK is
            // required because the activity is started from an application context, not from an
            // activity.
            antiBrushIntent.setPackage(GlobalAppRuntimeInfo.getContext().getPackageName());
            antiBrushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ALog.e("DefaultAntiBrushListener", null, "checkDO", checkCodeDO.toString());
            GlobalAppRuntimeInfo.getContext().startActivity(antiBrushIntent);
        } else {
            ALog.e("handleAntiBrush fail checkCodeDO null or invalid", null);
        }
    }

    /**
     * build checkCodeDO from request response headers
     * @param headerMap response headers
     * @return checkCodeDO
     */
    private static CheckCodeDO parseCheckCodeResponseHeaders(Map<String, List<String>> headerMap) {
        // A null map gives null, but any non-null map, even one without the expected headers,
        // yields a CheckCodeDO; whether it is usable is decided later by isValid().
        CheckCodeDO checkCodeDO = null;
        if(null == headerMap) {
            checkCodeDO = null;
        } else {
            checkCodeDO = new CheckCodeDO();
            checkCodeDO.imageUrl = HttpUtil.getSingleHeaderFieldByKey(headerMap, "image");

            checkCodeDO.checkPath = HttpUtil.getSingleHeaderFieldByKey(headerMap, "check");

            Map<String, String> checkParams = new HashMap<>();

            // Adds one entry per CheckCodeFieldEnum value, using the field name both as the
            // response header to read and as the query parameter name that buildValidateUrlStr
            // later writes.
            for (CheckCodeDO.CheckCodeFieldEnum fieldEnum : CheckCodeDO.CheckCodeFieldEnum.values()) {
                checkParams.put(fieldEnum.getField(), HttpUtil.getSingleHeaderFieldByKey(headerMap, fieldEnum.getField()));
            }

            checkCodeDO.checkParams = checkParams;
        }
        return checkCodeDO;
    }

    /**
     * download checkCode image data
     * @param imageUrl imageUrl
     * @return image data
     */
    public static byte[] parseCheckCodeImageData(String imageUrl) {
        // Returns the raw response body for a 200 reply and null otherwise; it does not touch the
        // flow state, so a failed download leaves the flow open.
        byte[] data = null;
        if(TextUtils.isEmpty(imageUrl)) {
            ALog.e("parseCheckCodeImageData url null", null);
        } else {
            try {
                HttpSession session = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(null, null, null));
                URL url = new URL(imageUrl);
                HttpUtil.HttpResult httpResult = session.syncRequest(url, Session.Method.GET, null, null);
                if(null != httpResult && SC_OK == httpResult.httpCode) {
                    data = httpResult.out;
                } else {
                    ALog.e("parseCheckCodeImageData get data fail", null, "code", httpResult.httpCode);
                }
            } catch (Throwable e) {
                ALog.e("get getCheckCodeDO error", null, e);
            }
        }
        return data;
    }

    /**
     * send checkCode result to server
     * @param checkCodeNumber checkCodeNumber
     * @param checkCodeDO checkCodeDO
     * @return is success
     */
    public static boolean parseCheckCodeValidateResult(String checkCodeNumber, CheckCodeDO checkCodeDO ) {
        // Sends the user's answer and ends the flow. Every path except a thrown exception calls
        // notifyResult, so after an exception the flow stays open until the timeout.
        boolean success = false;

        if(TextUtils.isEmpty(checkCodeNumber) || checkCodeDO == null || !checkCodeDO.isValid()) {
            ALog.e("parseCheckCodeValidateResult param error", null);
            notifyResult(success, null);
            return success;
        }
        // Writes the answer under "code" into the caller's own checkParams map, so the passed
        // CheckCodeDO is changed and a second call replaces the previous answer.
        checkCodeDO.checkParams.put("code", checkCodeNumber);
        String urlStr = buildValidateUrlStr(checkCodeDO.checkPath, checkCodeDO.checkParams);

        // buildValidateUrlStr returns an empty string when checkPath is empty, and that case is
        // reported here as a failure.
        if(TextUtils.isEmpty(urlStr)){
            ALog.e("parseCheckCodeValidateResult url null", null);
            notifyResult(success, null);
            return success;
        }
        try {
            HttpSession session = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(null, null, null));
            URL url = new URL(urlStr);
            HttpUtil.HttpResult httpResult = session.syncRequest(url, Session.Method.GET, null, null);

            // Success needs a 200 reply whose "success" header is exactly "true"; any other value,
            // including a different case, is reported as failure.
            if(null != httpResult && SC_OK == httpResult.httpCode) {
                String isSuccessStr = HttpUtil.getSingleHeaderFieldByKey(httpResult.header, SUCCESS);
                if("true".equals(isSuccessStr)){
                    success = true;
                    String clientCookie = HttpUtil.getSingleHeaderFieldByKey(httpResult.header, SET_COOKIE);
                    // The listener gets the cookie only when validation succeeded and a non-empty
                    // Set-Cookie came back; otherwise it is told of failure.
                    if(!TextUtils.isEmpty(clientCookie)) {
                        // hand the new cookie to the listener
                        notifyResult(success, clientCookie);
                    } else {
                        notifyResult(false, null);
                    }
                } else {
                    notifyResult(false, null);
                }
                ALog.e("parseCheckCodeValidateResult", null, "ret", success);
            } else {
                notifyResult(false, null);
                ALog.e("parseCheckCodeValidateResult fail.", null,"result",httpResult.httpCode);
            }
        } catch (Throwable e) {
            ALog.e("get getCheckCodeDO error", null, e);
        }
        return success;
    }

    /**
     * build request check url from checkPath and params
     * @param checkPath checkPath
     * @param checkParams checkParams
     * @return check Url
     */
    private static String buildValidateUrlStr(String checkPath, Map<String, String> checkParams) {

        StringBuilder builder = new StringBuilder();
        try {
            if(TextUtils.isEmpty(checkPath)) {
                return "";
            }
            if(!checkPath.startsWith("http://") && !checkPath.startsWith("https://")) {
                builder.append("http://");
            }
            builder.append(checkPath);
            if(null != checkParams) {
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<Map.Entry<String, String>> iter = checkParams.entrySet().iterator();
                while(iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    // Entries with an empty key are skipped; keys and values are form-encoded as
                    // UTF-8, so for example a space becomes '+'.
                    if(!TextUtils.isEmpty(entry.getKey())) {
                        String key = URLEncoder.encode(entry.getKey(), "utf-8");
                        String value = URLEncoder.encode(entry.getValue(), "utf-8");
                        stringBuilder.append(key).append("=").append(value);
                        if(iter.hasNext()) {
                            stringBuilder.append("&");
                        }
                    }
                }
                if(!TextUtils.isEmpty(stringBuilder.toString())) {
                    if(checkPath.indexOf("?") == -1) {
                        builder.append("?").append(stringBuilder);
                    } else {
                        builder.append("&").append(stringBuilder);
                    }
                }
            }
        } catch (Throwable e) {
            ALog.e("buildValidateUrlStr build full urlStr error", null, e);
        }
        return builder.toString();
    }
}
