/*
 * Static helpers for timestamp formatting, reflective service disabling, lenient int/string
 * conversion and quiet closing of streams.
 */
package com.taobao.accs.utl;

import android.content.Context;

import com.taobao.accs.update.ACCSClassLoader;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    private static final String TAG = "Utility";

    public static String formatTime(long time) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe; output
        // uses the default time zone with millisecond precision.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); //初始化Formatter的转换格式。
        String hms = formatter.format(new Date(time));
        return hms;
    }

    /**
     * Loads UtilityImpl through the ACCSClassLoader and invokes its static
     * disableService(Context); a null receiver suits a static method, and any failure is only
     * printed.
     */
    public static void disableService(Context context) {
        try {
            Class<?> cls = ACCSClassLoader.getInstance().getClassLoader(context).loadClass("com.taobao.accs.utl.UtilityImpl");
            Method method = cls.getMethod("disableService", Context.class);
            method.invoke(null, context);
                
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String int2String(int value) {
      String retStr = null;
      try {
          retStr = String.valueOf(value);
      } catch (Exception e) {
          ALog.e(TAG, "int2String", e);
      }
      return retStr;
    }
       
    /**
     * Returns 0 when parsing fails, for example for null, "" or "12a", and logs the error.
     */
    public static int String2Int(String value) {
      int retInt = 0;
      try {
          retInt = Integer.valueOf(value);
      } catch (Exception e) {
          ALog.e(TAG, "String2Int", e);
      } 
      return retInt;
    }
      
    /**
     * Null is ignored and IOException from close is swallowed, so callers can use it in finally
     * blocks.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
