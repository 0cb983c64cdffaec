// Stand-in for the Getui push SDK's PushManager. There is no push server here: the manager keeps
// the services the app registers and logs the calls, and no client id is ever issued.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i(TAG, "initialize " + context.getPackageName());
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        pushService = userServiceClass;
        initialize(context);
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentServiceClass) {
        intentService = userIntentServiceClass;
        Log.i(TAG, "intent service " + userIntentServiceClass.getName());
    }
}
