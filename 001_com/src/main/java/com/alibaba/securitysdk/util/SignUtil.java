/*
 * Produces request signatures. The parameters are sorted by name and joined as name=value pairs
 * separated by &, then that text plus a salt is hashed with MD5 and rendered as lowercase hex. Two
 * overloads build the text, one from a map and one from a name/value list. getAlilangSignValue
 * hashes it with the salt held in SDKEnviroment.m_alilangMd5Salt. Signer and verifier must produce
 * byte-identical text, so both the ordering and the absence of URL encoding matter.
 */
package com.alibaba.securitysdk.util;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * Description: 签名处理
 * 
 */
public class SignUtil {

    public SignUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 获得原始 sign 参数
     * 
     * @param parameters
     * @return 返回原始 sign 字符串
     */
    public static String getOriginSign(Map<String, Object> parameters) {
        StringBuffer query = new StringBuffer();
        // The TreeMap copy sorts keys in String natural order, which is case-sensitive, and leaves
        // the caller's map untouched. For example, {b=2, a=1} gives a=1&b=2.
        Map<String, Object> sortedParams = new TreeMap<String, Object>(parameters);
        Set<Entry<String, Object>> entrys = sortedParams.entrySet();

        // 遍历排序的字典,并拼接key=value格式
        boolean first = true;
        for (Entry<String, Object> param : entrys) {
            String str;
            if (first) {
                // A null value is appended as the text null by string concatenation.
                str = param.getKey() + "=" + param.getValue();
                first = false;
            } else {
                str = "&" + param.getKey() + "=" + param.getValue();
            }
            query.append(str);
        }
        return query.toString();

    }

    /**
     * 获得原始 sign 参数
     * 
     * @param params
     * @return 返回原始 sign 字符串
     */
    public static String getOriginSign(List<NameValuePair> params) {

        // 对参数列表按依据键名升序进行排序
        Collections.sort(params, new Comparator<NameValuePair>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                // Only names are compared, and the sort is stable and in place. The caller's list
                // is reordered, and pairs with equal names keep their input order, e.g. a=2 then
                // a=1 stays a=2&a=1.
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        StringBuffer query = new StringBuffer();
        boolean first = true;
        for (NameValuePair param : params) {
            String str;
            if (first) {
                str = param.getName() + "=" + param.getValue();
                first = false;
            } else {
                str = "&" + param.getName() + "=" + param.getValue();
            }
            query.append(str);
        }
        return query.toString();
    }

    /**
     * 加签
     * 
     * @param strOriginSign
     * @return
     */
    public static String getAlilangSignValue(String strOriginSign) {
        String strSignValue = null;
        String strMd5Salt = "";
        strMd5Salt  = SDKEnviroment.m_alilangMd5Salt;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // The salt is fed after the text, so the digest covers origin followed by salt.
            // getBytes uses the platform default charset, which must match the verifier's for
            // non-ASCII input.
            md5.update(strOriginSign.getBytes());
            md5.update(strMd5Salt.getBytes());

            byte[] bMd5 = md5.digest();
            StringBuffer strMd5Buff = new StringBuffer();
            for (int i = 0; i < bMd5.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255, and values below 0x10 get a
                // leading zero so every byte becomes two hex digits. For example, 0x0a becomes 0a,
                // giving 32 characters for the 16-byte digest.
                int intValue = bMd5[i] & 0xff;
                if (intValue < 0x10) {
                    strMd5Buff.append(0);
                }
                strMd5Buff.append(Integer.toHexString(intValue));
            }
            strSignValue = strMd5Buff.substring(0);

        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 implementation is caught, and the method then returns null.
            e.printStackTrace();
        }

        return strSignValue;
    }
}
