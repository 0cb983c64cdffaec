/*
 * Lets the user pick up to three genre tags from the cached genre list, shown in a three-column
 * grid. Complete stores the chosen ids as one comma-joined string and opens Mainactivity. Skip
 * opens Mainactivity without storing ids. Both buttons mark the tag step as done. Selection lives
 * on each GenerBean's isS flag, and selectedNum recounts it by scanning the adapter data whenever
 * it is needed.
 */
package com.garrario.onegametrade.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.StateBarUtils;
import com.garrario.onegametrade.view.RecyclerView;
import com.garrario.onegametrade.view.round.RoundTextView;

import java.util.List;

public class SelecteGameTagActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RoundTextView tvComplete;

    @Override
    public int getContentView() {
        return R.layout.activity_selecte_game_tag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StateBarUtils.setImmersive(mActivity, true);
        recyclerView = findViewById(R.id.recyclerView);
        tvComplete = findViewById(R.id.tv_complete);
        findViewById(R.id.tv_skip).setOnClickListener(this::onClick);
        tvComplete.setOnClickListener(this::onClick);
        // The adapter field is declared further down; it must be assigned here before setList and
        // before any call to selectedNum.
        adapter = new SelecteGameTagAdapter(R.layout.item_selecte_game_tag);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        // This is the genre list that SplashActivity saved with saveGenerList before it opened
        // this screen.
        List<GenerBean> ganerList = MMkvUtils.getGanerList();
        adapter.setList(ganerList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's adapter is wildcard-typed, so the item is cast back to GenerBean.
                GenerBean generBean = (GenerBean) adapter.getItem(position);
                // at most three tags may be selected
                if (selectedNum() >= 3 && !generBean.isS()) {
                    return;
                }
                generBean.setS(!generBean.isS());
                // Every cell is rebound so that the adapter's convert redraws the badge and border
                // from the flipped flag.
                adapter.notifyDataSetChanged();
                // The complete button is enabled exactly when at least one tag is selected.
                if (selectedNum() > 0) {
                    tvComplete.setGraEnable(true);
                } else {
                    tvComplete.setGraEnable(false);
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadSuccess();

    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter getPersenter() {
        return null;
    }

    private SelecteGameTagAdapter adapter;

    private int selectedNum() {
        int num = 0;
        for (GenerBean generBean : adapter.getData()) {
            if (generBean.isS()) {
                num = num + 1;
            }
        }
        return num;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            startActivity(new Intent(mContext, Mainactivity.class));
            MMkvUtils.saveSelecteGameTag();
            finish();
        } else if (v.getId() == R.id.tv_complete) {
            // Complete does nothing with no tags selected, which matches its disabled look.
            if (selectedNum() == 0) {
                return;
            }
            List<GenerBean> list = adapter.getData();
            // The ids are joined in list order, not tap order. If the items with ids 5 and 12 are
            // selected, data becomes "5" and then "5,12".
            String data = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isS()) {
                    if (TextUtils.isEmpty(data)) {
                        data = list.get(i).getGenre_id();
                    } else {
                        data = data + "," + list.get(i).getGenre_id();
                    }
                }
            }
            MMkvUtils.saveGeners(data);
            startActivity(new Intent(mContext, Mainactivity.class));
            // The flag is saved after startActivity but before finish, the same as in the skip
            // branch. Once it is set, the splash Handler goes straight to Mainactivity on later
            // launches.
            MMkvUtils.saveSelecteGameTag();
            finish();
        }
    }

}
