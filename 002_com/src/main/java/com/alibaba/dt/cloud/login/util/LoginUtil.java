/*
 * Static helpers that keep the chosen login type in the private "settings" preferences and run a
 * logout that clears it and restarts at a given login screen.
 */
package com.alibaba.dt.cloud.login.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;

public class LoginUtil {

    public static void saveLoginType(String loginType, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginBIConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LoginBIConstants.KEY_CLOUDBI_LOGIN_TYPE, loginType);
        editor.apply();
    }

    /**
     * Returns null when no type was ever saved or after logout, since saving null removes the key.
     */
    public static String getLoginType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginBIConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LoginBIConstants.KEY_CLOUDBI_LOGIN_TYPE, null);
    }

    public static void logout(Context context, Class loginClass) {
        CloudBILoginSDK.logout(context);
        Intent intent = new Intent(context, loginClass);
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so the login screen starts a
        // fresh task that the back button cannot leave.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        LoginUtil.saveLoginType(null, context);
        context.startActivity(intent);
    }

}
