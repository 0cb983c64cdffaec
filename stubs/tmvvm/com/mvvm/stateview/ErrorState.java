// Stand-in for T-MVVM's state views (com.mvvm.stateview): an error; a click retries.
package com.mvvm.stateview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ErrorState extends BaseStateControl {

    /** Tag of a network failure. */
    public static final String NET_WORK = "1";
    /** Tag of a failed request. */
    public static final String ERROR = "2";

    @Override
    protected View onCreateView(Context context) {
        TextView tv = text(context, "");
        tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
        return tv;
    }

    @Override
    protected boolean retryOnClick() {
        return true;
    }

    /** The tag is "1" (network), "2" (error) or the message to show. */
    @Override
    protected void onAttach(View view, Object tag) {
        String msg;
        if (NET_WORK.equals(tag)) {
            msg = "网络连接失败";
        } else if (tag == null || ERROR.equals(tag) || TextUtils.isEmpty(tag.toString())) {
            msg = "加载失败";
        } else {
            msg = tag.toString();
        }
        ((TextView) view).setText(msg + "\n点击重试");
    }
}
