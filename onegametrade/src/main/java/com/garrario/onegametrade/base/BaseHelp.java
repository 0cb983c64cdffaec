/*
 * Base for a section block that inflates its own layout, fills standard title views, and appends
 * itself to a parent container as soon as it is constructed. The constructor calls the abstract
 * setContentView, setTitle and setTitle2 before a subclass's own fields are assigned, so those
 * methods must not depend on such fields. build then runs loadData before onCreate.
 */
package com.garrario.onegametrade.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

public abstract class BaseHelp {

    public Context mContext;
    public List<Object> datas;
    public ViewGroup contentView;//父容器

    public View mView;
    public TextView tvTitle;
    public TextView tvTitle2;
    public TextView mTvMore;
    public RecyclerView mRecyclerView;
    public LinearLayout linContent;

    public BaseHelp(ViewGroup contentView) {
        init(contentView);
    }

    protected abstract int setContentView();

    /**
     * 设置标题
     */
    public abstract String setTitle();

    /**
     * 设置副标题
     */
    public abstract String setTitle2();

    private void init(ViewGroup contentView) {
        this.contentView = contentView;
        mContext = contentView.getContext();
        // Inflated with a null parent, so the root's layout params from XML are dropped; the view
        // is added to contentView at the end of init.
        mView = LayoutInflater.from(contentView.getContext()).inflate(setContentView(), null);
        linContent = mView.findViewById(R.id.lin_content);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle2 = findViewById(R.id.tv_title2);
        mTvMore = findViewById(R.id.tv_more);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Any of the standard views may be missing from the layout; a null view or an empty title
        // keeps whatever text the layout gives it.
        if (tvTitle != null&&!TextUtils.isEmpty(setTitle())) {
            tvTitle.setText(setTitle());
        }
        if (tvTitle2 != null&&!TextUtils.isEmpty(setTitle2())) {
            tvTitle2.setText(setTitle2());
        }
        contentView.addView(mView);
    }


    protected abstract void loadData();

    protected abstract void onCreate();

    public void build() {
        loadData();
        onCreate();
    }

    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }
}
