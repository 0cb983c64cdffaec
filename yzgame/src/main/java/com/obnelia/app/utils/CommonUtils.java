/*
 * Static helpers for clipboard copying, adding login and device parameters to URLs, masking phone
 * numbers and other strings, compressing JPEGs to a size limit, getting the default share image as
 * PNG bytes, and a phone-number shape check. The methods share no state. appendCommonParams reads
 * the current session from UserManager and DeviceInfo on each call.
 */
package com.obnelia.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.obnelia.app.core.log.AppUtils;
import com.obnelia.app.crash.NetErrorReporter;
import com.obnelia.app.device.info.DeviceInfo;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 通用工具
 */

public class CommonUtils {

    /**
     * 复制内容
     */
    public static boolean copyToClipboard(Context context, String content) {
        // Null or empty content returns false without touching the clipboard.
        if (TextUtils.isEmpty(content))
            return false;

        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text", content);
            // If the clipboard service is null nothing is copied, yet the method still returns
            // true; only an exception gives false, after it is reported.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
            }
            return true;
        } catch (Exception e) {
            NetErrorReporter.reportNetError(e);
            return false;
        }
    }

    /**
     * 添加公共参数 uid/username/token/tgid到url中去
     */
    public static String appendCommonParams(String urlStr) {
        //url为空的情况
        if (TextUtils.isEmpty(urlStr))
            return urlStr;

        AppUtils.ParsedUrl parsedUrl = AppUtils.parseUrl(urlStr);
        Map<String, String> paramsMap = parsedUrl.params;
        // If parsing yields no parameter map, the URL is returned unchanged.
        if (paramsMap == null) return urlStr;

        // Defaults when logged out: uid "0" with an empty username and token.
        String uid = "0";
        String userName = "";
        String token = "";

        boolean isLogin = UserManager.getInstance().isLogin();
        if (isLogin) {
            uid = String.valueOf(UserManager.getInstance().getUser().getUid());
            userName = String.valueOf(UserManager.getInstance().getUser().getUsername());
            token = String.valueOf(UserManager.getInstance().getUser().getToken());
        }

        // put replaces values already in the map, so a uid present in the incoming URL is replaced
        // by the current one.
        paramsMap.put("uid", uid);
        paramsMap.put("username", userName);
        paramsMap.put("token", token);
        paramsMap.put("tgid", DeviceInfo.getTgid());

        //生成最新的url
        return parsedUrl.buildUrl();
    }

    /**
     * 手机号加密
     */
    public static String maskPhone(String phone) {
        if (phone == null) return "";
        // Only 11-character input is masked, so "13812345678" becomes "138****5678"; any other
        // length comes back unchanged.
        if (phone.length() != 11) return phone;

        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    // 保留首尾两位，中间打码
    public static String maskMiddle(String content) {
        if (content == null) return "";

        // Only lengths 6 to 30 are masked: "abcdef" becomes "ab****ef". The result is always 8
        // characters, whatever the length of the hidden middle.
        if (content.length() < 6 || content.length() > 30) {
            return content;
        }

        String mask = "****";
        return content.substring(0, 2) + mask + content.substring(content.length() - 2, content.length());
    }

    /**
     * <p>
     * 图片质量压缩
     * </p>
     *
     * @param maxSize 最大大小，单位KB
     */
    public static byte[] compressBitmap(Bitmap bitmap, long maxSize) {

        if (bitmap == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到bos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        // Next JPEG quality to try; the loop steps it through 90, 80 and so on down to 0.
        int options = 90;
        int length = bos.toByteArray().length;

        //如果图片大于maxSize，则压缩图片
        if (length > 0 && length >= maxSize * 1024) {

            // 质量已降到0仍超出时停止，避免传入负的质量参数
            while (length > maxSize * 1024 && options >= 0) {

                bos.reset();

                //压缩图片，这里的90表示原来的90%
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);

                options -= 10;

                length = bos.toByteArray().length;
            }

            return bos.toByteArray();
        }

        return bos.toByteArray();
    }

    public static byte[] getDefaultShareImage() {

        // The cast assumes the mipmap resolves to a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ColorUtils.getDrawable(R.mipmap.ic_share_default)).getBitmap();

        // PNG is lossless and ignores the quality argument, so these are the full image bytes.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //这里100表示不压缩，把数据存放到bos中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();

    }

    /**
     * 判断是否是号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Checks only the length and the leading "1"; characters are not checked to be digits, so
        // "1abcdefghij" passes.
        if (phoneNumber.length() != 11) return false;
        if (!phoneNumber.startsWith("1")) return false;
        return true;
    }
}
