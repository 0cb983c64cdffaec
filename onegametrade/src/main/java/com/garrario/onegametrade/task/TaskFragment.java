/*
 * Shows the user's points balance, a sign-in strip and a list of newbie tasks, all loaded through
 * a TaskPersenter. Each presenter result carries a number tag (1 user center, 2 sign-in, 3 task
 * list, 4 task reward), and each of the four observers registered in initView acts only on results
 * with its own tag. A successful sign-in or reward claim triggers new fetches, so the balance and
 * the list stay current. Fetches also run on resume, on pull-to-refresh and on a login event. The
 * last user-center result is cached with MMkvUtils and shown at start, before any network answer
 * arrives.
 */
package com.garrario.onegametrade.task;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrario.library.utils.H5Url;
import com.garrario.library.utils.ILog;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseFragment;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.me.activity.CertificationActivity;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.task.adapter.TaskAdapter;
import com.garrario.onegametrade.task.bean.SiginBean;
import com.garrario.onegametrade.task.bean.TaskBean;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

/**
 * 积分
 */
public class TaskFragment extends BaseFragment<TaskPersenter> {
    /**
     * Drives the sign-in view: its click callback starts the sign-in request, it is re-initialised
     * after each successful user-center load, and it is paused together with the fragment.
     */
    private SiginHelp siginHelp;
    private TextView tvIntegral;
    private View siginView;
    private RecyclerView taskRecycleView;
    private TaskAdapter adapter;
    private NestedScrollView mScrollView;
    private LinearLayout mLinTitleBar;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int setContentView() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.scrollView);
        mLinTitleBar = findViewById(R.id.lin_title_bar);
        siginView = findViewById(R.id.siginView);
        taskRecycleView = findViewById(R.id.task_recycleView);
        tvIntegral = findViewById(R.id.tv_integral);
        refreshLayout = findViewById(R.id.refreshLayout);

        siginHelp = new SiginHelp();
        // The helper gets its view before any callback or initData call can reach it.
        siginHelp.setView(siginView);

        adapter = new TaskAdapter(R.layout.item_task);
        taskRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        taskRecycleView.setAdapter(adapter);

        siginHelp.setOnClickListener(new SiginHelp.OnClickListener() {
            @Override
            public void onClick(int index) {
                // Only index 1 starts a sign-in request; any other index is ignored.
                if (index == 1) {
                    mPersenter.communitySign();
                }
            }
        });

        // Pull-to-refresh reloads both the task list and the user center; the spinner is stopped
        // by the tag 1 and tag 3 observers below.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPersenter.communityNewbieTasklist();
                mPersenter.userCenter();
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_state) {
                TaskBean bean = (TaskBean) adapter.getItem(position);
                // Status 1 means the reward can be claimed, so the task id is sent to claim it.
                // Status 0 means the task is not done yet, so the page where it can be done is
                // opened by tid. Any other status does nothing.
                if (bean.getTask_status() == 1) {
                    mPersenter.communityTaskReward(String.valueOf(bean.getTid()));
                } else if (bean.getTask_status() == 0) {
                    // tid 1 opens certification, 3 the invite page, 4 the survey page; tid 2 has
                    // no target.
                    if (bean.getTid() == 1) {
                        startActivity(CertificationActivity.class);
                    } else if (bean.getTid() == 2) {
                        // no action for this task
                    } else if (bean.getTid() == 3) {
                        H5Activity.ToActivity(mContext, H5Url.share, "邀请好友", true);
                    } else if (bean.getTid() == 4) {
                        H5Activity.ToActivity(mContext, H5Url.wenjuan, "问卷调查", true);
                    }
                }
            }
        });

        //去邀请，邀请好友
        findViewById(R.id.iv_yq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.ToActivity(mContext, H5Url.share, "邀请好友", true);
            }
        });
        //积分规则
        findViewById(R.id.lin_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.ToActivity(mContext, H5Url.jfrule, "积分规则", true);
            }
        });
        //积分明细
        findViewById(R.id.iv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralDetailedActivity.toActivity(mContext);
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ILog.d("onScrollChange", scrollY + "");
                // The title bar becomes opaque once scrolled 50 or more pixels, for example
                // scrollY 49 leaves it transparent and 50 colours it.
                if (scrollY >= 50) {
                    mLinTitleBar.setBackgroundColor(getColor(R.color.bottom_select_color));
                } else {
                    mLinTitleBar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // The observer is tied to this fragment's lifecycle; only a LOGIN state reloads the user
        // center.
        LiveDataBus.get().getChannel("login", LoginEvent.class).observe(this, new Observer<LoginEvent>() {
            @Override
            public void onChanged(LoginEvent loginEvent) {
                if (LoginEvent.LOGIN.equals(loginEvent.getState())) {
                    mPersenter.userCenter();
                }
            }
        });

        mPersenter.observe(new LiveObserver<UserCenter>() {
            @Override
            public void onSuccess(BaseResult<UserCenter> result) {
                // The spinner is stopped for every result that reaches this observer, before the
                // tag is checked.
                refreshLayout.setRefreshing(false);
                // On a tag 1 success the data is cached, the balance text is updated and the
                // sign-in view reloads its state.
                if (result.getNum() == 1 && result.isOk()) {
                    MMkvUtils.saveUserCenter(result.getData());
                    tvIntegral.setText(result.getData().getIntegral() + "");
                    if (siginHelp != null) {
                        siginHelp.initData();
                    }
                }
            }
        });
        mPersenter.observe(new LiveObserver<SiginBean>() {
            @Override
            public void onSuccess(BaseResult<SiginBean> result) {
                // After a sign-in attempt the user center is reloaded whether or not it succeeded;
                // the toast shows only on success.
                if (result.getNum() == 2) {
                    if (result.isOk()) {
                        ToastUtils.show("签到成功");
                    }
                    mPersenter.userCenter();
                }
            }
        });
        mPersenter.observe(new LiveObserver<List<TaskBean>>() {
            @Override
            public void onSuccess(BaseResult<List<TaskBean>> result) {
                // Stops the spinner even when the task-list request failed.
                refreshLayout.setRefreshing(false);
                if (result.getNum() == 3) {
                    if (result.isOk()) {
                        adapter.setList(result.getData());
                    }
                }
            }
        });
        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult result) {
                // A claimed reward changes both the task's status and the balance, so both are
                // fetched again.
                if (result.getNum() == 4) {
                    if (result.isOk()) {
                        mPersenter.communityNewbieTasklist();
                        mPersenter.userCenter();
                    }
                }
            }
        });


        // Shows the cached balance immediately, so the field is not empty while the request is
        // pending.
        if (MMkvUtils.getUserCenter() != null) {
            tvIntegral.setText(MMkvUtils.getUserCenter().getIntegral() + "");
        }
    }

    @Override
    public TaskPersenter getPersenter() {
        // The presenter is built with the host activity as its context.
        return new TaskPersenter(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list and the balance every time the fragment becomes visible again.
        mPersenter.communityNewbieTasklist();
        mPersenter.userCenter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the sign-in helper stop its own work while the fragment is paused.
        if (siginHelp != null) {
            siginHelp.onPause();
        }
    }
}
