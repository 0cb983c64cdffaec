/*
 * Shows a card code with its time in a centered popup. One button closes the popup; the other
 * copies the code to the clipboard and then closes it. Both strings come from the three-argument
 * constructor and are written into the views in onCreate, after the base class has inflated
 * pop_card.
 */
package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrario.library.utils.AppUtils;
import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CardPop extends CenterPopupView {

    private String card;
    private String time;

    /**
     * With this constructor, time and card stay null. String concatenation then shows the prefix
     * followed by the text null, and the copy button passes null to AppUtils.putTextIntoClip.
     */
    public CardPop(@NonNull Context context) {
        super(context);
    }

    public CardPop(@NonNull Context context, String time, String card) {
        super(context);
        this.card = card;
        this.time = time;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_time)).setText("\t" + time);
        ((TextView) findViewById(R.id.tv_card)).setText("激活码：" + card);
        findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.tv_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.putTextIntoClip(getContext(), card);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_card;
    }
}
