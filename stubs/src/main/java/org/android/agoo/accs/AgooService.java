package org.android.agoo.accs;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the Agoo SDK's ACCS service (not served): each Agoo message that ACCS hands it
 * (serviceId agooSend) goes to the app's push service, the service of its own package that takes
 * the Agoo RECEIVE action, as the extras "body" (the message), "id" and "message_source".
 */
public class AgooService extends TaoBaseService {

    private static final String TAG = "AgooService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(TaobaoBaseIntentService.ACTION_RECEIVE);
        intent.setPackage(getPackageName());
        List<ResolveInfo> services = getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            Log.e(TAG, "no service takes " + intent.getAction());
            return;
        }
        intent.setClassName(getPackageName(), services.get(0).serviceInfo.name);
        intent.putExtra("body", new String(data, StandardCharsets.UTF_8));
        intent.putExtra("id", dataId);
        intent.putExtra("message_source", "accs");
        startService(intent);
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }
}
