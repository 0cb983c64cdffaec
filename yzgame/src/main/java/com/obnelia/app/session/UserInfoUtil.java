/*
 * Sends customer profile data to the Unicorn customer-service SDK. updateUserInfo picks a user id
 * and builds a JSON array of key/value fields through buildUserInfoData, which uses buildField for
 * each entry. It then passes both to Unicorn.setUserInfo and only logs the outcome.
 */
package com.obnelia.app.session;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.utils.common.AppUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoUtil {

    /**
     * Without a user, a fresh random UUID is used, so each logged-out call reports a different
     * visitor id. With a user, the uid converted by String.valueOf becomes the id.
     */
    public static void updateUserInfo(@Nullable UserInfoVo.DataBean user) {
        String userId = UUID.randomUUID().toString();
        if (user != null){
            userId = String.valueOf(user.getUid());
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = userId;
        JSONArray data = buildUserInfoData(user);
        userInfo.data = data.toString();

        // 将用户信息设置到 SDK 中
        boolean b = Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.e("UserInfoUtil", "s");
            }

            @Override
            public void onFailed(int code) {
                Log.e("UserInfoUtil", "e:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
            }
        });
        // The returned flag and the callback results are only logged and never reach the caller.
        Log.e("UserInfoUtil", "b:" + b);
    }

    /**
     * 构建客户资料 JSONArray；未登录时 real_name 为“未登录”。
     */

    public static JSONArray buildUserInfoData(UserInfoVo.DataBean user) {
        // The array order is real_name, then mobile_phone when the user has one, then email,
        // app_type and app_name.
        JSONArray array = new JSONArray();
        if (user != null) {
            array.put(UserInfoUtil.buildField("real_name", user.getUsername(), false, -1, null, null));
            //如果手机号不为空
            if (!TextUtils.isEmpty(user.getMobile())) {
                array.put(UserInfoUtil.buildField("mobile_phone", user.getMobile(), false, -1, null, null));
            }
        } else {
            array.put(UserInfoUtil.buildField("real_name", "未登录", false, -1, null, null));
        }
        // email is sent in both branches, with an empty value.
        array.put(UserInfoUtil.buildField("email", "", false, -1, null, null));

        String app_type = "示例应用-Android";
        // Only the two app fields carry index 1 and a label; the others pass -1 and null, so they
        // get neither.
        array.put(UserInfoUtil.buildField("app_type", app_type, false, 1, "来源", null));

        String app_name = AppUtils.getAppName();
        array.put(UserInfoUtil.buildField("app_name", app_name, false, 1, "应用名称", null));
        return array;
    }

    /**
     * description: 构建一个对象表示一条客户资料<br>
     * [key]和[value]不可省略，value可以为空字符串。
     *
     * @param key       资料属性标识（必填）
     * @param value     资料属性值（必填）
     * @param hidden    该资料是否隐藏（可不填）
     * @param index     该资料展示的顺序（可不填）
     * @param label     key 对应的别名，供页面展示使用（可不填）
     * @param href      该资料可点击跳转的链接地址（可不填）
     */
    public static JSONObject buildField(String key, Object value, boolean hidden, int index, String label, String href) {
        // Optional attributes are written only when set: hidden only if true, index only if not
        // negative, label and href only if not empty. For example, buildField("email", "", false,
        // -1, null, null) yields just key and value.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", key);
            jsonObj.put("value", value);
            if (hidden) {
                jsonObj.put("hidden", true);
            }
            if (index >= 0) {
                jsonObj.put("index", index);
            }

            if (!TextUtils.isEmpty(label)) {
                jsonObj.put("label", label);
            }

            if (!TextUtils.isEmpty(href)) {
                jsonObj.put("href", href);
            }

        } catch (Exception e) {
            // A failing put is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObj;
    }
}
