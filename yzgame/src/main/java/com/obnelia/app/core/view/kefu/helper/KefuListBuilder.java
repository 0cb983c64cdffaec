/*
 * Fills two LinearLayouts with clickable rows from a KefuPage. shouqian entries go into
 * startLayout and shouhou entries into endLayout, and a tap hands that row's title and content to
 * the listener.
 */
package com.obnelia.app.core.view.kefu.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.data.model.KefuPage;
import com.obnelia.yzgame.R;

public class KefuListBuilder {
    public void buildLists(Activity activity, LinearLayout startLayout, LinearLayout endLayout, KefuPage kefuPage, ItemClickListener listener) {
        // Clearing first lets the same layouts be rebuilt on every load without duplicate rows.
        startLayout.removeAllViews();
        endLayout.removeAllViews();
        for (int i = 0; i < kefuPage.shouqian.size(); i++) {
            KefuPage.Data data = kefuPage.shouqian.get(i);
            // Inflated with no parent, so addView gives the row default layout params.
            View view = LayoutInflater.from(activity).inflate(R.layout.kefu_item_click, null, false);
            TextView title = view.findViewById(R.id.title);
            View line = view.findViewById(R.id.line);
            // Only the last row hides its divider, and INVISIBLE keeps the divider's space. With 3
            // entries, the row at i == 2 is that row.
            if (i == kefuPage.shouqian.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            }
            title.setText(data.title);
            // data is a fresh local on each pass, so each listener keeps its own row's title and
            // content.
            view.setOnClickListener(view1 -> listener.onItemClick(data.title, data.content));
            startLayout.addView(view);
        }

        // An empty list adds no rows, while a null list throws at size().
        for (int i = 0; i < kefuPage.shouhou.size(); i++) {
            KefuPage.Data data = kefuPage.shouhou.get(i);
            View view = LayoutInflater.from(activity).inflate(R.layout.kefu_item_click, null, false);
            TextView title = view.findViewById(R.id.title);
            View line = view.findViewById(R.id.line);
            if (i == kefuPage.shouhou.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            }
            title.setText(data.title);
            view.setOnClickListener(view1 -> listener.onItemClick(data.title, data.content));
            endLayout.addView(view);
        }
    }

    public interface ItemClickListener {
        void onItemClick(String title, String conent);
    }
}
