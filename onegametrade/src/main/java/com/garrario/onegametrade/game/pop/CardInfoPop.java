/*
 * Shows a centered popup whose text view displays the string given to the constructor, and its OK
 * button closes it. The base class inflates the layout from getImplLayoutId before onCreate fills
 * it in.
 */
package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CardInfoPop extends CenterPopupView {
    private String content;

    /**
     * content may be null; TextView.setText shows a null CharSequence as empty text.
     */
    public CardInfoPop(@NonNull Context context, String content) {
        super(context);
        this.content=content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_card_info;
    }
}
