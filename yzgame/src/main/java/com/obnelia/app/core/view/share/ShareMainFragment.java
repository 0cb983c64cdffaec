/*
 * Builds the share-for-points page: a countdown, the current and limit points, a row of five
 * slots, a share button and the friends' recent help list. init finds the views, sets up
 * pull-to-refresh, the share helper and the history link, then initGetData asks the presenter for
 * the page data. On success setData fills every part of the screen from that one response and
 * calls initBox to rebuild the slot row. Each refresh runs setData again, which cancels the
 * previous countdown before starting a new one; onDestroyView cancels the last one.
 */
package com.obnelia.app.core.view.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.data.model.SharePageData;
import com.obnelia.app.core.data.model.ShareRecordDay;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.share.adapter.ShareRecordAdapter;
import com.obnelia.app.core.view.share.presenter.SharePresenter;
import com.obnelia.app.helper.Countdown;
import com.obnelia.app.share.ShareHelper;
import com.obnelia.app.utils.DateUtils;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.VerticalSwipeRefreshLayout;
import com.obnelia.app.widget.recycleview.RecyclerScrollView;
import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 邀请分享页
 */
public class ShareMainFragment extends BaseFragment {
    private TextView title;
    private ImageView back;
    private TextView point;
    private TextView action_text;
    private LinearLayout box;
    private RecyclerView recyclerView;
    private View noDataArea;
    private View dataArea;

    private TextView share_action;

    private TextView limit;

    private RecyclerScrollView scrollView;

    private VerticalSwipeRefreshLayout swipeRefreshLayout;

    private SharePresenter presenter = new SharePresenter();
    //倒计时相关
    private Countdown countdown;

