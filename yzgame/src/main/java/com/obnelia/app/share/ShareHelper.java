/*
 * Shows a reusable bottom dialog whose buttons share one web page to WeChat moments, a WeChat
 * chat, QQ or Qzone, or copy its text, and then close the dialog. showShareDialog stores the page
 * data in fields that the share and copy handlers read when clicked. QQ and Qzone results come
 * back through qqListener, while WeChat results arrive only when the caller passes them to
 * onWxResponse. Both routes end in the optional ShareListener.
 */
package com.obnelia.app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obnelia.app.App;
import com.obnelia.app.core.log.AppUtils;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.log.device.DialogUtils;
import com.obnelia.app.core.view.loading.PopupDialog;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * Hosts the dialog, and is passed to the QQ SDK, to the clipboard helper and to the WeChat
     * install check.
     */
    private Activity activity;
    /**
     * Null until the first showShareDialog call, then kept and reused for every later call.
     */
    private PopupDialog dialog;
    /**
     * May be null; every callback checks it before use.
     */
    private ShareListener listener;
    // What the dialog's buttons share: the values of the latest showShareDialog call
    private String shareUrl, shareDescription, shareTitle, shareIconUrl;

    public Tencent tencent;
    public IWXAPI wxApi;

    public ShareHelper(Activity activity, ShareListener listener) {
        this.activity = activity;

        // Both SDK handles are created once per helper, with the application context rather than
        // the activity.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.getApp());
        wxApi = WXAPIFactory.createWXAPI(App.getApp(), "YOUR_WECHAT_APP_ID", true);

        this.listener = listener;
    }

    /**
     * 分享网页到微信朋友圈
     */
    private void shareWebToTimeline(String webPageUrl, String title, String description, String iconUrl) {
        // Shares to WeChat moments. It returns silently without an API handle and shows a toast
        // when WeChat is missing. Otherwise it sends a web-page message whose thumbnail comes from
        // the bundled share image or from iconUrl.
        if (wxApi == null) {
            return;
        }
        try {
            if (isWeChatInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                // "from=wx" joins the URL's own query string when it has one.
                webpage.webpageUrl = webPageUrl + (webPageUrl.contains("?") ? "&" : "?") + "from=wx";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                // Without an icon URL the request is sent at once. The thumbnail is the compressed
                // bundled image, or the default image when compression yields fewer than 10 bytes.
                if (iconUrl == null) {
                    Bitmap b = BitmapFactory.decodeResource(ColorUtils.getResources(), R.mipmap.share);
                    msg.thumbData = CommonUtils.compressBitmap(b, 32L);
                    //防止Share空的默认图
                    if (msg.thumbData.length < 10) {
                        msg.thumbData = CommonUtils.getDefaultShareImage();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds becomes the transaction string.
                    // onWxResponse does not compare it, so any WeChat response counts as this
                    // share's result.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                } else {
                    // With an icon URL, the request is sent only after OkGo finishes the download.
                    // A failed download or a null body sends nothing and never reaches the
                    // ShareListener.
                    OkGo.<Bitmap>get(iconUrl).execute(new BitmapCallback() {
                        // onSuccess runs after the surrounding try has exited, so that catch does
                        // not cover exceptions thrown here.
                        @Override
                        public void onSuccess(Response<Bitmap> response) {
                            Bitmap b = response.body();
                            if (b == null) {
                                return;
                            }
                            msg.thumbData = CommonUtils.compressBitmap(b, 32L);
                            if (msg.thumbData.length < 10) {
                                msg.thumbData = CommonUtils.getDefaultShareImage();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            wxApi.sendReq(req);
                        }
                    });
                }
            } else {
                ToastUtils.showNormal("未安装微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this on the UI thread, since it may inflate the layout and then shows the dialog.
     */
    public void showShareDialog(final String url, final String description,
                                final String title, final String iconUrl) {
        // The dialog is built once; its click handlers share the url, title, description and
        // iconUrl of the latest call.
        shareUrl = url;
        shareDescription = description;
        shareTitle = title;
        shareIconUrl = iconUrl;
        if (dialog == null) {
            // The layout is inflated without a parent and placed at the bottom of the screen, with
            // DialogUtils setting the width and the height wrapping the content.
            dialog = new PopupDialog(activity, LayoutInflater.from(activity).inflate(R.layout
                    .layout_dialog_invite_friend, null),
                    DialogUtils.getBottomDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // Each share button starts its share and then dismisses the dialog at once. It does
            // not wait for the share result or, for WeChat with an icon URL, for the image
            // download.
            dialog.findViewById(R.id.btn_share_circle).setOnClickListener(v -> {
                shareWebToTimeline(shareUrl, shareTitle, shareDescription, shareIconUrl);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_share_wechat).setOnClickListener(v -> {
                shareWebToSession(shareUrl, shareTitle, shareDescription, shareIconUrl);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_share_qq).setOnClickListener(v -> {
                shareToQQ(shareUrl, shareTitle, shareDescription, shareIconUrl);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_share_qzone).setOnClickListener(v -> {
                shareToQZone(shareUrl, shareTitle, shareDescription, shareIconUrl);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            // Puts title, description and URL on separate lines and drops the description when it
            // is null or empty, so title T, an empty description and URL U give T and U on two
            // lines. A null title or URL appears as the text null.
            dialog.findViewById(R.id.btn_share_copy).setOnClickListener(v -> {
                String shareContent = "";
                if (!TextUtils.isEmpty(shareDescription)) {
                    shareContent = shareTitle + "\n" + shareDescription + "\n" + shareUrl;
                } else {
                    shareContent = shareTitle + "\n" + shareUrl;
                }

                // The toast appears only when copyToClipboard reports success; the dialog closes
                // either way.
                if (CommonUtils.copyToClipboard(activity, shareContent)) {
                    ToastUtils.showWarning("链接已复制");
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            TextView mTvCancel = dialog.findViewById(R.id.cancel);
            mTvCancel.setOnClickListener(view -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void shareToQQ(final String url, final String title, final String description,
                           final String iconUrl) {
        // Shares to QQ using the Tencent SDK's string keys. A null iconUrl is replaced by a fixed
        // image URL, and the result arrives through qqListener. Exceptions, such as a null tencent
        // field, are printed and end the share without notifying the listener.
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", url);
            if (iconUrl == null) {
                params.putString("imageUrl", "http://file.example/1ff4eba33333f4abd911.png/ic_launcher.png");
            } else {
                params.putString("imageUrl", iconUrl);
            }
            tencent.shareToQQ(activity, params, qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToQZone(final String url, final String title, final String description, final String iconUrl) {
        // Uses the same keys and listener as shareToQQ, sent through shareToQzone.
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("targetUrl", url);
            params.putString("summary", description);
            params.putString("imageUrl", iconUrl);
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (iconUrl == null) {
                imageUrls.add("http://file.example/1ff4eba33333f4abd911.png/ic_launcher.png");
            } else {
                imageUrls.add(iconUrl);
            }
            // A Bundle keeps one value per key, so this list replaces the string stored under
            // imageUrl above. With a null iconUrl, the list holds the fixed fallback URL.
            params.putStringArrayList("imageUrl", imageUrls);
            tencent.shareToQzone(activity, params, qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网页到微信好友
     */
    private void shareWebToSession(String webPageUrl, String title, String description, String iconUrl) {
        // Follows the same flow as shareWebToTimeline, including the from=wx suffix, the thumbnail
        // fallbacks and the silent stop on a failed icon download. Only the scene differs, so the
        // page goes to a WeChat chat instead of moments.
        if (wxApi == null) {
            return;
        }
        try {
            if (isWeChatInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webPageUrl + (webPageUrl.contains("?") ? "&" : "?") + "from=wx";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                if (iconUrl == null) {
                    Bitmap b = BitmapFactory.decodeResource(ColorUtils.getResources(), R.mipmap.share);
                    msg.thumbData = CommonUtils.compressBitmap(b, 32L);
                    if (msg.thumbData.length < 10) {
                        msg.thumbData = CommonUtils.getDefaultShareImage();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } else {
                    OkGo.<Bitmap>get(iconUrl).execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Response<Bitmap> response) {
                            Bitmap b = response.body();
                            if (b == null) {
                                return;
                            }
                            msg.thumbData = CommonUtils.compressBitmap(b, 32L);
                            if (msg.thumbData.length < 10) {
                                msg.thumbData = CommonUtils.getDefaultShareImage();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        }
                    });
                }
            } else {
                ToastUtils.showNormal("未安装微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ or QZone callback
     */
    private IUiListener qqListener = new IUiListener() {
        // One listener serves both QQ and Qzone, so the ShareListener cannot tell which of the two
        // finished. It reads the listener field at callback time.
        @Override
        public void onCancel() {
            Logger.d("shareToQQ/Qzone------分享取消");
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onError(UiError error) {
            Logger.d("shareToQQ/Qzone------分享失败");
            Logger.d("errorCode=" + error.errorCode + "\nerrorMessage=" + error.errorMessage + "\nerrorDetail="
                    + error.errorDetail);
            if (listener != null) {
                // Only errorMessage is passed on; errorCode and errorDetail go only to the log.
                listener.onError(error.errorMessage);
            }
        }

        @Override
        public void onComplete(Object response) {
            Logger.d("shareToQQ/Qzone------分享成功");
            if (listener != null) {
                listener.onSuccess();
            }
        }
    };

    /**
     * Wx callback
     */
    public void onWxResponse(WxShareResult event) {
        // WeChat results reach the helper only through this method. ERR_OK maps to onSuccess,
        // ERR_USER_CANCEL to onCancel, and ERR_SENT_FAILED to onError with errStr. Any other code,
        // such as ERR_AUTH_DENIED, is only logged, and a null event or response does nothing.
        if (event != null) {
            BaseResp resp = event.getResp();
            if (resp == null) {
                return;
            }
            int errorCode = resp.errCode;
            Logger.d("errorCode = " + errorCode);
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Logger.d("分享到微信------分享成功");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger.d("分享到微信------分享取消");
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    Logger.d("分享到微信------分享失败");
                    Logger.d("errorCode=" + errorCode + "\nerrorStr=" + resp.errStr);
                    if (listener != null) {
                        listener.onError(resp.errStr);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isWeChatInstalled() {
        // Checked before each WeChat share, so a missing app produces a toast instead of a send.
        return AppUtils.isAppInstalled(activity, "com.tencent.mm");
    }

    /**
     * Outcome callbacks shared by QQ, Qzone and WeChat shares. Copying to the clipboard and a
     * failed icon download never call them.
     */
    public interface ShareListener {
        void onSuccess();

        void onCancel();

        void onError(String error);
    }
}
