// Stand-in for the login SDK's debug switch: on when the stand-in setting aliuser.debug is true.
package com.ali.user.mobile.app.init;

import standin.Settings;

public class Debuggable {
    public static boolean isDebug() {
        return "true".equals(Settings.get("aliuser.debug"));
    }
}
