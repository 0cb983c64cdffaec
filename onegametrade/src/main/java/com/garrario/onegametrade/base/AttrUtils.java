/*
 * Forwards app events to the GDT and Baidu action SDKs and to Umeng analytics through static
 * calls. init must run first with the Application, so that both action SDKs are set up. Later
 * calls log named actions, attaching the JSON params when they are non-null. Register reports to
 * both SDKs, start reports only to GDT, and purchase reports only to Baidu.
 */
package com.garrario.onegametrade.base;

import android.app.Application;
import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.JLibrary;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttrUtils {
    public static void init(Application application){
        initGDT(application);
        initBaidu(application);
    }


    private static void initGDT(Application application) {
        GDTAction.init(application, "YOUR_GDT_ACTION_SET_ID", "YOUR_GDT_SECRET_KEY");
    }

    private static void initBaidu(Application application) {
        // Runs the JLibrary entry with the application before the Baidu action SDK is initialised.
        JLibrary.InitEntry(application);
        BaiduAction.init(application, 0L, "YOUR_BAIDU_SECRET_KEY");
    }

    public static void setPrivacyStatus(){
        BaiduAction.setPrivacyStatus(1);
    }

    /**
     * Passes permission results on to the Baidu SDK; call it from the activity's own permission
     * callback.
     */
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 开启应用
     */
    public static void start() {
        GDTAction.logAction("START_APP");
    }

    /**
     * 注册
     * @param params 额外参数
     */
    public static void Register(JSONObject params){
        // A null params object logs the bare action name; otherwise the same name is logged with
        // the params to both GDT and Baidu.
        if(params!=null){
            GDTAction.logAction("REGISTER", params);
            BaiduAction.logAction("REGISTER", params);
        }else{
            GDTAction.logAction("REGISTER");
            BaiduAction.logAction("REGISTER");
        }
    }

    /*
        购买
     */
    public static void purchase(JSONObject params){
        if(params!=null){
            BaiduAction.logAction("PURCHASE", params);
        }else{
            BaiduAction.logAction("PURCHASE");
        }
    }

    public static void pushEventObject(Context context){
        Map<String,String> map = new HashMap<>();
        map.put("onGameDisplayImg", "1");
        // Records event_1000 with the single attribute onGameDisplayImg=1 and a numeric value of
        // 1.
        MobclickAgent.onEventValue(context, "event_1000", map, 1);
    }
}
