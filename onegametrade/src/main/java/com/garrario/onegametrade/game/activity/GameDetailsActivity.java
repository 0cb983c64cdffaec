/*
 * Shows one game's trade details, opened with either a unid or a cid, and lets the user claim a
 * gift card, obtain an account and download the game. loadData asks the presenter for the details.
 * A successful result builds a GameDetailsHelp, which lays out sections into linContent and
 * returns a lifecycle listener; the activity forwards onPause, onDestroy and back presses to that
 * listener. Three observers share the presenter, and each acts only on its own result number: 1
 * with game details, 2 with a card, 3 with an account. help stays null until the details arrive,
 * so the tab, scroll and button handlers all check it first.
 */
package com.garrario.onegametrade.game.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.garrario.library.utils.H5Url;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.game.bean.AccountBean;
import com.garrario.onegametrade.game.bean.CardgetBean;
import com.garrario.onegametrade.game.bean.GameDetailsBean;
import com.garrario.onegametrade.game.help.GameDetailsHelp;
import com.garrario.onegametrade.game.pop.CardInfoPop;
import com.garrario.onegametrade.game.pop.CardPop;
import com.garrario.onegametrade.game.pop.CardTipPop;
import com.garrario.onegametrade.game.pop.ConfirmUsernumgetPop;
import com.garrario.onegametrade.game.pop.DownloadGameTipPop;
import com.garrario.onegametrade.game.pop.UserNumgetErrPop;
import com.garrario.onegametrade.game.pop.UserNumgetPop;
import com.garrario.onegametrade.game.presenter.GameDetailsPresenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.lxj.xpopup.XPopup;

public class GameDetailsActivity extends BaseActivity<GameDetailsPresenter> {
    /**
     * Null until the first successful details response, and replaced on each later one.
     */
    private GameDetailsHelp help;
    private String unid;
    private String cid;
    private TextView mTvShopInfo;
    private TextView mTvGameGift;
    private TextView mTvLiucheng;
    private NestedScrollView scrollView;
    private LinearLayout linContent;
    private String cardTime;
    /**
     * Returned by help.setView; it is null until the details load, so every lifecycle callback
     * checks it.
     */
    private GameDetailsHelp.OnLifecycleListener onLifecycleListener;
    private GameDetailsHelp.OnClickListener onClickListener = new GameDetailsHelp.OnClickListener() {
        @Override
        public void getCard(String validity, String cardid) {
            // Stored so the card popup can show the validity when the response for this cardid
            // comes back.
            cardTime = validity;
            mPersenter.getCard(cardid);
        }

        @Override
        public void showCardTip() {
            new XPopup.Builder(mContext).asCustom(new CardTipPop(mContext)).show();
        }

        @Override
        public void showCardInfo(String text) {
            new XPopup.Builder(mContext).asCustom(new CardInfoPop(mContext, text)).show();
        }
    };

    /**
     * Only unid is put, so initData reads cid as null, and both values go to gameinfo.
     */
    public static void toActivityForUid(Context context, String unid) {
        Intent intent = new Intent(context, GameDetailsActivity.class);
        intent.putExtra("unid", unid);
        context.startActivity(intent);
    }

