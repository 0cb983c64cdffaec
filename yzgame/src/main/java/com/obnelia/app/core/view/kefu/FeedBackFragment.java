/*
 * Lets the user type feedback and submit it through KefuPresenter. initView shows the content
 * state, sets the title and calls bindView, which wires a live character counter and the submit
 * button. commitFeedBack rejects empty text. Otherwise it shows a loading state for the request
 * and clears the input on success, which also resets the counter.
 */
package com.obnelia.app.core.view.kefu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.kefu.helper.KefuPresenter;
import com.obnelia.yzgame.R;

public class FeedBackFragment extends BaseFragment {
    private EditText mEtUserFeedback;
    private KefuPresenter kefuPresenter = new KefuPresenter();
    private TextView btn_confirm;
    private ImageView kefu;
    private TextView num;
    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void bindView() {
        num = findViewById(R.id.num);
        kefu = findViewById(R.id.kefu);
        btn_confirm = findViewById(R.id.btn_confirm);
        mEtUserFeedback = findViewById(R.id.et_user_feedback);
        mEtUserFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text after every edit, e.g. 12 characters show
                // "12/500". It only displays the count and does not cut the input.
                num.setText(mEtUserFeedback.getText().toString().length()+"/500");
            }
        });
        btn_confirm.setOnClickListener(view -> commitFeedBack());
        // The contact button is hidden, though its click listener is still attached.
        kefu.setVisibility(View.GONE);
        kefu.setOnClickListener(view -> goKefuCenter());
    }


    public void commitFeedBack() {
        String content = mEtUserFeedback.getText().toString();
        // TextUtils.isEmpty only catches zero length, so text made only of spaces is still
        // submitted.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showError("请输入内容");
        } else {
            kefuPresenter.submitFeedback(content, new KefuPresenter.SubmitCallback() {
                @Override
                public void onSubmitStart() {
                    loading("正在提交");
                }

                @Override
                public void onError(String error) {
                    // Both the error and the success path end the loading state started in
                    // onSubmitStart.
                    loadingComplete();
                    ToastUtils.showError(error);
                }

                @Override
                public void onSubmitSuccess(String message) {
                    loadingComplete();
                    ToastUtils.showWarning("感谢您对本产品的建议");
                    // Clearing the text fires afterTextChanged, so the counter drops back to
                    // "0/500".
                    mEtUserFeedback.setText("");
                }
            });

        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle inState) {
        super.initView(inState);
        showSuccess();
        initActionBackBarAndTitle("建议反馈");
        bindView();
    }
}
