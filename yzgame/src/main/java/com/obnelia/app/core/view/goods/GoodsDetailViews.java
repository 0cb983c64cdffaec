/*
 * Builds the goods detail screen in parts: a header with banner, title and price, a tabbed pager
 * of detail pages, and a bottom action bar. Each part is inflated from a layout and added to a
 * container the caller passes in, which is cleared first. Clicks on share, buy, service and
 * favourite all go out through one GoodsActionListener. The help page stores the viewer's assist
 * state in a field that the action bar reads to choose its label, so addDetailPages should run
 * before addActionBar. The favourite button is kept in a field, so refreshStoreButton changes
 * nothing until addActionBar has run.
 */
package com.obnelia.app.core.view.goods;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.obnelia.app.adapter.ViewPagerAdapter;
import com.obnelia.app.base.BaseActivity;
import com.obnelia.app.core.config.ItemTypeConfig;
import com.obnelia.app.core.data.model.Goods;
import com.obnelia.app.core.view.BottomAreaHelper;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.CommonUtils;
import com.obnelia.app.utils.DateUtils;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.banner.BannerHelper;
import com.obnelia.app.widget.banner.BannerView;
import com.obnelia.app.widget.tag.TagText;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailViews {

    // 0: no assist started, 1: assist in progress, 2: assist completed
    private int assistState = 0;

    /**
     * Set by addActionBar and kept so refreshStoreButton can later update its icon and text; null
     * until then.
     */
    private TextView storeButton;

    /**
     * Receives every user action raised by the views built here; it is called from click handlers
     * without a null check, so it must not be null.
     */
    private GoodsActionListener  listener;

    public GoodsDetailViews(GoodsActionListener listener){
        this.listener = listener;
    }

    /**
     * Replaces everything in parent with one header view: an image banner, a type-tagged title, a
     * share icon and a price block whose texts depend on the goods type and its assist and point
     * values.
     */
    public void addHeader(final BaseActivity context, final Goods goods, LinearLayout parent) {
        parent.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.game_head_main, null, false);

        int type = goods.type;
        BannerView bannerView = view.findViewById(R.id.banner);
        BannerHelper bannerHelper = new BannerHelper(context, goods.picList, bannerView);
        bannerHelper.bindBannerView(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The preview list is rebuilt from goods.picList on each tap, so it matches the
                // banner's images and the tapped position can serve as the start index.
                ArrayList<Image> images = new ArrayList<>();
                for(String url : goods.picList){
                    Image image = new Image();
                    image.setType(1);
                    image.setPath(url);
                    image.setName(url);
                    images.add(image);
                }

                PreviewActivity.openActivity(context, images, true, position, true);
            }
        });

        TagText title_text = view.findViewById(R.id.title);
        // goods.type indexes both arrays directly, so it must lie within their bounds or this
        // throws.
        title_text.setTagText(ItemTypeConfig.typeColorRes[goods.type], ItemTypeConfig.typeNamesShort[goods.type],
                goods.title);

        ImageView share_pic = view.findViewById(R.id.share_pic);
        share_pic.setOnClickListener(v->{
            listener.onShareClick();
        });

        TextView price = view.findViewById(R.id.price);
        TextView new_price = view.findViewById(R.id.new_price);
        TextView hint = view.findViewById(R.id.hint);
        View type1 = view.findViewById(R.id.type1);
        View type2 = view.findViewById(R.id.type2);
        // Items show a fixed price with no second price; every other type shows points, possibly
        // with a struck-through comparison value.
        if (type == Goods.ITEM) {
            hint.setText("本商品当前享受官方补贴");
            type1.setVisibility(View.GONE);
            type2.setVisibility(View.VISIBLE);


            price.setText("0.01元");
            new_price.setVisibility(View.GONE);
        } else {
            type1.setVisibility(View.VISIBLE);
            type2.setVisibility(View.GONE);

            Goods.Extra zhuliinfo = goods.zhuliinfo;
            // With assist info, the assist points are the headline price and need_integral is
            // struck through; for example, zhuli_integral 100 and need_integral 500 give "100积分"
            // beside a struck "500积分".
            if (zhuliinfo != null && zhuliinfo.zhuli_integral > 0) {
                hint.setText("本商品当前秒杀价需完成点赞助力");
                price.setText(goods.zhuliinfo.zhuli_integral + "积分");
                new_price.setText(goods.need_integral + "积分");
                new_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Without assist, a positive newPoint is shown struck through next to
                // need_integral; at zero or below only need_integral is shown.
                if (goods.newPoint > 0) {
                    hint.setText("本商品当前仅可通过积分兑换");
                    price.setText(goods.need_integral + "积分");
                    new_price.setText(goods.newPoint + "积分");
                    new_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    hint.setText("本商品当前仅可通过积分兑换");
                    price.setText(goods.need_integral + "积分");
                    new_price.setVisibility(View.GONE);
                }
            }
        }

        parent.addView(view);
    }


    /**
     * Builds a standalone page of game fields copied straight from goods, plus a hint string
     * chosen by whether the goods is an item.
     */
    public View createInfoPage(BaseActivity context, final Goods goods) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.goods_page1, null, false);

        TextView game_name = view.findViewById(R.id.game_name);
        TextView game_app = view.findViewById(R.id.game_app);
        TextView game_os = view.findViewById(R.id.game_os);
        TextView game_server = view.findViewById(R.id.game_server);
        TextView game_content = view.findViewById(R.id.game_content);
        TextView game_time = view.findViewById(R.id.game_time);
        TextView hint = view.findViewById(R.id.page1_hint);
        game_name.setText(goods.gamename);
        game_app.setText(goods.plat);
        game_os.setText(goods.client);
        game_server.setText(goods.servername);
        game_content.setText(goods.remark);
        try {
            // goods.time is in seconds and is scaled to milliseconds; 1700000000 becomes
            // 1700000000000L. If formatting fails, the time field keeps its layout text.
            game_time.setText(DateUtils.format(goods.time * 1000L, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goods.type == Goods.ITEM) {
            hint.setText(R.string.type_hint2);
        } else {
            hint.setText(R.string.type_hint1);
        }
        BottomAreaHelper
                .attach(context, view.findViewById(R.id.bottom_area));
        return view;
    }


    /**
     * Picks one of two layouts by goods type and fills the same hint id in either, so both layouts
     * must contain page2_hint.
     */
    public View createClaimPage(BaseActivity context, Goods goods) {
        View page;
        if (goods.type == Goods.ITEM) {
            page =
                    LayoutInflater.from(context).inflate(R.layout.goods_page2_2, null, false);
            TextView hint = page.findViewById(R.id.page2_hint);
            hint.setText(R.string.type_hint2);
        } else {
            page =
                    LayoutInflater.from(context).inflate(R.layout.goods_page2, null, false);
            TextView hint = page.findViewById(R.id.page2_hint);
            hint.setText(R.string.type_hint1);
        }
        return page;
    }


    /**
     * Replaces parent's content with a tab indicator bound to viewPager. Titles and views are
     * appended in matching order so each title lines up with its page: the assist page first when
     * assist points are set, then the info page, then the claim page.
     */
    public void addDetailPages(final BaseActivity context, final Goods goods, LinearLayout parent, ViewPager viewPager) {
        parent.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_content, null, false);

        DynamicPagerIndicator pager = view.findViewById(R.id.dynamic_pager_indicator);
        List<String> pagerTitles = new ArrayList<>();
        List<View> pagerViews = new ArrayList<>();

        // This is also the only path here that calls createHelpPage, so assistState is updated
        // only when this branch runs.
        if (goods.zhuliinfo != null && goods.zhuliinfo.zhuli_integral > 0) {
            pagerTitles.add("助力秒杀");
            pagerViews.add(createHelpPage(context, goods));
        }
        pagerTitles.add("商品信息");
        pagerTitles.add("领用流程");

        pagerViews.add(createInfoPage(context, goods));
        pagerViews.add(createClaimPage(context, goods));

        viewPager.setAdapter(
                new ViewPagerAdapter(pagerViews, pagerTitles));
        // The limit equals the page count (2 or 3), so the adapter keeps every page alive instead
        // of recreating it on swipes.
        viewPager.setOffscreenPageLimit(pagerTitles.size());
        pager.setViewPager(viewPager);

        parent.addView(view);
    }


    /**
     * Shows up to two other users' assist rows plus the logged-in user's own row, and sets
     * assistState from that own row for addActionBar to use.
     */
    public View createHelpPage(BaseActivity context, Goods goods) {
        // This is the Goods' own list, not a copy, so the removal below changes goods.zhulilist. A
        // second call for the same goods no longer finds the user's entry and shows no "my" row.
        List<Goods.UpData> dataList = goods.zhulilist;
        if (dataList == null) dataList = new ArrayList<>();

        Goods.UpData one = null;
        Goods.UpData two = null;
        Goods.UpData my = null;

        // take the current user's own entry out of the list before picking the top two
        if (UserManager.getInstance().isLogin()) {
            // Only the first entry whose uid matches is taken out, because the loop breaks right
            // after the removal.
            for (int i = 0; i < dataList.size(); i++) {
                if (UserManager.getInstance().getUser().getUid() == dataList.get(i).uid) {
                    my = dataList.get(i);
                    dataList.remove(i);
                    break;
                }
            }
        }

        // The top two are simply the first two remaining entries in list order; for example [A,
        // me, B, C] leaves [A, B, C] after removal, giving one=A and two=B. With one entry only
        // the first row shows; with none both rows are hidden.
        if (dataList.size() >= 2) {
            one = dataList.get(0);
            two = dataList.get(1);
        } else {
            if (dataList.size() > 0) {
                one = dataList.get(0);
            }
        }

        View view =
                LayoutInflater.from(context).inflate(R.layout.goods_page0, null, false);

        View one_root = view.findViewById(R.id.one);
        View two_root = view.findViewById(R.id.two);
        View my_root = view.findViewById(R.id.my);

        if (one == null) {
            one_root.setVisibility(View.GONE);
        } else {
            one_root.setVisibility(View.VISIBLE);
            TextView username = view.findViewById(R.id.one_username);
            TextView num = view.findViewById(R.id.one_num);
            TextView max = view.findViewById(R.id.one_max);
            TextView desc = view.findViewById(R.id.one_short);
            TextView hintTag = view.findViewById(R.id.one_tag);

            // Other users' names are masked, while the own row further down shows the name
            // unmasked.
            username.setText(CommonUtils.maskMiddle(one.username));
            max.setText(String.valueOf(one.zhuli_num_max));
            num.setText(String.valueOf(one.zhuli_num));
            desc.setText(one.getShort());
            hintTag.setText(one.getTag());
            hintTag.setTextColor(one.getTextColor());
            hintTag.setBackgroundResource(one.getBg());
        }

        if (two == null) {
            two_root.setVisibility(View.GONE);
        } else {
            two_root.setVisibility(View.VISIBLE);
            TextView username = view.findViewById(R.id.two_username);
            TextView num = view.findViewById(R.id.two_num);
            TextView max = view.findViewById(R.id.two_max);
            TextView desc = view.findViewById(R.id.two_short);
            TextView hintTag = view.findViewById(R.id.two_tag);

            username.setText(CommonUtils.maskMiddle(two.username));
            max.setText(String.valueOf(two.zhuli_num_max));
            num.setText(String.valueOf(two.zhuli_num));
            desc.setText(two.getShort());
            hintTag.setText(two.getTag());
            hintTag.setTextColor(two.getTextColor());
            hintTag.setBackgroundResource(two.getBg());
        }

        // Reset on every call so a stale state from an earlier goods never carries over; it stays
        // 0 when the user is logged out or has no entry.
        assistState = 0;
        if (my == null) {
            my_root.setVisibility(View.GONE);
        } else {
            my_root.setVisibility(View.VISIBLE);
            TextView username = view.findViewById(R.id.my_username);
            TextView num = view.findViewById(R.id.my_num);
            TextView max = view.findViewById(R.id.my_max);
            TextView desc = view.findViewById(R.id.my_short);
            TextView hintTag = view.findViewById(R.id.my_tag);

            username.setText(my.username);
            max.setText(String.valueOf(my.zhuli_num_max));
            num.setText(String.valueOf(my.zhuli_num));
            desc.setText(my.getShort());
            hintTag.setText(my.getTag());
            hintTag.setTextColor(my.getTextColor());
            hintTag.setBackgroundResource(my.getBg());
            // Equal counts mean done: 3 of 3 gives 2, while 2 of 3 gives 1, as does any count that
            // is not exactly equal.
            if (my.zhuli_num == my.zhuli_num_max) {
                assistState = 2;
            } else {
                assistState = 1;
            }
        }
        BottomAreaHelper
                .attach(context, view.findViewById(R.id.bottom_area));
        return view;
    }






    /**
     * Builds the bottom bar with buy, service and favourite buttons. The buy-button text comes
     * from status, type and the assistState left by the most recent createHelpPage call.
     */
    public void addActionBar(final BaseActivity context, Goods goods, FrameLayout parent) {
        parent.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_action, null, false);

        TextView serviceBtn = view.findViewById(R.id.kefu);
        storeButton = view.findViewById(R.id.store);
        View action = view.findViewById(R.id.action);
        TextView point = view.findViewById(R.id.point_btn);
        TextView hint = view.findViewById(R.id.hint_btn);
        // A status of -1 is checked first, so a sold goods shows the sold label with a grey
        // background whatever its type.
        if(goods.status == -1){
            point.setText("已出售");
            hint.setVisibility(View.GONE);
            action.setBackgroundColor(ColorUtils.getColor(R.color.color_main_gray));
        }else if (goods.type == Goods.ITEM) {
            hint.setText("立即购买");
            point.setText("0.01元");
        } else {
            Goods.Extra zhuliinfo = goods.zhuliinfo;
            if (zhuliinfo != null && zhuliinfo.zhuli_integral > 0) {
                // The labels are start assist, assist in progress and claim now, matching
                // assistState 0, 1 and any other value.
                if (this.assistState == 0) {
                    hint.setText("发起助力");
                } else if (this.assistState == 1) {
                    hint.setText("助力中");
                } else {
                    hint.setText("立即领用");
                }
                // Shows points plus the required assist count; for example, zhuli_integral 100 and
                // zhuli_num 5 give "100积分+5次助力".
                point.setText(goods.zhuliinfo.zhuli_integral +"积分+" +goods.zhuliinfo.zhuli_num + "次助力");
            }else{
                hint.setText("立即领用");
                point.setText(goods.need_integral+"积分");
            }
        }

        // The whole action area forwards the click, including in the sold state, so the listener
        // decides what a tap then does.
        action.setOnClickListener(v-> {
            listener.onBuyClick();
        });

        serviceBtn.setOnClickListener(v-> {
            listener.onServiceClick();
        });

        storeButton.setOnClickListener(v-> {
            listener.onStoreClick();
        });

        // The view is added before the favourite state is drawn; refreshStoreButton reads the
        // storeButton field set above.
        parent.addView(view);

        //初始化收藏按钮
        refreshStoreButton(goods);
    }


    /**
     * Does nothing until addActionBar has created the button, or when no goods is given. is_like
     * equal to 1 means favourited; any other value shows the plain state.
     */
    public void refreshStoreButton(Goods goods){
        if(storeButton == null || goods == null) return;

        int resId = goods.is_like==1 ? R.mipmap.ic_store_ok:R.mipmap.ic_store;
        Drawable storeDrawable = ColorUtils.getDrawable(resId);
        storeButton.setCompoundDrawablesWithIntrinsicBounds(null, storeDrawable, null, null);
        storeButton.setText(goods.is_like == 1 ? "已收藏" : "收藏");
    }






    /**
     * Callbacks for the four clickable controls; the view code only forwards taps and passes no
     * data, so implementers need their own reference to the goods.
     */
    public interface GoodsActionListener{
        void onShareClick();

        void onBuyClick();

        void onStoreClick();

        void onServiceClick();
    }
}