    /**
     * Only cid is put, so initData reads unid as null.
     */
    public static void toActivityForCid(Context context, String cid) {
        Intent intent = new Intent(context, GameDetailsActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_game_details;
    }

    @Override
    public GameDetailsPresenter getPersenter() {
        return new GameDetailsPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        linContent = findViewById(R.id.lin_content);
        scrollView = findViewById(R.id.scrollView);
        mTvShopInfo = findViewById(R.id.tv_shop_info);
        mTvLiucheng = findViewById(R.id.tv_liucheng);
        mTvGameGift = findViewById(R.id.tv_game_Gift);
        mTvShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the top, where the shop info tab applies.
                scrollView.setScrollY(0);
            }
        });
        mTvLiucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings help.lcView's top edge to the top of the scroll view; before the details
                // are built the tap does nothing.
                if (help != null && help.lcView != null) {
                    scrollView.setScrollY(help.lcView.getTop());
                }
            }
        });
        mTvGameGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (help != null && help.giftView != null) {
                    scrollView.setScrollY(help.giftView.getTop());
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (help == null) return;
                // lcView is tested first, so tab 3 wins when both tops are at or above scrollY.
                // For example, with giftView at 800 and lcView at 1500, a scrollY of 1000 selects
                // tab 2 and 1600 selects tab 3, while values between 1 and 799 leave the tab as it
                // was.
                if (help.lcView != null && help.lcView.getTop() <= scrollY) {
                    resetTapView(3);
                } else if (help.giftView != null && help.giftView.getTop() <= scrollY) {
                    resetTapView(2);
                }
                // Reaching the very top overrides the checks above and selects tab 1.
                if (scrollY == 0) {
                    resetTapView(1);
                }
            }
        });

        mPersenter.observe(new LiveObserver<GameDetailsBean>() {
            @Override
            public void onSuccess(BaseResult<GameDetailsBean> result) {
                // Only results numbered 1 are handled here; the other observers take 2 and 3.
                if (result.getNum() == 1) {

                    if (result.isOk()) {
                        // The gift tab is shown only when the card list has at least one entry,
                        // and nothing here hides it again.
                        if (result.getData() != null && result.getData().getCardlist() != null && result.getData().getCardlist().size() > 0) {
                            mTvGameGift.setVisibility(View.VISIBLE);
                        }
                        // A new helper is built for each successful response, and its listener
                        // replaces the previous one.
                        help = new GameDetailsHelp();
                        onLifecycleListener = help.setView(linContent, mActivity, result.getData(), onClickListener);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
        mPersenter.observe(new LiveObserver<CardgetBean>() {
            @Override
            public void onSuccess(BaseResult<CardgetBean> result) {
                if (result.getNum() == 2) {
                    if (result.isOk()) {
                        // cardTime was stored by getCard when this request was made.
                        new XPopup.Builder(mContext).asCustom(new CardPop(mContext, cardTime, result.getData().getCard())).show();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
        mPersenter.observe(new LiveObserver<AccountBean>() {
            @Override
            public void onSuccess(BaseResult<AccountBean> result) {
                if (result.getNum() == 3) {
                    if (result.isOk()) {
                        // Success shows the popup in mode 1 with the returned username and
                        // password; help is set by this point because userNumget sends the request
                        // only when help exists.
                        new XPopup.Builder(mContext).asCustom(new UserNumgetPop(mContext, 1, help.getGamename(), result.getData().getUsername(), result.getData().getPassword())).show();
                    } else {
                        // Failures are split by state: "ok1" shows the same popup in mode 2 with
                        // empty credentials, "err1" shows an error popup, and any other state
                        // shows a toast of the message.
                        if (result.getState().equals("ok1")) {
                            new XPopup.Builder(mContext).asCustom(new UserNumgetPop(mContext, 2, help.getGamename(), "", "")).show();
                        } else if (result.getState().equals("err1")) {
                            new XPopup.Builder(mContext).asCustom(new UserNumgetErrPop(mContext, new UserNumgetErrPop.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming opens Mainactivity with the string "2" under the
                                    // "position" key.
                                    Intent intent = new Intent(mContext, Mainactivity.class);
                                    intent.putExtra("position", "2");
                                    startActivity(intent);
                                }
                            })).show();
                        } else {
                            ToastUtils.show(result.getMsg());
                        }


                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            unid = getIntent().getStringExtra("unid");
            cid = getIntent().getStringExtra("cid");
        }
    }

    @Override
    public void loadData() {
        loadSuccess();
        // Both ids are sent as read from the intent; when the screen is opened through either
        // toActivityFor method, one of them is null.
        mPersenter.gameinfo(unid, cid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The call is forwarded only once the details exist, after the activity's own pause.
        if (onLifecycleListener != null)
            onLifecycleListener.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onLifecycleListener != null)
            onLifecycleListener.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Forwarded before super, so the helper sees the press before the activity handles it.
        if (onLifecycleListener != null)
            onLifecycleListener.onBackPressed();
        super.onBackPressed();
    }

    public void userNumget(View view) {
        // A logged-out user is sent to LoginActivity, and no request is made.
        if (!MMkvUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }

        if (help != null) {
            // A free item yields an empty string, which is not null, so it still goes through the
            // confirmation popup with an empty amount. Only a non-free item whose need_integral is
            // null is requested directly.
            boolean isFree = help.getData().getFree() == 1;
            String needIntegral = isFree ? "" : help.getData().getNeed_integral();
            if (needIntegral == null) {
                mPersenter.usernumget(unid, cid);
            } else {
                new XPopup.Builder(mContext).asCustom(new ConfirmUsernumgetPop(mContext, needIntegral, new ConfirmUsernumgetPop.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The request runs only after the user confirms.
                        mPersenter.usernumget(unid, cid);
                    }
                })).show();
            }
        }

    }

    public void toKefu(View view) {
        // Opens the H5Url.kefu page in H5Activity under the help-centre title.
        H5Activity.ToActivity(mActivity, H5Url.kefu, "帮助中心");
    }

    public void download(View v) {
        if (help != null && help.getData() != null && help.getData().getGameinfo() != null) {
            // A null or empty download URL shows a tip popup; otherwise the URL is handed in a
            // VIEW intent to whichever app can open it.
            if (TextUtils.isEmpty(help.getData().getGameinfo().getDownload_url())) {
                new XPopup.Builder(mContext).asCustom(new DownloadGameTipPop(mContext)).show();
            } else {
                if (help.getData().getGameinfo() != null) {
                    Uri uri = Uri.parse(help.getData().getGameinfo().getDownload_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Greys all three tabs, then highlights one in teal_200: 1 for shop info, 2 for the gift tab
     * and 3 for mTvLiucheng. Any other value leaves all three grey. Nothing changes before help is
     * built, so the scroll listener's top-of-page call has no effect until then.
     */
    private void resetTapView(int position) {
        if (help != null) {
            mTvShopInfo.setTextColor(getResColor(R.color.c_B3B2BC));
            mTvGameGift.setTextColor(getResColor(R.color.c_B3B2BC));
            mTvLiucheng.setTextColor(getResColor(R.color.c_B3B2BC));
            if (position == 1) {
                mTvShopInfo.setTextColor(getResColor(R.color.teal_200));
            } else if (position == 2) {
                mTvGameGift.setTextColor(getResColor(R.color.teal_200));
            } else if (position == 3) {
                mTvLiucheng.setTextColor(getResColor(R.color.teal_200));
            }
        }

    }
}
