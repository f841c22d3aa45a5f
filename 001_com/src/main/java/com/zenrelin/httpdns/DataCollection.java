/*
 * Measures two network timings in milliseconds: how long the platform resolver takes to resolve a
 * hostname, and how long a TCP connect to port 80 on a given IP takes. Both methods return -1 on
 * failure and log the exception through HttpDnsLog.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class DataCollection {
    /**
     * Connect timeout in milliseconds passed to Socket.connect; a connect that does not finish
     * within 2000 ms throws and yields -1.
     */
    private static int timeout = 2000;
    /**
     * Static field shared by every call; each getHttpByTestMode call overwrites it with the
     * address it is about to connect to.
     */
    private static InetSocketAddress isa = null;

    public DataCollection() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    protected static void sendDataCollection(final String hostname, final ArrayList<HttpDnsOrigin> origins) {
    }
    
    // 解析成功时返回耗时(ms)，否则返回 -1
    public static long getIpBySystemDns(final String hostname,final DnsEvent dnsevent) {
    	long pingrslovetime = -1;
     	long pingstarttime = 0;
        boolean isipconnected = false;
 		try {
     	    pingstarttime = HttpDnsTools.currentTimeMillis();
 		    // Elapsed time counts only if getByName returns normally. For example, a start of 1000
 		    // and a finish of 1035 give 35. An exception leaves the flag false, so the result is
 		    // -1.
 		    if (InetAddress.getByName(hostname) != null) {
 		    	isipconnected = true;
 		    }
 		} catch (Exception e) {
             HttpDnsLog.Logd("httpdns","local dns relslove failed"+e.getMessage());
		}finally {
				if (isipconnected) {
					long pingsuccesstime = HttpDnsTools.currentTimeMillis();
					pingrslovetime = pingsuccesstime - pingstarttime;
				}
				return pingrslovetime;
		}
    }
    
    // 连接 80 端口成功时返回耗时(ms)，否则返回 -1
    public static long getHttpByTestMode(final String ip,final DnsEvent dnsevent) {
    	long create_time = 0;
    	long httpgettime = -1;
   		Socket client = null;
		try {
			create_time = HttpDnsTools.currentTimeMillis();
			client = new Socket();
			isa =  new InetSocketAddress(ip, 80);
			client.connect(isa, timeout);
		} catch (IOException e) {
			 HttpDnsLog.Logd("httpdns","socket connect failed"+e.getMessage());
		}finally {
			// A socket that failed to connect is not connected, so the result stays -1.
			// connect_time is read before close, so the time spent closing is not counted.
			if (client != null && client.isConnected()) {
				long connect_time = HttpDnsTools.currentTimeMillis();
				try {
					client.close();
				} catch (IOException e) {
					HttpDnsLog.Logd("httpdns","socket close failed"+e.getMessage());
				}
				httpgettime = connect_time - create_time;
			}
			return httpgettime;
		}
    }
}
