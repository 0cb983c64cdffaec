/*
 * Shows the signed-in user's messages in a refreshable, paged list, or a login prompt when no one
 * is signed in. initData loads page 1 and, when it has records, rebuilds the adapter around them,
 * while load appends later pages to the same list. Reloads come from pull-to-refresh, a state
 * refresh, a new login and UPDATE_MESSAGE events, which the main activity posts when this tab is
 * opened again. page, pageEnd and messageList are shared by both loading paths.
 */
package com.obnelia.app.core.view.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.Message;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.message.adapter.MessageAdapter;
import com.obnelia.app.core.view.order.OrderInfoFragment;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.utils.bus.EventBus2;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

/*
首页消息
 */
public class MessageMainFragment extends BaseFragment {
    private CustomRecyclerView recyclerView;
    private MessageAdapter adapter;
    private int page = 1;//加载
    private boolean pageEnd = false;//加载结束
    private List<Message> messageList = new ArrayList<>();
    private View loginArea;
    /**
     * One manager, created with the fragment, serves both the first-page and later-page message
     * requests.
     */
    private LoginManager presenter = new LoginManager();
    private Disposable disposable;

    private void init() {
        recyclerView = findViewById(R.id.list);
        loginArea = findViewById(R.id.login_area);

        initActionBackBarAndTitle("消息", false);

        // The list is built before the first load, so the adapter already exists when the
        // signed-out branch of initData notifies it.
        initList();
        initData();

        // Subscribes each time the view is set up; onDestroyView disposes the subscription and
        // removes the key from the bus.
        disposable = EventBus2.getInstance().observe("UPDATE_MESSAGE").observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            initData();
        });
    }

    private void initData() {
        page = 1;
        pageEnd = false;
        if (UserManager.getInstance().isLogin()) {
            presenter.loadMessages(page, new LoginManager.MessageListCallback() {

                @Override
                public void onStart() {
                    // The loading state appears only when no messages are shown, so a refresh over
                    // an existing list keeps it visible.
                    if (messageList == null || messageList.size() == 0) {
                        showLoading();
                    }
                }

                @Override
                public void onError(String msg) {
                    showError(msg);
                }

                @Override
                public void onSuccess(List<Message> records) {
                    loginArea.setVisibility(View.GONE);
                    if (records != null && records.size() > 0) {
                        // The reply replaces the list and initList builds a new adapter around it,
                        // since the old adapter still wraps the previous list.
                        messageList = records;
                        initList();

                        showSuccess();
                    } else {
                        // An empty first page shows the empty state only when nothing is on
                        // screen; otherwise the old messages stay and pageEnd is left false.
                        if (messageList == null || messageList.size() == 0) {
                            showEmptyData();
                        }
                    }

                }
            });
        } else {
            // Signed out: the prompt is shown and the state is set to success so the content area
            // stays visible behind it. The last account's messages are dropped, so the next login
            // does not see them.
            messageList.clear();
            adapter.notifyDataSetChanged();
            loginArea.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.action_login)).setOnClickListener(view -> checkLogin());
            showSuccess();
        }
    }

    private void initList() {
        // Order clicks open the order detail fragment with that id, and download clicks copy the
        // link, with a toast only when the copy reports success.
        adapter = new MessageAdapter(messageList, new MessageAdapter.OrderActionListener() {

            @Override
            public void onOrderClick(String orderId) {
                startFragment(OrderInfoFragment.newInstance(orderId));
            }

            @Override
            public void onDownload(String url) {
                if (CommonUtils.copyToClipboard(_mActivity, url)) {
                    ToastUtils.showWarning("链接已复制");
                }
            }
        });
        recyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        recyclerView.setRecyclerListener(new CustomRecyclerView.RecyclerListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before loading and goes back when it fails. An empty
                // page sets pageEnd, and after that only initData can reset it.
                if (!pageEnd) {
                    page++;
                    load();
                }
            }

            @Override
            public void onScrolled(int dy) {
            }

        }, true);
    }

    private void load() {
        // Signed out, nothing is requested, so the list is left as it is.
        if (UserManager.getInstance().isLogin()) {
            presenter.loadMessages(page, new LoginManager.MessageListCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String msg) {
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showError(msg);
                }

                @Override
                public void onSuccess(List<Message> records) {
                    // Records are appended to the list the current adapter wraps, so one notify
                    // shows them.
                    if (records != null && records.size() > 0) {
                        messageList.addAll(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        pageEnd = true;
                    }
                }
            });
        }
    }

    public static MessageMainFragment newInstance() {
        return new MessageMainFragment();
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this fragment's reload callback once its view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        EventBus2.getInstance().remove("UPDATE_MESSAGE");
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        initData();
    }
}
