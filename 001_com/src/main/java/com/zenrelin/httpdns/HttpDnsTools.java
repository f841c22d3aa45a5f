package com.zenrelin.httpdns;

import java.util.regex.Pattern;

/**
 * httpdns 工具类
 */
public class HttpDnsTools {

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** whether the text is an IPv4 address, which needs no lookup */
    public static boolean IsLogicIP(String text) {
        if (text == null || !IPV4.matcher(text).matches()) {
            return false;
        }
        for (String part : text.split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /** Reads or writes the stored table, off the caller's thread. */
    public static void storageHandler(final ThreadType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (type == ThreadType.HTTPDNSFILE_READ) {
                    HttpDnsStorage.getInstance().read();
                } else if (type == ThreadType.HTTPDNSFILE_WRITE) {
                    HttpDnsStorage.getInstance().write();
                }
            }
        }, "httpdns-file").start();
    }
}
