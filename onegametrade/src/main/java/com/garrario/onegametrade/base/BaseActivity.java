/*
 * Base screen that builds a shared frame with a loading overlay, inflates the subclass layout into
 * it, and drives a fixed setup order. onCreate calls getContentView, getPersenter, initView,
 * initData and loadData in that order, so the presenter exists before views and data are set up.
 * statLoad, loadSuccess and loadFailure drive the overlay and share one rotation animator. A
 * failure message can be tapped to rerun loadData. Each screen also listens on the login channel
 * and opens the login screen when a logout has not yet been handled.
 */
package com.garrario.onegametrade.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.utils.StateBarUtils;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    public Context mContext;
    public BaseActivity mActivity;
    public T mPersenter;
    public FrameLayout mContentView;
    private View loadView;
    /** The loading spinner's endless rotation, cancelled when the load ends or the screen is destroyed. */
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_base);
        mContentView = findViewById(R.id.baseContentView);
        loadView = findViewById(R.id.loadView);
        // A subclass that overrides isShowLoad to return false starts with the overlay hidden;
        // statLoad still shows it if called.
        if(!isShowLoad()){
            loadView.setVisibility(View.GONE);
        }
        StateBarUtils.initStateBar(this);
        // The subclass layout goes inside baseContentView, so the base frame and its loading
        // overlay wrap it.
        LayoutInflater.from(this).inflate(getContentView(), mContentView);
        mPersenter = getPersenter();
        initView(savedInstanceState);
        initData();
        loadData();

        // The observer is tied to this activity's lifecycle, so it stops when the activity is
        // destroyed. The first observer to see an unhandled LOGOUT re-posts the same event marked
        // handled, so observers that see it afterwards skip it instead of opening another login
        // screen.
        LiveDataBus.get().getChannel("login", LoginEvent.class).observe(this, new Observer<LoginEvent>() {
            @Override
            public void onChanged(LoginEvent loginEvent) {
                if(LoginEvent.LOGOUT.equals(loginEvent.getState())&&!loginEvent.isHandle()){
                    LiveDataBus.get().getChannel("login").setValue(loginEvent.setHandle(true));
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Layout resource id that onCreate inflates into mContentView.
     */
    public abstract int getContentView();

    public abstract T getPersenter();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    public abstract void loadData();

    protected int getResColor(int id){
        return getResources().getColor(id);
    }

    public boolean isShowLoad(){
        return true;
    }

    public void startActivity(Class clz) {
        Intent intent = new Intent(mContext, clz);
        startActivity(intent);
    }

    public void startActivity(Class clz, int requestCode) {
        Intent intent = new Intent(mContext, clz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts a new instance of this activity's own runtime class, launched from the given context.
     */
    public void startActivity(Context context) {
        Intent intent = new Intent(context, mActivity.getClass());
        startActivity(intent);
    }

    public void startActivity(Context context, Class clz) {
        Intent intent = new Intent(context, clz);
        startActivity(intent);
    }

    /**********************加载提示相关************************/
    public void statLoad() {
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

    /**
     * Stops the spinner and hides the overlay; it does nothing if loadView was never found.
     */
    public void loadSuccess() {
        if (loadView != null) {
            ImageView ivLoad = loadView.findViewById(R.id.iv_load);
            ivLoad.clearAnimation();
            if (animator != null) {
                animator.cancel();
            }
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay with a retry message. Tapping the message calls loadData again.
     */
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
            // Tapping calls loadData directly; the overlay keeps the failure text until statLoad
            // or loadSuccess changes it.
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

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the endless animator so it does not keep running after the screen is destroyed.
        if (loadView != null) {
            ImageView ivLoad = loadView.findViewById(R.id.iv_load);
            ivLoad.clearAnimation();
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
