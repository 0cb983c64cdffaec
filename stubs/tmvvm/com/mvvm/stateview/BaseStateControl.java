// Stand-in for T-MVVM's state views (com.mvvm.stateview): one state a page can show over its content.
package com.mvvm.stateview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class BaseStateControl {

    private View view;
    private Runnable onRetry;

    /** The view of this state; null shows the page's own content. */
    protected abstract View onCreateView(Context context);

    /** Called each time the state is shown, with the tag or message it was shown with. */
    protected void onAttach(View view, Object tag) {
    }

    /** A click on the state view runs the page's retry when this returns true. */
    protected boolean retryOnClick() {
        return false;
    }

    public final View show(Context context, Object tag, Runnable retry) {
        if (view == null) {
            view = onCreateView(context);
        }
        onRetry = retry;
        if (view != null) {
            if (retryOnClick()) {
                view.setOnClickListener(v -> {
                    if (onRetry != null) {
                        onRetry.run();
                    }
                });
            }
            onAttach(view, tag);
        }
        return view;
    }

    protected static TextView text(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setText(text);
        return tv;
    }
}
