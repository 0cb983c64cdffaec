/*
 * Centered popup whose layout comes from getImplLayoutId, with onCreate wiring its ok view to
 * dismiss it. DownloadGameTipPop reuses this by returning its own layout, which must also hold a
 * view with id ok.
 */
package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Popup that explains the coupon text of a game; closes on its OK button.
 */
public class CardTipPop extends CenterPopupView {

    public CardTipPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_card_tip;
    }
}
