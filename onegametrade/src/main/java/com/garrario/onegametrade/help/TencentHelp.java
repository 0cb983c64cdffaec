/*
 * Shares a web link to WeChat chats, the WeChat timeline, QQ friends or QZone through the Tencent
 * SDKs. init must run first to create the static iwxapi and mTencent clients.
 * showShareInviteFriend then stores the activity in _mActivity, which the private share methods
 * and the WeChat install check read. It also opens a SharePop whose four callbacks each route the
 * same url, title, description and icon to one target. The WeChat paths use the app logo as the
 * thumbnail when icon is null; otherwise they load the icon off the main thread through
 * initNetWorkImage and send only once the bitmap arrives. The QQ paths pass the icon url straight
 * to the SDK and report the result through QQUiListener toasts.
 */
package com.garrario.onegametrade.help;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.garrario.library.pay.WeChatMethod;
import com.garrario.library.utils.ResCompat;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.kefu.SharePop;
import com.garrario.onegametrade.utils.CommonUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class TencentHelp {

    /**
     * App ids handed to the SDKs: init registers WECHAT_KEY with iwxapi and builds mTencent from
     * QQ_APP_ID.
     */
    private static final String WECHAT_KEY = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Popup from the most recent showShareInviteFriend call; each call replaces it.
     */
    private static BasePopupView sharePop;
    /**
     * Activity from the most recent showShareInviteFriend call; the share methods launch from it,
     * so they depend on that call having run first.
     */
    private static Activity _mActivity;
    /**
     * 微信
     */
    public static IWXAPI iwxapi;
    /**
     * qq
     */
    public static Tencent mTencent;

    public onLoadBitmap onLoadBitmap;

    /**
     * 初始化微信和qq
     */
    public static void init(Context context) {
        //微信
        iwxapi = WXAPIFactory.createWXAPI(context, WECHAT_KEY, true);
        // Registration happens once here, and the receiver below repeats it on every WeChat
        // refresh broadcast so iwxapi stays registered.
        iwxapi.registerApp(WECHAT_KEY);
        //微信刷新时重新注册该app
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                iwxapi.registerApp(WECHAT_KEY);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // QQ
        mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext(), "com.obnelia.yzgame.fileProvider");
    }

    /**
     * 分享
     */
    public static void showShareInviteFriend(Activity activity, String url, String describe, String title, String icon) {
        // Stored before the popup is built because the share callbacks run later and read this
        // field rather than the parameter.
        _mActivity = activity;
        // Every callback forwards the same four values and differs only in the target; note that
        // the WeChat methods take title before describe.
        sharePop = new XPopup.Builder(_mActivity).asCustom(
                new SharePop(_mActivity, new SharePop.OnShareClickListener() {
                    @Override
                    public void onShareCircle() {
                        shareToWxCircle(url, title, describe, icon);
                    }

                    @Override
                    public void onShareWechat() {
                        shareToWx(url, title, describe, icon);
                    }

                    @Override
                    public void onShareQQ() {
                        shareToQQ(url, title, describe, icon);
                    }

                    @Override
                    public void onShareQzone() {
                        shareToQzone(url, title, describe, icon);
                    }
                })
        );
        sharePop.show();
    }

    /**
     * 分享到朋友圈
     */
    private static void shareToWxCircle(String url, String title, String describe, String icon) {
        // Returns silently, with no toast, when init has not created the WeChat client.
        if (iwxapi == null) {
            return;
        }
        try {
            // The install check goes through WeChatMethod with _mActivity; without WeChat only a
            // toast is shown.
            if (isWeiXinAvailable()) {
                WXWebpageObject object = new WXWebpageObject();
                // The from=wx parameter is appended to url as it stands; the QQ paths send url
                // unchanged.
                object.webpageUrl = url + "?from=wx";

                WXMediaMessage msg = new WXMediaMessage(object);
                msg.title = title;
                msg.description = describe;
                // A null icon uses the bundled app logo and sends at once; any other value is
                // loaded as an image url, and the request is sent from the load callback.
                if (icon == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(ResCompat.getResources(), R.mipmap.app_logo);
                    msg.thumbData = CommonUtils.compressBitmapByteUnderSize(bmp, 32);
                    // The logo is compressed through CommonUtils with a limit of 32, and a result
                    // under 10 bytes is replaced by the transFromData bytes, so the request still
                    // carries a thumbnail.
                    if (msg.thumbData.length < 10) {
                        msg.thumbData = CommonUtils.transFromData();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction only has to tell requests apart, so the current millisecond
                    // time as a string is enough.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneTimeline posts to the timeline; this scene is the only difference
                    // from shareToWx, which uses WXSceneSession.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
                } else {
                    // This callback runs later on the main thread from onPostExecute, outside this
                    // try block, so exceptions thrown inside it are not caught here.
                    initNetWorkImage(_mActivity, icon, new onLoadBitmap() {
                        @Override
                        public void onLoad(Bitmap bitmap) {
                            // A failed load delivers null, and then nothing is shared and no
                            // message is shown.
                            if (bitmap == null) {
                                return;
                            }
                            msg.thumbData = CommonUtils.compressBitmapByteUnderSize(bitmap, 32);
                            if (msg.thumbData.length < 10) {
                                msg.thumbData = CommonUtils.transFromData();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            iwxapi.sendReq(req);
                        }
                    });
                }
            } else {
                ToastUtils.show("未安装微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信好友
     */
    private static void shareToWx(String url, String title, String describe, String icon) {
        // Same flow as shareToWxCircle, except that req.scene is WXSceneSession, which sends to a
        // chat instead of the timeline.
        if (iwxapi == null) {
            return;
        }
        try {
            if (isWeiXinAvailable()) {
                WXWebpageObject object = new WXWebpageObject();
                object.webpageUrl = url + "?from=wx";

                WXMediaMessage msg = new WXMediaMessage(object);
                msg.title = title;
                msg.description = describe;
                if (icon == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(ResCompat.getResources(), R.mipmap.app_logo);
                    msg.thumbData = CommonUtils.compressBitmapByteUnderSize(bmp, 32);
                    if (msg.thumbData.length < 10) {
                        msg.thumbData = CommonUtils.transFromData();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(req);
                } else {

                    initNetWorkImage(_mActivity, icon, new onLoadBitmap() {
                        @Override
                        public void onLoad(Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            msg.thumbData = CommonUtils.compressBitmapByteUnderSize(bitmap, 32);
                            if (msg.thumbData.length < 10) {
                                msg.thumbData = CommonUtils.transFromData();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            iwxapi.sendReq(req);
                        }
                    });
                }
            } else {
                ToastUtils.show("未安装微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到 QQ好友
     */
    private static void shareToQQ(String url, String title, String describe, String icon) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, describe);// 摘要
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 内容地址
            // A null icon falls back to a fixed default image url.
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, icon == null ? "http://cdn.example/img/ic_launcher.png" : icon);

            // If init has not run, mTencent is null; the resulting exception is only printed by
            // the catch below. QQUiListener reports the outcome as a toast.
            mTencent.shareToQQ(_mActivity, bundle, new QQUiListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到 QQ空间
     */
    private static void shareToQzone(String url, String title, String describe, String icon) {
        try {
            Bundle params = new Bundle();
            // The image-text type sends title, summary, target url and image list to QZone.
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);//标题
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);    //跳转URL
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, describe);//摘要
            params.putString(QzoneShare.SHARE_TO_QQ_IMAGE_URL, icon);    //图片链接
            ArrayList<String> arrayList = new ArrayList<>();
            if (icon == null) {
                arrayList.add("http://cdn.example/img/ic_launcher.png");
            } else {
                arrayList.add(icon);
            }
            // This list is stored under the same key as the single string put above, so it
            // replaces that string and is what the SDK reads; a null icon becomes the default
            // image url.
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, arrayList);

            mTencent.shareToQzone(_mActivity, params, new QQUiListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads _mActivity, so it needs showShareInviteFriend to have run.
     */
    private static boolean isWeiXinAvailable() {
        return WeChatMethod.getMethod().isWeixinAvilible(_mActivity);
    }

    /**
     * Receives the loaded bitmap on the main thread, or null when loading failed.
     */
    public interface onLoadBitmap {
        void onLoad(Bitmap bitmap);
    }

    /**
     * Loads uri as a bitmap on a background thread and hands the result to onLoadBitmap on the
     * main thread.
     */
    public static void initNetWorkImage(Context context, String uri, TencentHelp.onLoadBitmap onLoadBitmap) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap result;
                try {
                    // submit(400, 400).get() blocks the background thread until Glide finishes;
                    // any failure, such as a bad uri, becomes a null result.
                    result = Glide.with(context).asBitmap().load(uri).submit(400, 400).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // With a null listener the loaded bitmap is simply dropped.
                if (onLoadBitmap != null) {
                    onLoadBitmap.onLoad(bitmap);
                }

            }
        }.execute();
    }


    /**
     * Turns SDK outcomes into toasts; onWarning is reported as a failure, the same as onError.
     */
    public static class QQUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }

        @Override
        public void onWarning(int i) {
            ToastUtils.show("分享失败");
        }
    }

}
