// Stand-in for the Taobao login SDK's login status holder. Plain: the stand-in keeps its session
// in Login.
package com.taobao.login4android.constants;

import android.content.Context;

public class LoginStatus {
    public static void init(Context context) {
    }
}
