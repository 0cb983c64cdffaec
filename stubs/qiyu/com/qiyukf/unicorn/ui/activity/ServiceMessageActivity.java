// Stand-in for the Qiyu SDK's chat screen (ServiceMessageActivity): a plain screen that shows the
// title it was opened with and the visitor set; the chat service is not reachable.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * Shows only the intent's title, the stored visitor id and a fixed offline line, while the SDK's
 * real chat screen also has a message list and an input box.
 */
public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "在线客服";
        }
        setTitle(title);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = text(title);
        titleView.setTextSize(20);
        root.addView(titleView);
        YSFUserInfo user = Unicorn.getUserInfo();
        root.addView(text("访客：" + (user == null || user.userId == null ? "未登录" : user.userId)));
        root.addView(text("客服暂不在线"));
        setContentView(root);
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
