/*
 * Handles push SDK service events and turns pass-through payloads into system notifications. The
 * client id assigned by the SDK is saved under SP_NAME and CLIENT_ID_KEY for other code to read.
 * Each payload is parsed from JSON into a Message. If parsing works and a user is logged in, the
 * service shows a notification that opens the message screen, advances the static id counter and
 * posts an "UPDATE_MESSAGE" event. The remaining callbacks only log or do nothing.
 */
package com.obnelia.app.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.orhanobut.logger.Logger;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obnelia.app.core.data.model.Message;
import com.obnelia.app.notification.NotificationHelper;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.prefs.SharedPrefs;
import com.obnelia.app.utils.bus.EventBus2;

public class PushIntentService extends GTIntentService {

    /**
     * Static, so the counter survives across service instances for the life of the process; the
     * first notification uses id 1.
     */
    private static int notificationId = 1;
    public static String SP_NAME = "SP_PUSH_SERVICE";
    public static String CLIENT_ID_KEY = "PUSH_CLIENT_ID";

    @Override
    public void onReceiveServicePid(Context context, int pid) {

        Logger.d("onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {

        Logger.d("onReceiveClientId -> client_id = " + clientId);

        // Overwrites any earlier value, so the prefs hold only the most recent client id.
        new SharedPrefs(SP_NAME).put(CLIENT_ID_KEY, clientId);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);

            Logger.d("PushIntentService : 透传消息payload：data=" + data);
            // Malformed JSON makes Gson throw; the catch logs the error and drops the message
            // without showing anything.
            try {
                Message message = new Gson().fromJson(data, Message.class);
                if (isMessageValid(message)) {
                    showNotification(context, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("Exception:" + e.toString());
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * True only for a parsed, non-null message while a user is logged in; when no one is logged
     * in, no notification is shown.
     */
    public boolean isMessageValid(Message message) {
        if (message == null) {
            return false;
        }
        //是否登录
        boolean isLogin = UserManager.getInstance().isLogin();
        if (isLogin) {
            return true;
        }

        return false;
    }

    private void showNotification(Context context, Message message) {

        if (message == null) return;

        NotificationHelper notificationHelper = new NotificationHelper(context);
        Intent intent = new Intent();
        // Targets the activity by its full class name string, which must match the real class
        // because no compile-time reference exists.
        intent.setClassName(getPackageName(), "com.obnelia.app.core.view.message.MessageActivity");

        // The fixed request code 100 with FLAG_UPDATE_CURRENT means all these notifications share
        // one PendingIntent, which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // Android 8.0 (API 26) and later require a notification channel, so the channel builder is
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = notificationHelper.buildChannelNotification(message.title, message.content, pendingIntent);
        } else {
            notification = notificationHelper.buildNotification(message.title, message.content, pendingIntent);
        }

        notificationHelper.show(notificationId, notification);
        // 通知id自增处理，避免中间值被覆盖
        notificationId++;
        // 发出通知后，更新未读消息
        EventBus2.getInstance().post("UPDATE_MESSAGE", -1);
    }
}
