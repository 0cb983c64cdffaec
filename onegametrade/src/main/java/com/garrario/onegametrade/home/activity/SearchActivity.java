/*
 * Search screen built from three parts: stored history chips, a four-column grid of hot games and
 * a result list that swaps between two adapters on one RecyclerView. Each non-empty text change
 * calls dcGamelist, and one observer sorts every reply by result.getNum(): 1 carries hot games, 2
 * a list of GameListForGenerBean for result1Adapter, 3 a list of DcGameBean for result2Adapter.
 * Tapping a game name calls dcGamelist2, and tapping an account opens GameDetailsActivity. History
 * lives in the history field and is persisted as JSON through MMkvUtils. addHis moves or inserts a
 * term at the front and saves the list; initHistory reloads it from storage and rebuilds the
 * chips.
 */
package com.garrario.onegametrade.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.garrario.library.utils.AppUtils;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.home.adapter.SearchHotGameAdapter;
import com.garrario.onegametrade.home.adapter.SearchResult1Adapter;
import com.garrario.onegametrade.home.adapter.SearchResult2Adapter;
import com.garrario.onegametrade.home.bean.HisBean;
import com.garrario.onegametrade.home.bean.SelecthotBean;
import com.garrario.onegametrade.home.presenter.SearchPresenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.FlowLayout;
import com.garrario.onegametrade.view.RecyclerView;
import com.garrario.onegametrade.view.dlg.CleanHisDIalog;
import com.garrario.onegametrade.view.round.RoundTextView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements View.OnTouchListener {

    private EditText etSearch;
    private FlowLayout historyLaytout;
    private LinearLayout linHisEmpty;
    private ImageView ivHisClean;
    private RecyclerView hotRecyclerView;
    private RecyclerView searchRecyclerView;
    /**
     * result1Adapter lists game names and result2Adapter lists accounts; they take turns on
     * searchRecyclerView as the observer swaps them.
     */
    private SearchResult1Adapter result1Adapter;
    private SearchResult2Adapter result2Adapter;
    /**
     * In-memory copy of the stored history, newest first; initHistory replaces it each time it
     * runs.
     */
    private List<HisBean> history;
    private SearchHotGameAdapter hotGameAdapter;

    /**
     * A first back press only clears the text, and the text watcher then hides the results; a
     * press with empty text leaves the screen.
     */
    @Override
    public void onBack(View view) {
        if (etSearch.getText().length() > 0) {
            etSearch.setText("");
        } else {
            super.onBack(view);
        }
    }

    @Override
    public SearchPresenter getPersenter() {
        return new SearchPresenter(mActivity);
    }

    @Override
    public void initData() {
        // initHistory writes to historyLaytout, linHisEmpty and ivHisClean, so those views must
        // already be bound when this runs.
        initHistory();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        etSearch = findViewById(R.id.et_search);
        historyLaytout = findViewById(R.id.history);
        linHisEmpty = findViewById(R.id.lin_his_empty);
        ivHisClean = findViewById(R.id.iv_his_clean);
        hotRecyclerView = findViewById(R.id.hot_recyclerView);
        searchRecyclerView = findViewById(R.id.search_recyclerView);



        // The field and the content root both route touches to onTouch, which shows the cursor on
        // the field and hides the keyboard elsewhere.
        etSearch.setOnTouchListener(this::onTouch);
        findViewById(R.id.rl_content).setOnTouchListener(this::onTouch);

        hotGameAdapter = new SearchHotGameAdapter(R.layout.item_search_hot_game);
        hotRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        hotRecyclerView.setAdapter(hotGameAdapter);

        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        TextView emsg = emptyView.findViewById(R.id.ep_msg);
        emptyView.findViewById(R.id.lin_empty).setOnTouchListener(this::onTouch);
        emsg.setText("没有找到相关内容");
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        result1Adapter = new SearchResult1Adapter(R.layout.item_search_result1);
        searchRecyclerView.setAdapter(result1Adapter);


        result1Adapter.setEmptyView(emptyView);
        result2Adapter = new SearchResult2Adapter(R.layout.item_game_account);

        // A view can have only one parent, so result2Adapter gets its own inflated copy of the
        // empty layout.
        View emptyView2 = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        emptyView2.findViewById(R.id.lin_empty).setOnTouchListener(this::onTouch);
        emsg = emptyView2.findViewById(R.id.ep_msg);
        emsg.setText("没有找到相关内容");
        result2Adapter.setEmptyView(emptyView2);


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only hides the list, with no request. Every non-empty change sends a
                // request, including setText calls from chips and hot games.
                if (TextUtils.isEmpty(s)) {
                    searchRecyclerView.setVisibility(View.GONE);
                } else {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    mPersenter.dcGamelist(s.toString());
                }
            }

        });

        hotGameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SelecthotBean item = (SelecthotBean) adapter.getItem(position);
                // setText fires afterTextChanged, so this also starts a search for the name before
                // the name is stored in history.
                etSearch.setText(item.getGamename());
                addHis(new HisBean(item.getGamename()));
                AppUtils.hideSoftKeyboard(mActivity);

            }
        });

        result1Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GameListForGenerBean item = (GameListForGenerBean) adapter.getItem(position);
                // Records the chosen name, then asks for that game's accounts; the observer moves
                // the list to result2Adapter when a num 3 reply arrives.
                addHis(new HisBean(item.getGamename()));
                mPersenter.dcGamelist2(item.getGameid());
            }
        });
        result2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DcGameBean dcGameBean = (DcGameBean) adapter.getItem(position);
                // cid is preferred over unid; when both are empty the tap does nothing.
                if (!TextUtils.isEmpty(dcGameBean.getCid())) {
                    GameDetailsActivity.toActivityForCid(mContext, dcGameBean.getCid());
                } else {
                    if (!TextUtils.isEmpty(dcGameBean.getUnid())) {
                        GameDetailsActivity.toActivityForUid(mContext, dcGameBean.getUnid());
                    }
                }

            }
        });


        mPersenter.observe(new LiveObserver() {
            @Override
            public void onSuccess(BaseResult result) {
                // The observer is raw, so the casts below are unchecked and rely on getNum()
                // telling which list type getData() holds.
                if (result.getNum() == 1) {
                    if (result.isOk()) {
                        hotGameAdapter.setList((List<SelecthotBean>) result.getData());
                    }
                } else if (result.getNum() == 2) {
                    if (result.isOk()) {
                        List<GameListForGenerBean> list = (List<GameListForGenerBean>) result.getData();
                        // Puts result1Adapter back when the account list was showing, for example
                        // after the user edits the text following a game pick.
                        if (searchRecyclerView.getAdapter() instanceof SearchResult1Adapter) {
                            result1Adapter.setList(list);
                        } else {
                            searchRecyclerView.setAdapter(result1Adapter);
                            result1Adapter.setList(list);
                        }
                    }
                } else if (result.getNum() == 3) {
                    if (result.isOk()) {
                        List<DcGameBean> list = (List<DcGameBean>) result.getData();
                        // Switches to the account adapter only when the name adapter is current,
                        // then drops the cursor and keyboard so the results can be seen.
                        if (searchRecyclerView.getAdapter() instanceof SearchResult1Adapter) {
                            searchRecyclerView.setAdapter(result2Adapter);
                        }
                        etSearch.setCursorVisible(false);
                        AppUtils.hideSoftKeyboard(mContext, etSearch);
                        result2Adapter.setList(list);
                    }

                }
            }
        });
    }

    @Override
    public void loadData() {
        loadSuccess();
        // selecthot's reply fills hotGameAdapter through the num 1 branch of the observer.
        mPersenter.selecthot();
    }


    private void addHis(HisBean hisBean) {
        // Blank or whitespace-only terms are rejected with a toast and never saved; the trim is
        // used only for this check, so the term is stored as typed.
        if (hisBean == null || "".equals(hisBean.getText().trim())) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        if (history == null) history = new ArrayList<>();
        if (history.size() == 0) {
            history.add(hisBean);
        } else {
            boolean found = false;
            // Duplicates match on exact text and move to the front. For example, with [a, b, c]
            // and b added, b is removed at index 1 to give [a, c] and then inserted at 0 to give
            // [b, a, c]. The list has no size limit here.
            for (int i = 0; i < history.size(); i++) {
                if (hisBean.getText().equals(history.get(i).getText())) {
                    history.remove(i);
                    history.add(0, hisBean);
                    found = true;
                    break;
                }
            }
            if (!found) {
                history.add(0, hisBean);
            }
        }
        // The whole list is rewritten on each addition, and initHistory then rereads storage, so
        // the chips always reflect what was saved.
        MMkvUtils.saveSearchHistoey(new Gson().toJson(history));
        initHistory();
    }


    private void initHistory() {
        if (history == null) history = new ArrayList<>();
        history.clear();
        historyLaytout.removeAllViews();
        // Replaces the list cleared above; a null or empty result takes the branch that hides the
        // chips and shows the empty hint.
        history = MMkvUtils.getSearchHistory();
        if (history == null || history.size() == 0) {
            historyLaytout.removeAllViews();
            historyLaytout.setVisibility(View.GONE);
            linHisEmpty.setVisibility(View.VISIBLE);
            ivHisClean.setVisibility(View.GONE);
        } else {
            historyLaytout.setVisibility(View.VISIBLE);
            linHisEmpty.setVisibility(View.GONE);
            ivHisClean.setVisibility(View.VISIBLE);
            //循环遍历添加控件，最好使用RecycleView 我这里使用的是自定义控件
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels, while the text size below is in dip.
            layoutParams.setMargins(10, 10, 10, 10);
            for (HisBean bean : history) {
                RoundTextView textView = new RoundTextView(this);
                textView.setText(bean.getText());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setPadding(20, 10, 20, 10);
                textView.setCornerRadius(14);
                textView.setBackgroungColor(Color.parseColor("#FAFAFA"));
                textView.setTextColor(Color.parseColor("#151216"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Filling the field triggers a search through the text watcher, but the
                        // history order is left unchanged.
                        etSearch.setText(bean.getText());
                        AppUtils.hideSoftKeyboard(mActivity);
                    }
                });
                historyLaytout.addView(textView, layoutParams);
            }
        }
    }


    /**
     * Only saves the current text to history and closes the keyboard; the request itself was
     * already sent by the text watcher as the user typed.
     */
    public void onSearch(View view) {
        HisBean hisBean = new HisBean();
        hisBean.setText(etSearch.getText().toString());
        addHis(hisBean);
        etSearch.setCursorVisible(false);
        AppUtils.hideSoftKeyboard(mContext, etSearch);
    }

    public void onHisClean(View view) {
        new XPopup.Builder(mContext).asCustom(new CleanHisDIalog(mContext, new CleanHisDIalog.OnClick() {
            @Override
            public void onClick() {
                // Writes an empty string in place of the JSON list, then initHistory rebuilds the
                // chips from whatever getSearchHistory returns for it.
                MMkvUtils.saveSearchHistoey("");
                initHistory();
            }
        })).show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every branch returns false, so the touch is never consumed and the EditText still gets
        // focus and normal handling.
        if (view.getId() == R.id.rl_content) {
            etSearch.setCursorVisible(false);
            AppUtils.hideSoftKeyboard(mContext, etSearch);
            return false;
        } else if (view.getId() == R.id.et_search) {
            etSearch.setCursorVisible(true);
            return false;
        } else if (view.getId() == R.id.lin_empty) {
            AppUtils.hideSoftKeyboard(mActivity);
            return false;
        }
        return false;
    }

    /**
     * Handles the hardware back key the same way onBack handles the toolbar button: clear the text
     * first, then leave.
     */
    @Override
    public void onBackPressed() {
        if (etSearch.getText().length() > 0) {
            etSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }
}
