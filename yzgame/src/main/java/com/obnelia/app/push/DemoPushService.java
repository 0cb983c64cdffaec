/*
 * An empty service for the push SDK to run in; it asks to be restarted when killed and refuses
 * binding.
 */
package com.obnelia.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推自定义推送服务，由 PushManager.initialize 指定；推送消息由 PushIntentService 处理
 */
public class DemoPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY makes the system restart the service after a kill, with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind.
        return null;
    }
}
