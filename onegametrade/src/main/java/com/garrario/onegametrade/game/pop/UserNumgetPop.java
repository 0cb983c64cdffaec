/*
 * Shows a game account in a centered popup: the game name, account and password rows with copy
 * buttons, tips, and a close button. type decides which parts are visible. All values come from
 * the constructor and are written in onCreate after every view is looked up. The copy buttons put
 * the account or password on the clipboard and leave the popup open; only the close button
 * dismisses it.
 */
package com.garrario.onegametrade.game.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrario.library.utils.AppUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.view.round.RoundLinearLayout;
import com.garrario.onegametrade.view.round.RoundTextView;
import com.lxj.xpopup.core.CenterPopupView;

public class UserNumgetPop extends CenterPopupView {
    private String account;
    private String pass;
    /**
     * Type 1 hides iv_ep and the second tip. Type 2 hides both the account and password rows and
     * the first tip. Any other value leaves every view visible.
     */
    private int type;
    private RoundLinearLayout mLinAccount;
    private TextView mTvAccount;
    private TextView mTvCopyC;
    private RoundLinearLayout mLinPass;
    private TextView mTvPass;
    private TextView mTvCopyP;
    private ImageView mIvEp;
    private TextView mTvTip1;
    private TextView mTvTip2;
    private RoundTextView mTvClose;
    private TextView tvGamename;
    private String name;

    public UserNumgetPop(@NonNull Context context, int type, String name, String account, String pass) {
        super(context);
        this.type = type;
        this.name = name;
        this.account = account;
        this.pass = pass;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLinAccount = findViewById(R.id.lin_account);
        mTvAccount = findViewById(R.id.tv_account);
        mTvCopyC = findViewById(R.id.tv_copy_c);
        mLinPass = findViewById(R.id.lin_pass);
        mTvPass = findViewById(R.id.tv_pass);
        mTvCopyP = findViewById(R.id.tv_copy_p);
        mIvEp = findViewById(R.id.iv_ep);
        mTvTip1 = findViewById(R.id.tv_tip1);
        mTvTip2 = findViewById(R.id.tv_tip2);
        mTvClose = findViewById(R.id.tv_close);
        tvGamename = findViewById(R.id.tv_gamename);
        if (type == 1) {
            mTvPass.setText("密码：" + pass);
            mIvEp.setVisibility(GONE);
            mTvTip2.setVisibility(GONE);
        } else if (type == 2) {
            mLinAccount.setVisibility(GONE);
            mLinPass.setVisibility(GONE);
            mTvTip1.setVisibility(GONE);
        }
        // These texts are set for every type, even when their rows are hidden. A null account or
        // pass shows as the text null after the prefix.
        tvGamename.setText(name);
        mTvAccount.setText("账号：" + account);
        mTvPass.setText("密码：" + pass);
        mTvCopyC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read account and pass when tapped; those fields are set only in
                // the constructor, so the copied text matches what is shown.
                AppUtils.putTextIntoClip(getContext(),account);
            }
        });
        mTvCopyP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.putTextIntoClip(getContext(),pass);
            }
        });
        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_usernumget;
    }
}
