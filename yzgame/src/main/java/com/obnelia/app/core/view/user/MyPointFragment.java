/*
 * Shows the user's point balance, a row of three starter tasks and a paged list of point records,
 * and lets each task be started or its reward claimed. init() binds the views and wires the
 * listeners. It then calls initNewTaskList(), which resets paging and asks TaskApi for the tasks
 * together with the first page of records; setData() renders the result. Reaching the bottom of
 * the scroll view calls loadMoreData() for later pages, which shares page and pageEnd with that
 * reset. Finishing a task or taking a reward goes through refreshUserData(), which reloads the
 * tasks and refetches the user so the balance is redrawn. An UPDATE_POINT event runs init() again.
 */
package com.obnelia.app.core.view.user;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.api.task.TaskApi;
import com.obnelia.app.core.data.model.PointRecord;
import com.obnelia.app.core.data.model.TaskInfo;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.dialog.DialogHelper;
import com.obnelia.app.core.view.share.ShareMainFragment;
import com.obnelia.app.core.view.user.list.PointRecordAdapter;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.VerticalSwipeRefreshLayout;
import com.obnelia.app.widget.recycleview.RecyclerScrollView;
import com.obnelia.yzgame.R;

import java.util.List;

/**
 * 积分
 */
public class MyPointFragment extends BaseFragment {
    private TextView tv_title;
    private ImageView iv_back;
    private View rule;
    private View share;
    private TextView point;
    /**
     * Built anew by initList() each time a non-empty first page of records arrives; loadMoreData()
     * notifies it after appending.
     */
    private PointRecordAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The same list object the adapter holds, so addAll() in loadMoreData() shows up after
     * notifyDataSetChanged(); it is the records list from the last non-empty first-page load.
     */
    private List<PointRecord> dataList;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerScrollView scrollView;
    private TaskApi presenter;
    /**
     * Fetches and saves the user profile in refreshUserData(); created once with the fragment,
     * unlike presenter, which init() replaces on every run.
     */
    private LoginManager userPresenter = new LoginManager();
    /**
     * Page of point records last asked for; page 1 arrives with the task list, so the first scroll
     * load after a reset requests page 2.
     */
    private int page = 1;
    /**
     * Set when a later page comes back empty, which stops the scroll listener from asking for more
     * until initNewTaskList() clears it.
     */
    private boolean pageEnd = false;
    private View empty_layout;
    //====================
    private LinearLayout new_task_area;
    /**
     * The three task rows are filled by position: task1 from taskInfos[0], task2 from [1], task3
     * from [2].
     */
    private TextView task1_name;
    private TextView task2_name;
    private TextView task3_name;
    private TextView task1_point;
    private TextView task2_point;
    private TextView task3_point;
    private TextView task1_status;
    private TextView task2_status;
    private TextView task3_status;
    /**
     * Stream of "UPDATE_POINT" events from EventBus2; created at most once per view so
     * repeated init() calls do not subscribe again.
     */
    private Observable<Integer> observable;
    /**
     * Subscription to the UPDATE_POINT stream, disposed in onDestroyView().
     */
    private Disposable disposable;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_point;
    }

    private void init() {
        // The event handler calls init() itself, so an UPDATE_POINT post re-finds the views,
        // re-sets every listener and reloads the tasks and first page; this null check keeps that
        // rerun from adding another subscription.
        if (observable == null) {
            observable = EventBus2.getDefault().observe("UPDATE_POINT");
            // Events are moved to the main thread because init() touches views.
            disposable = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        init();
                    });
        }

        // A new TaskApi on every init() run, including each UPDATE_POINT rerun.
        presenter = new TaskApi();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        point = findViewById(R.id.point);
        new_task_area = findViewById(R.id.new_task_area);
        task1_name = findViewById(R.id.task1_name);
        task2_name = findViewById(R.id.task2_name);
        task3_name = findViewById(R.id.task3_name);
        task1_point = findViewById(R.id.task1_point);
        task2_point = findViewById(R.id.task2_point);
        task3_point = findViewById(R.id.task3_point);
        task1_status = findViewById(R.id.task1_status);
        task2_status = findViewById(R.id.task2_status);
        task3_status = findViewById(R.id.task3_status);
        recyclerView = findViewById(R.id.list);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        rule = findViewById(R.id.rule);
        share = findViewById(R.id.share_enter);
        empty_layout = findViewById(R.id.empty_layout);
        share.setOnClickListener(view -> startFragment(new ShareMainFragment()));
        rule.setOnClickListener(view -> DialogHelper.showSignHintDialog(_mActivity));
        initActionBackBarAndTitle("我的积分");
        tv_title.setTextColor(ColorUtils.getColor(R.color.white));
        iv_back.setImageResource(R.mipmap.ic_actionbar_back_white);
        initNewTaskList();
        // The spinner is cleared right after the request is sent, not when it answers; the reload
        // also resets paging to page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            initNewTaskList();
            swipeRefreshLayout.setRefreshing(false);
        });

        // load the next page once the scroll view reaches its bottom
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Bottom means scrollY equals the content height minus the viewport: with content 2400
            // px tall in an 1800 px view, that is scrollY == 600. The check is exact equality, and
            // pageEnd blocks it after an empty page.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !pageEnd) {
                // Page is advanced before the request. A failed request steps it back, so that
                // page is asked for again.
                page = page + 1;
                loadMoreData();
            }
        });
    }

    /**
     * Replaces the layout manager and adapter with new ones over data; dataList then refers to
     * that same list for later appends.
     */
    private void initList(List<PointRecord> data) {
        this.dataList = data;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PointRecordAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    private void initNewTaskList() {
        // Reset before the request, so a refresh starts paging over even if the load fails.
        page = 1;
        pageEnd = false;
        presenter.loadTaskList(new TaskApi.TaskListCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<TaskInfo> taskInfos, List<PointRecord> records) {
                // 加载完成
                showSuccess();
                // showSuccess() leaves the loading state first; setData() then draws the balance,
                // tasks and records.
                setData(taskInfos, records);
            }

            @Override
            public void onError(String message) {
                // A failure shows the error state; page and pageEnd stay reset.
                showError(message);
            }
        });
    }

    /**
     * Appends the next page of point records. An empty or null page marks the end; errors show a
     * toast and step the page back.
     */
    private void loadMoreData() {
        // Uses the page the scroll listener has already advanced, e.g. 2 for the first call after
        // a reset.
        presenter.loadPointRecords(page, new TaskApi.PointRecordCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<PointRecord> data) {
                // 加载完成
                if (data != null && data.size() > 0) {
                    // Appends into dataList, which is the adapter's own list, so the notify picks
                    // up the new rows.
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Stays set until initNewTaskList() resets it.
                    pageEnd = true;
                }
            }

            @Override
            public void onError(String message) {
                // A failed page 3 sets page to 2, and the next bottom reach asks for 3 again; page
                // never drops below 1.
                if (page > 1) {
                    page = page - 1;
                }
                ToastUtils.showError(message);
            }
        });
    }

    /**
     * Handles a tap on a task's status label by task_status: 0 starts the task according to its
     * tid, 1 claims its reward, and any other status does nothing. Only tid 1 and 3 have an
     * action; 0, 2 and any other value fall through with no effect.
     */
    private void doTask(TaskInfo item) {
        if (item.task_status == 0) {
            switch (item.tid) {
                case 0:
                    break;
                case 1:
                    // Opens AboutFragment and at once reports the task finished; the server call
                    // does not wait for that page to be read.
                    startFragment(new AboutFragment());
                    getKnowTaskReward(item.tid);
                    break;
                case 2:
                    break;
                case 3:
                    // Passes the cached user's real name and id-card number to
                    // CertificationFragment; no task call is made here.
                    startFragment(CertificationFragment.newInstance(UserManager.getInstance().getUser().getReal_name(), UserManager.getInstance().getUser().getIdcard()));
                    break;
                default:
                    break;
            }
        } else if (item.task_status == 1) {
            // reward_integral is used only for the toast text after a successful claim.
            getTaskReward(item.tid, item.reward_integral);
        }
    }

    /**
     * Reports task tid as done; on success the tasks and user are reloaded so the status labels
     * and balance change, on failure only a toast shows.
     */
    private void getKnowTaskReward(int tid) {
        presenter.finishTask(tid, new TaskApi.TaskActionCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                refreshUserData();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showError(message);
            }
        });
    }

    private void getTaskReward(int tid, int reward_point) {
        presenter.receiveTaskReward(tid, new TaskApi.TaskActionCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // The amount comes from the task's reward_integral, not from the server reply.
                ToastUtils.showWarning("恭喜，获得" + reward_point + "积分！");
                refreshUserData();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showError(message);
            }
        });
    }

    /**
     * Runs two requests side by side: initNewTaskList() reloads the tasks and the first records
     * page, and fetchUserInfo() gets the profile for the balance text.
     */
    private void refreshUserData() {
        initNewTaskList();
        userPresenter.fetchUserInfo(new LoginManager.UserInfoCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserInfoVo.DataBean user) {
                UserInfoVo.DataBean cachedUser = UserManager.getInstance().getUser();
                // With no cached user or an empty token the fetched profile is dropped: nothing is
                // posted or saved and the balance is left as it was.
                if (cachedUser == null || TextUtils.isEmpty(cachedUser.getToken())) {
                    return;
                }
                // Copies token, uid and auth from the cached user onto the fetched one before it
                // is saved.
                user.setToken(cachedUser.getToken());
                user.setUid(cachedUser.getUid());
                user.setAuth(cachedUser.getAuth());
                EventBus2.getDefault().post("UPDATE_USER", 0);
                //刷新用户信息
                userPresenter.saveUser(user);
                //刷新界面
                point.setText(String.valueOf(UserManager.getInstance().getUser().getIntegral()));
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void setData(List<TaskInfo> taskInfos, List<PointRecord> pointRecords) {
        // The balance comes from the cached user, not from the task response.
        point.setText(String.valueOf(UserManager.getInstance().getUser().getIntegral()));

        // The task area is shown only for exactly three tasks; two or four tasks hide it entirely.
        if (taskInfos != null && taskInfos.size() == 3) {
            new_task_area.setVisibility(View.VISIBLE);
            task1_name.setText(taskInfos.get(0).task_name);
            task2_name.setText(taskInfos.get(1).task_name);
            task3_name.setText(taskInfos.get(2).task_name);
            task1_point.setText("积分+" + taskInfos.get(0).reward_integral);
            task2_point.setText("积分+" + taskInfos.get(1).reward_integral);
            task3_point.setText("积分+" + taskInfos.get(2).reward_integral);
            task1_status.setText(taskInfos.get(0).getStatusString());
            // The second row takes its label from getStatusStringSp(), the other two from
            // getStatusString().
            task2_status.setText(taskInfos.get(1).getStatusStringSp());
            task3_status.setText(taskInfos.get(2).getStatusString());
            task1_status.setTextColor(taskInfos.get(0).getTextColor());
            task2_status.setTextColor(taskInfos.get(1).getTextColor());
            task3_status.setTextColor(taskInfos.get(2).getTextColor());
            task1_status.setBackgroundResource(taskInfos.get(0).getBg());
            task2_status.setBackgroundResource(taskInfos.get(1).getBg());
            task3_status.setBackgroundResource(taskInfos.get(2).getBg());
            // Each listener holds its TaskInfo from this response, so a tap acts on the status
            // from the last load.
            task1_status.setOnClickListener(v -> {
                doTask(taskInfos.get(0));
            });
            task2_status.setOnClickListener(v -> {
                doTask(taskInfos.get(1));
            });
            task3_status.setOnClickListener(v -> {
                doTask(taskInfos.get(2));
            });
        } else {
            //设定新手任务的缺省显示页面
            new_task_area.setVisibility(View.GONE);
        }
        // Records are bound only when non-empty; with none, the empty layout shows and the adapter
        // and dataList keep whatever an earlier load left.
        if (pointRecords != null && pointRecords.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            initList(pointRecords);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.swipe_refresh_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        // Drops the event key as well as this subscription; init() on a recreated view subscribes
        // again.
        observable = null;
        EventBus2.getDefault().unregister("UPDATE_POINT");
    }
}
