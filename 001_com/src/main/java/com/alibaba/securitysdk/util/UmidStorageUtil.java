/*
 * Keeps a device identifier (umid) encrypted with AES, in two places: the system settings table
 * and a hidden file on external storage. writeUmid gets or creates a hex-encoded key in system
 * settings, encrypts the trimmed value, and writes the ciphertext and time to settings. It then
 * best-effort writes a "key@ciphertext" copy to the file. readUmid tries settings first and falls
 * back to the file only when no plain value came out. Both settings paths need WRITE_SETTINGS to
 * be granted; without it, only the file route can yield a value.
 */
package com.alibaba.securitysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.securitysdk.db.SDKDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UMID存储工具集类
 */
public class UmidStorageUtil {

    private static final String UUID_KEY = "daxbeffGk";//umid存储的key
    private static final String UMID_GENERATE_TIME = "cdbmxOct";//umid生成的时间
    private static final String GENERATE_ENCRY_KEY = "deaxbdfx";//加密umid的key

    /**
     * 读取umid
     *
     * @param context
     * @return
     */
    public static String readUmid(Context context) {
        // Stays null when context is null or neither store gives a non-empty decrypted value.
        String strReturn = null;
        if (context != null) {
            UmidStoreResult aesUmidResult = isExistVaildUmid(context);
            if (aesUmidResult.isSuccess) {
                strReturn = aesUmidResult.umid;
            }
        }
        return strReturn;
    }

