/*
 * Base fragment that loads its data lazily, the first time it is both created and visible to the
 * user. onCreateView wraps the subclass layout in a shared frame and sets isInit. onViewCreated
 * captures the context, activity and presenter. Both onViewCreated and setUserVisibleHint then
 * call isCanLoadData, which runs initView and loadData once and sets isLoad. onDestroyView cancels
 * the spinner and clears both flags, so a recreated view loads again. Once a load has succeeded,
 * isSuccess stops loadStart from showing the spinner again.
 */
package com.garrario.onegametrade.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.view.LoadView;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    public Context mContext;
    public Activity mActivity;
    public Fragment mFragment;
    public T mPersenter;
    public View mContentView;
    private LoadView loadView;
    /** The loading spinner's endless rotation, cancelled when the load ends or the view is destroyed. */
    private ObjectAnimator animator;
    /**
     * isInit holds from onCreateView until onDestroyView, and isLoad marks that initView and
     * loadData have run for the current view. isSuccess is not reset in this class, so it outlives
     * view recreation.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected boolean isSuccess = false;
    protected final String TAG = "BaseFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_base, container, false);
        // The subclass layout goes inside baseContentView of fragment_base, beside the overlay
        // that loadStart looks up later.
        LayoutInflater.from(getContext()).inflate(setContentView(), mContentView.findViewById(R.id.baseContentView));
        isInit = true;
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
        mFragment = this;
        mPersenter = getPersenter();
        // The presenter is set before isCanLoadData, so initView and loadData can use it.
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the view exists; isInit is then still false, and the load
        // waits for onViewCreated.
        isCanLoadData();
    }


    /**
     * 是否可以加载数据 可以则加载数据
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (isLoad) {//已经加载
            return;
        }
        // getUserVisibleHint defaults to true, so a fragment not hosted in a pager loads as soon
        // as its view is created.
        if (getUserVisibleHint()) {
            initView();
            loadData();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            animator.cancel();
        }
        isInit = false;
        // Clearing isLoad lets the next view created for this fragment load its data again.
        isLoad = false;
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 设置布局
     */
    protected abstract int setContentView();

    /**
     * 获得Persenter
     */
    public abstract T getPersenter();

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    protected void stopLoad() {
    }

    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected View getContentView() {
        return mContentView;
    }

    /**
     * mContentView is null before onCreateView, so calling this earlier throws.
     */
    protected <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    protected int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * Finishes the host activity captured in onViewCreated.
     */
    protected void finish() {
        mActivity.finish();
    }

    public void startActivity(Class clz) {
        Intent intent = new Intent(mContext, clz);
        startActivity(intent);
    }

    /**********************加载提示相关************************/
    public void loadStart() {
        // After one successful load the overlay is not shown again, even when loadData runs again.
        if(isSuccess){
            return;
        }
        // loadView is found only here, so loadSuccess and loadFailure do nothing until loadStart
        // has run once.
        loadView = findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);
        TextView tvMsg = loadView.findViewById(R.id.tv_msg);
        tvMsg.setText("正在加载");
        ImageView ivLoad = loadView.findViewById(R.id.iv_load);
        ivLoad.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void loadSuccess() {
        if (loadView != null) {
            // Returns early when the overlay is already hidden, so isSuccess is set only by ending
            // a visible load.
            if(loadView.getVisibility() == View.GONE){
                return;
            }
            ImageView ivLoad = loadView.findViewById(R.id.iv_load);
            ivLoad.clearAnimation();
            if (animator != null) {
                animator.cancel();
            }
            loadView.setVisibility(View.GONE);
            isSuccess = true;
        }
    }

    public void loadFailure() {
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            ImageView ivLoad = loadView.findViewById(R.id.iv_load);
            ivLoad.clearAnimation();
            if (animator != null) {
                animator.cancel();
            }
            ivLoad.setVisibility(View.GONE);
            TextView tvMsg = loadView.findViewById(R.id.tv_msg);
            tvMsg.setText("数据出错,点击重试");
            // Tapping reruns loadData; isSuccess is still false after a failure, so a loadData
            // that calls loadStart shows the spinner again.
            tvMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
        }
    }

    /**
     * Same as loadFailure() but shows errorMsg instead of the fixed retry text.
     */
    public void loadFailure(String errorMsg) {
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            ImageView ivLoad = loadView.findViewById(R.id.iv_load);
            ivLoad.clearAnimation();
            if (animator != null) {
                animator.cancel();
            }
            ivLoad.setVisibility(View.GONE);
            TextView tvMsg = loadView.findViewById(R.id.tv_msg);
            tvMsg.setText(errorMsg);
            tvMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
        }
    }


}
