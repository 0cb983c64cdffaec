package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Popup shown when a game has no download address; closes on its OK button.
 */
public class DownloadGameTipPop extends CenterPopupView {

    public DownloadGameTipPop(@NonNull Context context) {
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
        return R.layout.pop_download_game_tip;
    }
}
