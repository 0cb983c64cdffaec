/*
 * Renders a seven-slot sign-in reward strip inside a given view. bindPackRewards first puts every
 * slot into its closed look through resetPackItem. It then opens the first count slots in order,
 * giving each the open background, the primary text colour and a "+amount" label taken from the
 * matching pack entry. Slots past count keep the closed look, so the same view can be bound again
 * with a new count without leftovers from an earlier call.
 */
package com.obnelia.app.core.view.user;

import android.view.View;
import android.widget.TextView;

import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.yzgame.R;

public class SignViewHelper {

    /**
     * count is a threshold checked once per slot. For example, count 3 opens slots one to three
     * with pack[0], pack[1] and pack[2] and leaves four to seven closed. A count of 0 or below
     * opens no slot and never reads pack. Anything above 7 opens all seven. pack must hold at
     * least min(count, 7) entries, or indexing it throws.
     */
    public static void bindPackRewards(View view, int count, int[] pack) {
        TextView pack_1 = view.findViewById(R.id.pack_1);
        TextView pack_2 = view.findViewById(R.id.pack_2);
        TextView pack_3 = view.findViewById(R.id.pack_3);
        TextView pack_4 = view.findViewById(R.id.pack_4);
        TextView pack_5 = view.findViewById(R.id.pack_5);
        TextView pack_6 = view.findViewById(R.id.pack_6);
        TextView pack_7 = view.findViewById(R.id.pack_7);
        TextView pack_1_pic = view.findViewById(R.id.pack_1_pic);
        TextView pack_2_pic = view.findViewById(R.id.pack_2_pic);
        TextView pack_3_pic = view.findViewById(R.id.pack_3_pic);
        TextView pack_4_pic = view.findViewById(R.id.pack_4_pic);
        TextView pack_5_pic = view.findViewById(R.id.pack_5_pic);
        TextView pack_6_pic = view.findViewById(R.id.pack_6_pic);
        TextView pack_7_pic = view.findViewById(R.id.pack_7_pic);
        // Every slot is reset before any is opened, which clears the state left by an earlier bind
        // on the same view.
        resetPackItem(pack_1, pack_1_pic);
        resetPackItem(pack_2, pack_2_pic);
        resetPackItem(pack_3, pack_3_pic);
        resetPackItem(pack_4, pack_4_pic);
        resetPackItem(pack_5, pack_5_pic);
        resetPackItem(pack_6, pack_6_pic);
        resetPackItem(pack_7, pack_7_pic);

        if (count > 0) {
            pack_1_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_1.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            pack_1_pic.setText("+" + pack[0]);
        }
        if (count > 1) {
            pack_2_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_2.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            pack_2_pic.setText("+" + pack[1]);
        }
        if (count > 2) {
            pack_3_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_3.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            pack_3_pic.setText("+" + pack[2]);
        }
        if (count > 3) {
            pack_4_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_4.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            pack_4_pic.setText("+" + pack[3]);
        }
        if (count > 4) {
            pack_5_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_5.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            pack_5_pic.setText("+" + pack[4]);
        }
        if (count > 5) {
            pack_6_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_6.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            pack_6_pic.setText("+" + pack[5]);
        }
        if (count > 6) {
            pack_7_pic.setText("+" + pack[6]);
            pack_7_pic.setBackgroundResource(R.mipmap.ic_red_open);
            pack_7.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        }
    }

    /**
     * Returns one slot to the closed look: gray name text, an empty amount label and the closed
     * background.
     */
    public static void resetPackItem(TextView packName, TextView packPic) {
        packName.setTextColor(ColorUtils.getColor(R.color.color_main_gray));
        packPic.setText("");
        packPic.setBackgroundResource(R.mipmap.ic_red_close);
    }
}
