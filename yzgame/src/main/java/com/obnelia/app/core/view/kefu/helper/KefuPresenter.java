/*
 * Routes the customer-service actions. loadKefuPage and submitFeedback hand the caller's callback
 * straight to KefuRequest, which reports back through PageCallback or SubmitCallback. contactKefu
 * opens an external chat app through an mqqwpa URI.
 */
package com.obnelia.app.core.view.kefu.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obnelia.app.core.data.model.KefuPage;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.network.request.KefuRequest;

public class KefuPresenter {
    public KefuRequest requestClient = new KefuRequest();

    public void loadKefuPage(final PageCallback callback) {
        requestClient.getKefuQuestionInfo(callback);
    }

    public void submitFeedback(String content, final SubmitCallback callback) {
        requestClient.submitFeedback(content, callback);
    }

    public interface PageCallback {
        void onPageStart();

        void onPageSuccess(KefuPage page);

        void onError(String error);
    }

    public interface SubmitCallback {
        void onSubmitStart();

        void onSubmitSuccess(String message);

        void onError(String error);
    }

    public static void contactKefu(Activity activity) {
        // The chat target is this fixed number, so every caller opens the same contact.
        startQqChat(activity, "123456789");
    }

    private static void startQqChat(Activity activity, String uin) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;//uin是发送过去的qq号码
            // ACTION_VIEW on the mqqwpa scheme resolves only if an installed app handles that
            // scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showNormal("未安装手Q或安装的版本不支持");
        }
    }
}
