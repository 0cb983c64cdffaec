package com.garrario.onegametrade.game.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garrario.onegametrade.R;

/**
 * Popup shown when a game has no download address; closes on its OK button like the coupon tip.
 */
public class DownloadGameTipPop extends CardTipPop {

    public DownloadGameTipPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout also needs a view with id ok, which the inherited onCreate wires to dismiss.
        return R.layout.pop_download_game_tip;
    }
}
