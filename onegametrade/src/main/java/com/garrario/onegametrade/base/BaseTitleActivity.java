/*
 * Adds a title bar to BaseActivity. After the base setup has run, it shows or hides the bar, and
 * an optional right-hand action, from getTitleName and getRightText. A tap on the right text goes
 * to a listener read at tap time, so it can be set at any point.
 */
package com.garrario.onegametrade.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.lifecycle.BasePresenter;

public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {

    private RelativeLayout titleLayout;
    private TextView tvTitle;
    private TextView tvRight;

    public abstract String getTitleName();

    public String getRightText(){
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already run initView, initData and loadData, so the title views are
        // looked up after those steps.
        super.onCreate(savedInstanceState);
        titleLayout = findViewById(R.id.title_layout);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        // A null title hides the whole bar, while an empty string keeps the bar with blank text.
        if (getTitleName() == null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(getTitleName());
        }
        // The right action appears only for non-empty text, and taps do nothing until a listener
        // is set.
        if(!TextUtils.isEmpty(getRightText())){
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getRightText());
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onRightClickListener!=null){
                        onRightClickListener.onClick();
                    }
                }
            });
        }
    }

    @Override
    public void onBack(View view) {
        finish();
    }
    public interface OnRightClickListener{
        void onClick();
    }
    private OnRightClickListener onRightClickListener;

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }
}
