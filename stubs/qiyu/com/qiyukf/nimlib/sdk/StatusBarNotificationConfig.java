// Stand-in for the Qiyu SDK's StatusBarNotificationConfig: which activity a chat notification opens.
package com.qiyukf.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
