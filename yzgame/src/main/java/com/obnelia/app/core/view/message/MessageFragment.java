/*
 * Shows the logged-in user's messages one page at a time in a CustomRecyclerView. initView runs
 * init, which builds the adapter over messageList and loads page 1. Pull-to-refresh and state
 * refresh repeat that first load, while load-more asks for the next page and appends it to the
 * same list. page and pageEnd hold the paging state shared by initData, onLoadMore and load, and
 * no request is made while no user is logged in.
 */
package com.obnelia.app.core.view.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.data.model.Message;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.view.message.adapter.MessageAdapter;
import com.obnelia.app.core.view.order.OrderInfoFragment;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.app.session.UserManager;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目: yzgame_android
 * 包名: com.obnelia.app.core.view.message
 *
 * 功能描述: 消息列表界面
 **/

public class MessageFragment extends BaseFragment {

    private CustomRecyclerView recyclerView;
    private MessageAdapter adapter;

    private int page = 1;
    private boolean pageEnd = false;
    /**
     * Shared with the adapter by reference; initData swaps in a new list and rebuilds the adapter
     * so that both keep pointing at the same object.
     */
    private List<Message> messageList = new ArrayList<>();

    private LoginManager presenter = new LoginManager();

    private void init(){
        recyclerView = findViewById(R.id.list);

        initActionBackBarAndTitle("消息",true);

        initList();

        initData();
    }

    private void initData(){
        // Resetting both here lets a refresh restart paging even after an earlier load-more
        // reached the last page.
        page = 1;
        pageEnd = false;
        if (UserManager.getInstance().isLogin()){
            presenter.loadMessages(page, new LoginManager.MessageListCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<Message> messages) {
                    // A null or empty first page shows the empty state and keeps the previous
                    // messageList and adapter.
                    if (messages != null && messages.size() > 0){
                        messageList = messages;
                        // initList runs again so a new adapter wraps the returned list, which
                        // keeps messageList the list that load appends to.
                        initList();

                        showSuccess();
                    }else{
                        showEmptyData();
                    }

                }

                @Override
                public void onError(String errorMsg) {
                    showError(errorMsg);
                }
            });
        }
    }

    private void initList(){
        adapter = new MessageAdapter(messageList, new MessageAdapter.OrderActionListener() {
            @Override
            public void onOrderClick(String orderId) {
                // 订单详情
                startFragment(OrderInfoFragment.newInstance(orderId));
            }

            @Override
            public void onDownload(String url) {
                // 下载链接
                if (CommonUtils.copyToClipboard(_mActivity, url)){
                    ToastUtils.showWarning("链接已复制");
                }
            }
        });

        recyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        recyclerView.setListener(new CustomRecyclerView.RecyclerListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // After a page comes back empty, pageEnd stops further requests until a refresh
                // clears it.
                if (!pageEnd){
                    // page is increased before the request and goes back on error, so a failed
                    // page is asked for again on the next load-more.
                    page++;
                    load();
                }
            }

            @Override
            public void onScrollStateChanged(int newState) {

            }
        },true);
    }

    private void load(){
        if (UserManager.getInstance().isLogin()){
            presenter.loadMessages(page, new LoginManager.MessageListCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages != null && messages.size() > 0){
                        // Appending requires messageList to be the same list the adapter holds, as
                        // set in initList.
                        messageList.addAll(messages);

                        adapter.notifyDataSetChanged();
                    }else{
                        // For example, if pages 1 and 2 return data and page 3 is empty, page
                        // stays 3 and later load-more calls request nothing.
                        pageEnd = true;
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // The guard keeps page from going below 1.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showError(errorMsg);
                }
            });
        }
    }

    @Override
    public int getContentResId() {
        return R.id.list;
    }

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_list_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();

        initData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