    private void init() {
        initActionBackBarAndTitle("分享赚积分");
        limit = findViewById(R.id.limit);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.content);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once. The reload then runs, and its outcome is reported
            // through showSuccess or showError.
            swipeRefreshLayout.setRefreshing(false);
            initGetData();
        });
        box = findViewById(R.id.box);
        recyclerView = findViewById(R.id.list);

        action_text = findViewById(R.id.action_text);
        title = findViewById(R.id.tv_title);
        back = findViewById(R.id.iv_back);
        share_action = findViewById(R.id.action_share);

        title.setTextColor(ColorUtils.getColor(R.color.white));

        back.setImageResource(R.mipmap.ic_actionbar_back_white);

        action_text.setVisibility(View.VISIBLE);
        action_text.setText("历史明细");
        action_text.setTextColor(ColorUtils.getColor(R.color.white));


        point = findViewById(R.id.point);
        noDataArea = findViewById(R.id.no_share_data);
        dataArea = findViewById(R.id.data_area);

        // Only a successful share calls onShareSuccess. Cancel and error just show a toast.
        mShareHelper = new ShareHelper(_mActivity, new ShareHelper.ShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showWarning("分享成功");
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                ToastUtils.showInfo("分享取消");
            }

            @Override
            public void onError(String error) {
                ToastUtils.showError("分享失败");
            }
        });

        // Opens the paged history list as a new fragment.
        action_text.setOnClickListener((view) -> {
            //分享列表 历史明细
            startFragment(ShareListFragment.newInstance());
        });
        initGetData();

    }


    /**
     * Rebuilds the row of five slots from numList. The row is cleared first so repeated refreshes
     * don't stack views. With 3 values, the first 3 slots show them and 2 more are added with the
     * point area hidden. With 7 values, only the first 5 are shown.
     */
    private void initBox(SharePageData record) {

        box.removeAllViews();

        List<String> numList = record.numList();
        if (numList.size() < 5) {
            //显示已有的
            for (int i = 0; i < numList.size(); i++) {

                // Inflated without a parent, so the XML layout params of the item's root are not
                // applied and box supplies its own.
                View view = LayoutInflater.from(activity).inflate(R.layout.share_item_star, null, false);
                view.findViewById(R.id.point_layout).setVisibility(View.VISIBLE);

                TextView pointText = view.findViewById(R.id.point);
                pointText.setText(numList.get(i));

                box.addView(view);
            }

            //剩余位置不显示积分
            for (int i = 0; i < 5 - numList.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.share_item_star, null, false);
                view.findViewById(R.id.point_layout).setVisibility(View.GONE);
                box.addView(view);
            }

        } else {
            //显示5个
            for (int i = 0; i < 5; i++) {

                View view = LayoutInflater.from(activity).inflate(R.layout.share_item_star, null, false);
                view.findViewById(R.id.point_layout).setVisibility(View.VISIBLE);

                TextView pointText = view.findViewById(R.id.point);
                pointText.setText(numList.get(i));

                box.addView(view);
            }
        }

    }

    /**
     * 获取初始化数据
     */
    private void initGetData() {

        // Unlike the history list, no login check is made here. Errors go to the state view
        // through showError.
        presenter.loadPage(new SharePresenter.SharePageCallback() {
            @Override
            public void onSuccess(SharePageData record) {
                // The content is switched to the success state before it is filled.
                showSuccess();
                setData(record);
            }

            @Override
            public void onError(String error) {
                showError(error);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Fills the whole page from one response and runs again on every refresh. Each step therefore
     * overwrites rather than adds: texts are reset, the countdown is replaced, the click listener
     * is reassigned, a new adapter is set and the slot row is rebuilt.
     */
    private void setData(SharePageData record) {
        //time
        TextView hour = findViewById(R.id.hour);
        TextView min = findViewById(R.id.min);
        TextView sec = findViewById(R.id.sec);

        //剩余秒数
        String[] limitTimes = DateUtils.formatSeconds(record.daojishi).split(":");

        hour.setText(limitTimes[0]);
        min.setText(limitTimes[1]);
        sec.setText(limitTimes[2]);


        // Cancelling the old countdown keeps two timers from writing to the same three views after
        // a refresh.
        if (countdown != null) {
            countdown.cancel();
        }

        // Counts down from daojishi seconds. Each tick passes the remaining seconds, which are
        // written back into the three views.
        countdown = new Countdown(record.daojishi, new Countdown.CountdownListener() {
            @Override
            public void onTick(int seconds) {
                String[] parses = DateUtils.formatSeconds(seconds).split(":");
                hour.setText(parses[0]);
                min.setText(parses[1]);
                sec.setText(parses[2]);
            }

            @Override
            public void onFinish() {

            }
        });

        countdown.start();


        //当前积分
        point.setText(String.valueOf(record.getPoint));

        // The limit is shown with the 积分 suffix, e.g. a limitPoint of 50 shows 50积分.
        limit.setText(record.limitPoint + "积分");

        //分享
        share_action.setOnClickListener((view) -> {
            // Sharing needs a login and share data in the response; without record.share a tap
            // does nothing. The lambda captures this response's record, and each setData replaces
            // the listener, so a tap always uses the latest data.
            if (checkLogin()) {

                if (null != mShareHelper && null != record.share) {
                    mShareHelper.showShareDialog(record.share.url, record.share.content, record.share.title, null);
                }

            }
        });

        List<ShareRecordDay> days = record.day;
        // A null or empty day list shows the no-data area instead of the list.
        if (null != days && days.size() > 0) {
            //有数据展示
            noDataArea.setVisibility(View.GONE);
            dataArea.setVisibility(View.VISIBLE);
            TextView peopleNum = findViewById(R.id.num_people);
            // The friend count is the number of entries in record.day, e.g. 4 entries gives
            // 已有4位好友为你助力.
            peopleNum.setText("已有" + record.day.size() + "位好友为你助力");

            //数据列表
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // A new adapter is built on each refresh, holding that response's list.
            recyclerView.setAdapter(new ShareRecordAdapter(record.day));

        } else {
            //没有数据展示
            noDataArea.setVisibility(View.VISIBLE);
            dataArea.setVisibility(View.GONE);
        }

        // The slot row is rebuilt last, after the countdown, texts and list are set.
        initBox(record);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown ends with the views it writes to.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share;
    }

    @Override
    public int getContentResId() {
        return R.id.content;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
