/*
 * Holds an HTTP-type java.net.Proxy together with its login account and password, and builds a
 * Basic authorization value from them.
 */
package anetwork.channel.http;

import android.util.Base64;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 
 　* <p>Description: 代理</p>
 */
class HttpProxy{
    /**
     * 代理
     */
    final Proxy proxy;

    /**
     * 代理认证账号
     */
    final String authAccount;

    /**
     * 代理认证密码
     */
    final String authPassword;

    private HttpProxy(Proxy proxy, String account, String passwd){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.proxy = proxy;
        this.authAccount = account;
        this.authPassword = passwd;
    }

    /**
     * 获取Basic认证
     */
    public String getBasicAuthorization(){
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        StringBuilder sb = new StringBuilder(32);
        sb.append(this.authAccount)
        .append(":")
        .append(this.authPassword);

        // Joins the two as account:password and Base64-encodes the bytes in the platform default
        // charset, with NO_WRAP so the value stays on one header line. For example, account a and
        // password b give a:b, then YTpi, returned as Basic YTpi. A null account or password is
        // appended as the text null.
        String str = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
        StringBuilder sb2 = new StringBuilder(64);
        sb2.append("Basic ")
        .append(str);

        return sb2.toString();
    }

    /**
     * 获取一个新的实例
     */
    public static HttpProxy newInstance(String host, int port, String account, String password){
        // InetSocketAddress tries to resolve the host when built, and it throws
        // IllegalArgumentException for a port outside 0 to 65535.
        return new HttpProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)), account, password);
    }

}