    /**
     * Splits off the segment before the first "/", makes it under mkdir, then recurses on the
     * rest. A last segment with no trailing "/" is never created, so for a file path only its
     * parent folders are made. The return value reflects the first segment only, since recursive
     * results are ignored; a path with no "/" returns false.
     */
    private static boolean createFilePath(File mkdir,String dirPath){
        boolean result = false;
        int index = dirPath.indexOf("/");
        if(index != -1){
            // A leading slash is dropped so that "/a/b/c" is handled as "a/b/c", giving "a" as the
            // first segment.
            if(index == 0){
                dirPath = dirPath.substring(index + 1 , dirPath.length());
                index = dirPath.indexOf("/");
            }
            String dPath = dirPath.substring(0 , index);
            File newDir = null;
            if(mkdir == null){
                newDir = new File(dPath);
            }   else{
                newDir = new File(mkdir.getPath() + "/" + dPath);
            }
            if(newDir.exists()){
                // Recurses only while text remains after the slash; for "a/" nothing follows and
                // the recursion stops.
                if(index < dirPath.length() - 1){
                    String tNextPath = dirPath.substring(index + 1, dirPath.length());
                    createFilePath(newDir , tNextPath);
                }
                result = true;
            }   else{
                // mkdir fails if the parent is missing, which leaves result false and skips the
                // deeper segments.
                if(newDir.mkdir()){
                    if(index < dirPath.length() - 1){
                        String nextPath = dirPath.substring(index + 1, dirPath.length());
                        createFilePath(newDir , nextPath);
                    }
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 存储umid
     *
     * @param context
     * @param strContent
     * @return
     */
    public static boolean writeUmid(Context context, String strContent) {
        boolean result = false;
        // Only non-empty input is stored; null or "" returns false without touching either store.
        if (isValidUmid(strContent)) {
            // Null when WRITE_SETTINGS is not granted, which skips both the settings and the file
            // write.
            byte[] generateKey = getEnDecryKey(context);
            if (generateKey != null) {
                String strText = strContent.trim();
                String strEnUmid = null;
                try {
                    strEnUmid = AesUtil.encodeText(generateKey, strText);
                    // The returned result reflects this settings write only; the file copy below
                    // does not change it.
                    result = saveUmidToSetting(context, strEnUmid, System.currentTimeMillis());
                } catch (Exception e) {
                }
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    // The file name is the SDK's salt value under a dot-prefixed folder; readers
                    // must build the same path.
                    String tPath = Environment.getExternalStorageDirectory().getPath() + File.separator +
                            ".SystemConfig" + File.separator + SDKDbHelper.getInstance().getMd5Salt();
                    // The full path is passed in, but only its folders are created; the file
                    // itself is made by FileOutputStream.
                    if (createFilePath(null , tPath)){
                        try {
                            // The key is read back from settings, so getEnDecryKey must run first
                            // to have stored it; the "@" separator is what the reader splits on.
                            String strTemp = Settings.System.getString(context.getContentResolver(), GENERATE_ENCRY_KEY) + "@" + strEnUmid;
                            File mFile = new File(tPath);
                            OutputStream output = new FileOutputStream(mFile);
                            try {
                                output.write(strTemp.getBytes(), 0, strTemp.length());
                            } finally {
                                output.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断umid是否有效
     *
     * @param strAesUmid
     * @return
     */
    private static boolean isValidUmid(String strAesUmid) {
        return !TextUtils.isEmpty(strAesUmid);
    }


    /**
     * 获取加密umid所用的key
     *
     * @param context
     * @return
     */
    private static byte[] getEnDecryKey(Context context) {
        byte[] byteReturn = null;
        // Without WRITE_SETTINGS this returns null, and writeUmid then stores nothing.
        if (isCheckPermission(context)) {
            String strKey = Settings.System.getString(context.getContentResolver(), GENERATE_ENCRY_KEY);
            if (!TextUtils.isEmpty(strKey)) {
                try {
                    byteReturn = ConvertRadixUtil.hex2Bytes(strKey);
                } catch (Exception e) {
                    // A stored key that fails hex parsing is replaced by a new one, so any value
                    // encrypted with the old key can no longer be read from settings.
                    byteReturn = generateAndSaveKey(context);
                }

            } else {
                byteReturn = generateAndSaveKey(context);
            }
        }
        return byteReturn;
    }

    /**
     * 生成加密umid所用的key
     *
     * @param context
     * @return
     */
    private static byte[] generateAndSaveKey(Context context) {
        // The raw key bytes are returned as-is and stored as hex, so a later hex2Bytes call yields
        // the same bytes.
        byte[] byteReturn = AesUtil.getRawKey();
        String strKeyText = ConvertRadixUtil.bytes2Hex(byteReturn);
        Settings.System.putString(context.getContentResolver(), GENERATE_ENCRY_KEY, strKeyText);
        return byteReturn;
    }


    /**
     * 存储umid
     *
     * @param context
     * @param strAesUmid
     * @param lTime
     * @return
     */
    private static boolean saveUmidToSetting(Context context, String strAesUmid, long lTime) {
        if (isCheckPermission(context)) {
            Settings.System.putString(context.getContentResolver(), UUID_KEY, strAesUmid);
            // The time is written but not read by any code in this class.
            Settings.System.putLong(context.getContentResolver(), UMID_GENERATE_TIME, lTime);
            return true;
        }
        return false;
    }

    /**
     * 判断权限
     *
     * @param context
     * @return
     */
    private static boolean isCheckPermission(Context context) {
        // checkCallingOrSelfPermission also counts an IPC caller's grant, not only this app's.
        int pResult = context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS");
        return pResult == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 判断是否存在有效的umid
     *
     * @param context
     * @return
     */
    private static UmidStoreResult isExistVaildUmid(Context context) {
        UmidStoreResult result = new UmidStoreResult();
        result.isSuccess = false;
        if (isCheckPermission(context)) {
            String strKey = Settings.System.getString(context.getContentResolver(), GENERATE_ENCRY_KEY);
            String strEnUmid = Settings.System.getString(context.getContentResolver(), UUID_KEY);
            // Both the key and the ciphertext must be present; either missing skips straight to
            // the file fallback.
            if (!TextUtils.isEmpty(strKey) && !TextUtils.isEmpty(strEnUmid)) {
                try {
                    byte[] byteKey = ConvertRadixUtil.hex2Bytes(strKey);
                    if (byteKey != null) {
                        String umid = AesUtil.decodeText(byteKey, strEnUmid);
                        if (!TextUtils.isEmpty(umid)) {
                            result.isSuccess = true;
                            result.umid = umid;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // The file is read only when the settings route gave no umid, including when permission
        // was denied.
        if(StringUtils.isEmpty(result.umid)){
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String strSysPath = Environment.getExternalStorageDirectory().getPath() + File.separator + ".SystemConfig" +
                        File.separator + SDKDbHelper.getInstance().getMd5Salt();
                File tFile = new File(strSysPath);
                if (tFile.exists()) {
                    try {
                        InputStream inSt = new FileInputStream(tFile);
                        // The whole file is read into one buffer sized by its length; a single
                        // read call is relied on to fill it.
                        byte[] buffer = new byte[(int) tFile.length()];
                        try {
                            inSt.read(buffer);
                        } finally {
                            inSt.close();
                        }
                        String strTempResult = new String(buffer);
                        if(strTempResult != null){
                            String strKey = strTempResult.split("@")[0];
                            // Content without "@" makes index 1 throw, which the catch below turns
                            // into a failed result.
                            String strEnUmid = strTempResult.split("@")[1];
                            byte[] byteKey = ConvertRadixUtil.hex2Bytes(strKey);
                            if (byteKey != null) {
                                String umid = AesUtil.decodeText(byteKey, strEnUmid);
                                if (!TextUtils.isEmpty(umid)) {
                                    result.isSuccess = true;
                                    result.umid = umid;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Carries the outcome of isExistVaildUmid; umid is set only when isSuccess is true.
     */
    public static class UmidStoreResult {
        public boolean isSuccess;
        public String umid;
    }

}
