/*
 * Rebuilds the home page inside a LinearLayout. It clears the layout and then appends, in a fixed
 * order, a top block, a row of three shortcut blocks, a spacer, and optional sections for
 * new-user, today's-special and hot trade lists, plus a single image banner. Every view is
 * inflated with the shared activity field. Taps either open a fragment hosted by
 * FragmentHolderActivity through openFragment, or pass through PageJumper when a banner is tapped.
 * Because populate removes all children first, it can be called again with fresh data without
 * duplicating sections.
 */
package com.obnelia.app.core.view.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.App;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.PageJumper;
import com.obnelia.app.core.data.model.MainPageData;
import com.obnelia.app.core.data.model.TradeItem;
import com.obnelia.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.goods.GoodsListFragment;
import com.obnelia.app.core.view.goods.GoodsSetListFragment;
import com.obnelia.app.core.view.kefu.KefuHelperFragment;
import com.obnelia.app.core.view.share.ShareMainFragment;
import com.obnelia.app.core.view.user.AboutFragment;
import com.obnelia.app.glide.GlideHelper;
import com.obnelia.app.utils.prefs.SharedPrefs;
import com.obnelia.app.widget.utils.DpUtils;
import com.obnelia.app.widget.banner.BannerHelper;
import com.obnelia.app.widget.banner.newtype.NewBannerView;
import com.obnelia.yzgame.R;

import java.util.List;

public class MainPageBuilder {

    public interface OnMoreClickListener {
        void onClick();
    }

    /**
     * Serves as both the inflation context and the navigation host for every view built here.
     * onBannerClicked skips navigation when this is null, but the create methods and openFragment
     * use it without a check.
     */
    public BaseActivity activity;

    public MainPageBuilder(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Each list section needs a non-null, non-empty list. When the list fails that test, the
     * section adds neither its title bar nor its cards, so an all-empty MainPageData still yields
     * the top block, the jump row and the 30dp spacer.
     */
    public void populate(LinearLayout root, MainPageData data) {
        root.removeAllViews();
        // hasAd is true only for a non-empty banner list. Otherwise the list, which may be null,
        // is passed along but never bound, and the top block shows its static background instead.
        if (data.bannerList != null && data.bannerList.size() > 0) {
            root.addView(createTopBlock(data.bannerList, true));
        } else {
            root.addView(createTopBlock(data.bannerList, false));
        }
        root.addView(createJumpBlock());
        root.addView(createSpaceView(30));
        // Reads the flag from the "SP_COMMON_NAME" store and defaults to true. The new-user
        // section therefore shows unless false has been stored under "NEW_SHOW".
        boolean show = new SharedPrefs("SP_COMMON_NAME").getBoolean("NEW_SHOW",true);
        if (data.newList != null && data.newList.size() > 0&&show) {
            root.addView(createTitleBar("券", "新人专享", "新人特权，免费领氪金账号", () -> {
                openFragment(GoodsListFragment.newInstance(1));
            }));
            root.addView(createSpaceView(20));
            root.addView(createTradeItemBlock(data.newList, 0));
            root.addView(createSpaceView(20));
        }
        if (data.todayList != null && data.todayList.size() > 0) {
            // Passing a null listener hides the "more" link for today's specials, so this section
            // is the only one without one.
            root.addView(createTitleBar("抢", "今日特价", "每日上新 天天实惠", null));
            root.addView(createSpaceView(20));
            root.addView(createTradeItemBlock(data.todayList, 1));
        }

        if (data.banner != null) {
            root.addView(createBannerView(data.banner));
        }

        // The hot section's "more" link reads data.container_id from the captured data object when
        // it is tapped, not when the page is built.
        if (data.hotList != null && data.hotList.size() > 0) {
            root.addView(createTitleBar("热", "爆品推荐", "近期热门游戏账号推荐", () -> {
                openFragment(GoodsSetListFragment.newInstance(data.container_id));
            }));
            root.addView(createSpaceView(20));
            root.addView(createTradeItemBlock(data.hotList, 2));
        }
    }

    private View createSpaceView(int height) {
        View view = LayoutInflater.from(activity).inflate(R.layout.white_spaces10, null, false);
        View space = view.findViewById(R.id.space);
        // The width fills the parent; the height is given in dp and converted with the app
        // context, so 30 gives 30dp on every screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpUtils.dpToPx(App.getApp(), height));
        space.setLayoutParams(lp);
        return view;
    }

    /**
     * type picks the card style: 0 builds new-user cards preceded by a picture card, 1 builds
     * special-price cards, and any other value builds hot cards. Every real item opens its detail
     * page by tid. An empty list still returns the inflated container.
     */
    private View createTradeItemBlock(List<TradeItem> list, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_hz, null, false);
        LinearLayout linearLayout = view.findViewById(R.id.content_layout);
        TradeItemViewFactory factory = new TradeItemViewFactory();
        if (type == 0) {
            // One listener is shared by the picture card and the item cards. The picture card
            // reports null and opens the same new-user list as the section's "more" link, so the
            // null branch must stay.
            TradeItemViewFactory.OnTradeItemClickListener listener = item -> {
                if (item != null) {
                    openFragment(GoodsDetailFragment.newInstance(item.tid));
                } else {
                    openFragment(GoodsListFragment.newInstance(1));
                }
            };
            linearLayout.addView(factory.createNewPicItem(activity, listener));
            for (int i = 0; i < list.size(); i++) {
                linearLayout.addView(factory.createNewItem(activity, list.get(i), listener));
            }
        } else if (type == 1) {
            for (int i = 0; i < list.size(); i++) {
                linearLayout.addView(factory.createSpItem(activity, list.get(i), item -> {
                    openFragment(GoodsDetailFragment.newInstance(item.tid));
                }));
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                linearLayout.addView(factory.createHotItem(activity, list.get(i), item -> {
                    openFragment(GoodsDetailFragment.newInstance(item.tid));
                }));
            }
        }
        return view;
    }

