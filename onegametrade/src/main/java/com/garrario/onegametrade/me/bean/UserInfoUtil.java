/*
 * Sends the current user's identity and a JSON list of profile entries to the Unicorn
 * customer-service SDK. login reads the cached user info and user center from MMkvUtils, picks a
 * user id, and builds the entries with userInfoData. userInfoData builds each entry with
 * userInfoDataItem, and the result is passed as a string to Unicorn.setUserInfo. The SDK's result
 * is only logged.
 */
package com.garrario.onegametrade.me.bean;

import android.text.TextUtils;

import com.garrario.library.utils.ILog;
import com.garrario.library.utils.ResCompat;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoUtil {

    public static void login() {
        UserInfo userInfo = MMkvUtils.getUserInfo();
        UserCenter userCenter = MMkvUtils.getUserCenter();
        // Without cached user info the id is a new random UUID, so a signed-out user gets a
        // different id on each call.
        String userid = UUID.randomUUID().toString();
        if (userInfo != null) {
            userid = String.valueOf(userInfo.getUid());
        }

        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = userid;
        ysfUserInfo.data = userInfoData(userInfo, userCenter).toString(); // 设置用户信息
        // The returned boolean and the three callbacks are only logged, so a failed registration
        // leaves no other trace in the app.
        boolean b = Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                ILog.d("UserInfoUtil", "s");
            }

            @Override
            public void onFailed(int i) {
                ILog.d("UserInfoUtil", "e:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        ILog.d("UserInfoUtil", "b:" + b);

    }

    /**
     * Builds a guest list when userInfo is null. The guest list has a placeholder name and no
     * mobile entry.
     */
    public static JSONArray userInfoData(UserInfo userInfo, UserCenter center) {
        if (userInfo == null) {
            JSONArray array = new JSONArray();
            // An index of -1 leaves out the index key for this entry.
            array.put(userInfoDataItem("real_name", "未登录", false, -1, null, null));
            array.put(userInfoDataItem("email", "", false, -1, null, null));
            array.put(userInfoDataItem("total_money", "", false, 0, "充值金额", null));
            array.put(userInfoDataItem("app_type", "1号交易-Android", false, 1, "来源", null));
            array.put(userInfoDataItem("app_name", ResCompat.getAppName(), false, 1, "应用名称", null));
            return array;
        }

        JSONArray array = new JSONArray();
        array.put(userInfoDataItem("real_name", userInfo.getUsername(), false, -1, null, null));
        // The mobile entry is added only when the user center is cached and has a non-empty
        // number. Otherwise the list has five entries instead of six.
        if (center != null && !TextUtils.isEmpty(center.getMobile())) {
            array.put(userInfoDataItem("mobile_phone", center.getMobile(), false, -1, null, null));
        }
        array.put(userInfoDataItem("email", "", false, -1, null, null));
        array.put(userInfoDataItem("total_money", "", false, 0, "充值金额", null));
        array.put(userInfoDataItem("app_type", "1号交易-Android", false, 1, "来源", null));
        array.put(userInfoDataItem("app_name", ResCompat.getAppName(), false, 1, "应用名称", null));
        return array;
    }

    /**
     * Leaves out optional keys rather than writing defaults: hidden is written only when true,
     * index only when it is 0 or more, and label and href only when non-empty. For example, the
     * arguments total_money, empty value, false, 0, a label and null produce key, value, index 0
     * and label, with no hidden or href key. If put throws, the exception is printed and the
     * partly filled object is returned.
     */
    public static JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            if (hidden) {
                jsonObject.put("hidden", true);
            }
            if (index >= 0) {
                jsonObject.put("index", index);
            }
            if (!TextUtils.isEmpty(label)) {
                jsonObject.put("label", label);
            }
            if (!TextUtils.isEmpty(href)) {
                jsonObject.put("href", href);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
