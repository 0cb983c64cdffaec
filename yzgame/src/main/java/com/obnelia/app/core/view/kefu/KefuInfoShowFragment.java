/*
 * Shows one help entry, a title and HTML content, passed in through newInstance. init reads the
 * entry back from the arguments under the same "title" and "content" keys. It then wires the
 * contact and feedback buttons the same way the helper page does.
 */
package com.obnelia.app.core.view.kefu;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.view.kefu.helper.KefuPresenter;
import com.obnelia.yzgame.R;

public class KefuInfoShowFragment extends BaseFragment {
    private TextView title;
    private TextView content;
    private View kefu;
    private View reback;
    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void init() {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        kefu = findViewById(R.id.kefu);
        reback = findViewById(R.id.reback);


        // Without arguments the views stay empty and showSuccess is not called here.
        if (getArguments() != null) {
            String titleText = getArguments().getString("title");
            String contentHtml = getArguments().getString("content");
            title.setText(titleText);
            // contentHtml is parsed as HTML; a null content from the arguments reaches Html.fromHtml
            // directly.
            content.setText(Html.fromHtml(contentHtml));
            showSuccess();
        }
        initActionBackBarAndTitle("帮助");
        kefu.setOnClickListener(view -> {
            KefuPresenter.contactKefu(activity);
        });
        reback.setOnClickListener(view -> {
            // Feedback opens only when checkLogin returns true.
            if (checkLogin()) {
                startFragment(new FeedBackFragment());
            }
        });
    }

    /**
     * Use this instead of the constructor, so the entry is stored in the arguments Bundle where
     * init looks for it.
     */
    public static KefuInfoShowFragment newInstance(String title, String content) {

        Bundle args = new Bundle();

        KefuInfoShowFragment fragment = new KefuInfoShowFragment();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_help_info;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle inState) {
        super.initView(inState);
        init();
    }
}