    /**
     * Exactly one of the banner and top_bg ends up visible. With hasAd true, BannerHelper binds
     * the list and the background is hidden; with false, the banner is hidden and the background
     * shows.
     */
    private View createTopBlock(List<MainPageData.BannerData> bannerList, boolean hasAd) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_top_action_block, null, false);
        NewBannerView banner = view.findViewById(R.id.banner);
        ImageView topBg = view.findViewById(R.id.top_bg);
        ImageView about = view.findViewById(R.id.about);
        ImageView customerService = view.findViewById(R.id.customer_service);
        View topBlock = view.findViewById(R.id.top_block);
        if (hasAd) {
            new BannerHelper(activity).bindNewBanner(banner, bannerList);
            banner.setVisibility(View.VISIBLE);
            topBg.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.GONE);
            topBg.setVisibility(View.VISIBLE);
        }
        topBlock.setOnClickListener(v -> {

        });
        about.setOnClickListener(v -> {
            openFragment(new AboutFragment());
        });
        customerService.setOnClickListener(v -> {
            openFragment(new KefuHelperFragment());
        });
        return view;
    }


    private View createJumpBlock() {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_top_jump_block, null, false);
        View block1 = view.findViewById(R.id.block1);
        View block2 = view.findViewById(R.id.block2);
        View block3 = view.findViewById(R.id.block3);
        block1.setOnClickListener(v -> {
            openFragment(GoodsListFragment.newInstance(3));
        });
        block2.setOnClickListener(v -> {
            // The share page opens only when activity.checkLogin() returns true; otherwise this
            // handler does nothing further.
            if(activity.checkLogin()) {
                openFragment(new ShareMainFragment());
            }
        });
        block3.setOnClickListener(v -> {
            openFragment(GoodsListFragment.newInstance(4));
        });
        return view;
    }

    /**
     * The three strings fill the tag, title and subtitle views. A null listener hides the "more"
     * view, while a non-null one makes it visible and forwards each tap to it.
     */
    private View createTitleBar(String tag, String name, String content, OnMoreClickListener moreClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_item_title_bar, null, false);
        TextView titleTag = view.findViewById(R.id.title_tag);
        TextView titleName = view.findViewById(R.id.title_name);
        TextView contentTv = view.findViewById(R.id.content);
        TextView more = view.findViewById(R.id.more);
        titleTag.setText(tag);
        titleName.setText(name);
        contentTv.setText(content);
        if (moreClickListener == null) {
            more.setVisibility(View.GONE);
        } else {
            more.setOnClickListener(v -> {
                moreClickListener.onClick();
            });
            more.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Loads banner.url into back_bg as a rounded image with ic_banner_holder as its placeholder. A
     * tap anywhere on the inflated view calls onBannerClicked with the same BannerData.
     */
    private View createBannerView(MainPageData.BannerData banner) {
        View bannerView = LayoutInflater.from(activity).inflate(R.layout.main_item_banner, null, false);
        ImageView backBg = bannerView.findViewById(R.id.back_bg);
        GlideHelper.loadRoundedImage(activity, banner.url, backBg, R.mipmap.ic_banner_holder);
        bannerView.setOnClickListener(v -> {
            onBannerClicked(banner);
        });
        return bannerView;
    }

    /**
     * Protected so that a subclass can change what a banner tap does. It wraps page_type and param
     * in an AppBaseJumpInfoBean and leaves the choice of destination to PageJumper.
     */
    protected void onBannerClicked(MainPageData.BannerData bannerData) {
        AppBaseJumpInfoBean bean = new AppBaseJumpInfoBean(bannerData.page_type, bannerData.param);
        if (activity != null) {
            new PageJumper(activity).jump(bean);
        }
    }

    /**
     * Every fragment navigation in this class passes through here, so each destination opens
     * inside a new FragmentHolderActivity started from activity.
     */
    private void openFragment(BaseFragment fragment) {
        FragmentHolderActivity.start(activity, fragment);
    }
}
