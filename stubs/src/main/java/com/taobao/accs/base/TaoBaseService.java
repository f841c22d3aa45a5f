package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;

/**
 * Stand-in for the ACCS SDK's base of the app's services: a started service that hands the
 * distributed intent (MsgDistributeService) to the callback of its command.
 */
public abstract class TaoBaseService extends Service {

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String serviceId = intent.getStringExtra("serviceId");
            String dataId = intent.getStringExtra("dataId");
            int errorCode = intent.getIntExtra("errorCode", 0);
            ExtraInfo extraInfo = new ExtraInfo();
            switch (intent.getIntExtra("command", -1)) {
                case 5:
                    onBind(serviceId, errorCode, extraInfo);
                    break;
                case 6:
                    onUnbind(serviceId, errorCode, extraInfo);
                    break;
                case 100:
                    onSendData(serviceId, dataId, errorCode, extraInfo);
                    break;
                case 101:
                    onData(serviceId, intent.getStringExtra("userInfo"), dataId, intent.getByteArrayExtra("data"), extraInfo);
                    break;
                case 102:
                    onResponse(serviceId, dataId, errorCode, intent.getByteArrayExtra("data"), extraInfo);
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Extra facts of a delivery; none are carried by this stand-in. */
    public static class ExtraInfo implements Serializable {
    }

    /** The state of the connection, broadcast to the app when it changes. */
    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost) {
            this.host = host;
            this.isInapp = isInapp;
            this.isCenterHost = isCenterHost;
            this.connected = true;
        }

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost, int errorCode, String errorDetail) {
            this(host, isInapp, isCenterHost);
            this.connected = false;
            this.errorCode = errorCode;
            this.errordetail = errorDetail;
        }
    }
}
