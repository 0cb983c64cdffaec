/*
 * Shows the logged-in user's points detail list in a RecyclerView. The presenter comes from
 * getPersenter. initView sets up the adapter and an empty-state view, then registers an observer
 * on that presenter. loadData triggers the presenter's request, and its result reaches the
 * observer. A successful result replaces the adapter's list. Any other result switches the screen
 * to its failure state.
 */
package com.garrario.onegametrade.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.task.adapter.IntegralDetaileAdapter;
import com.garrario.onegametrade.task.bean.IntegralDetaileBean;
import com.garrario.onegametrade.task.presenter.IntegralDetailePresenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

public class IntegralDetailedActivity extends BaseTitleActivity<IntegralDetailePresenter> {
    private RecyclerView recyclerView;
    private IntegralDetaileAdapter adapter;
    /**
     * Callers going through this helper reach the screen only when MMkvUtils reports a login.
     * Otherwise the login activity is started instead.
     */
    public static void toActivity(Context context) {
        if (!MMkvUtils.isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            context.startActivity(new Intent(context, IntegralDetailedActivity.class));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_integal_detaile;
    }

    @Override
    public String getTitleName() {
        return "积分明细";
    }

    @Override
    public IntegralDetailePresenter getPersenter() {
        return new IntegralDetailePresenter(mActivity);
    }

    @Override
    public void initData() {

    }
    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView=findViewById(R.id.recyclerView);
        adapter=new IntegralDetaileAdapter(R.layout.item_integral_detaile);
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_empty,null);
        // The empty view's text is set on its ep_msg TextView before the view is handed to the
        // adapter.
        TextView epText=view.findViewById(R.id.ep_msg);
        epText.setText("暂无内容");
        adapter.setEmptyView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The observer is typed to a list of IntegralDetaileBean, so it matches the generic type
        // the presenter posts.
        mPersenter.observe(new LiveObserver<List<IntegralDetaileBean>>() {
            @Override
            public void onSuccess(BaseResult<List<IntegralDetaileBean>> result) {
                // Only a result where isOk is true updates the list. Any other result calls
                // loadFailure, and the rows already in the adapter stay as they are.
                if (result.isOk()){
                    adapter.setList(result.getData());
                }else {
                    loadFailure();
                }
            }
        });
    }
    @Override
    public void loadData() {
        // loadSuccess is called before the request starts, not in the callback. The only later
        // state change comes from the observer's loadFailure when the result is not ok.
        loadSuccess();
        mPersenter.communityIntegralBalance();
    }

}
