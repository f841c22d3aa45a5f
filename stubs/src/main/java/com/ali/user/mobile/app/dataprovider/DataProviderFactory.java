// Stand-in for the login SDK's data provider registry: the host's provider and application
// context, set when the Taobao login SDK (com.taobao.login4android.Login) is initialized.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public class DataProviderFactory {
    private static IDataProvider sProvider;
    private static Context sContext;

    public static void setDataProvider(Context context, IDataProvider provider) {
        sContext = context.getApplicationContext();
        sProvider = provider;
    }

    public static IDataProvider getDataProvider() {
        return sProvider;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
