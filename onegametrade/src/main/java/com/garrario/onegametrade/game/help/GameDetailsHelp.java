/*
 * Builds a game detail page by inflating sections from a GameDetailsBean and appending them one
 * after another into a caller's LinearLayout. setView is the only entry point. It stores the
 * container, activity, listener and data, then adds the sections in a fixed order and skips each
 * one whose data is missing. The order is media banner, title, coupon text, account info, welfare
 * text, display pictures, description, gift cards, process section and recommendations. Taps on
 * gift items and the coupon tip go to the caller's OnClickListener, picture taps open a preview,
 * and recommendation taps open another detail page. setView returns a lifecycle listener that the
 * host calls so the video player is paused and released; setView only appends views and never
 * clears the container.
 */
package com.garrario.onegametrade.game.help;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.AttrUtils;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.game.adapter.BannerAdapter;
import com.garrario.onegametrade.game.adapter.DiaplayChartAdapter;
import com.garrario.onegametrade.game.adapter.GiftAdapter;
import com.garrario.onegametrade.game.adapter.RecommendAdapter;
import com.garrario.onegametrade.game.bean.GameDetailsBean;
import com.garrario.onegametrade.imageselector.Image;
import com.garrario.onegametrade.imageselector.PreviewActivity;
import com.garrario.onegametrade.me.activity.MyCardActivity;
import com.garrario.onegametrade.utils.GlideUtils;
import com.garrario.onegametrade.utils.TimeUtils;
import com.garrario.onegametrade.view.RecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameDetailsHelp {

    /**
     * Every section is appended here, so the order of the addView calls is the order on screen.
     */
    private LinearLayout linContent;
    /**
     * Set only when setVideoBanner runs and null otherwise, which is why onPause and onBackPressed
     * check it.
     */
    private StandardGSYVideoPlayer videoPlayer;
    private Activity activity;
    /**
     * Public and may be null; every use checks it before calling.
     */
    public OnClickListener onClickListener;
    /**
     * Set only when the card list is non-empty, null otherwise.
     */
    public View giftView;
    /**
     * Set on every setView call that gets non-null data, because the process section is always
     * added.
     */
    public View lcView;
    private GameDetailsBean data;
    /**
     * Returned by setView for the host to call from its own lifecycle. onDestroy releases all
     * videos through the GSYVideoManager singleton, not just this player.
     */
    private OnLifecycleListener onLifecycleListener = new OnLifecycleListener() {
        @Override
        public void onDestroy() {
            GSYVideoManager.releaseAllVideos();
        }

        @Override
        public void onPause() {
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
        }

        @Override
        public void onBackPressed() {
            if (videoPlayer != null) {
                // Removes the player's callbacks when the page is being left.
                videoPlayer.setVideoAllCallBack(null);
            }
        }
    };

    /**
     * Never returns null: it returns "" when the data, its game info or the name is missing or
     * empty.
     */
    public String getGamename() {
        if (data != null && data.getGameinfo() != null && !TextUtils.isEmpty(data.getGameinfo().getGamename())) {
            return data.getGameinfo().getGamename();
        } else {
            return "";
        }
    }


    public GameDetailsBean getData() {
        return data;
    }

    public OnLifecycleListener setView(LinearLayout linContent, Activity activity, GameDetailsBean data, OnClickListener onClickListener) {
        // With null data nothing is added, the stored fields keep their old values, and the caller
        // gets no lifecycle listener.
        if (data == null) {
            return null;
        }
        this.linContent = linContent;
        this.activity = activity;
        this.onClickListener = onClickListener;
        this.data = data;

        if (data.getGameinfo() != null) {
            // The video is used only when both the video URL and its cover image are present.
            // Otherwise the picture banner is shown, if there is a picture list.
            if (!TextUtils.isEmpty(data.getGameinfo().getVideo_url()) && !TextUtils.isEmpty(data.getGameinfo().getVideo_pic())) {
                setVideoBanner(data.getGameinfo().getVideo_pic(), data.getGameinfo().getVideo_url());
            } else if (data.getGameinfo().getPics() != null) {
                setImagevBanner(data.getGameinfo().getPics());
            }
        }
        // Uses the unkzinfo title together with its log time. When unkzinfo is missing or its
        // title is empty, it falls back to the game info title with no time, which hides the time
        // view.
        if (data.getUnkzinfo() != null && !TextUtils.isEmpty(data.getUnkzinfo().getTitle())) {
            setTitleView(data.getUnkzinfo().getTitle(), data.getUnkzinfo().getLogtime());
        } else if (data.getGameinfo() != null) {
            setTitleView(data.getGameinfo().getTitle(), "");
        }
        if (data.getGameinfo() != null && !TextUtils.isEmpty(data.getGameinfo().getCoupontxt())) {
            coupontxt(data.getGameinfo().getCoupontxt());
        }

        // Without unkzinfo, the server shows the fixed all-servers label and the pay total is
        // passed as "", which hides that row.
        if (data.getGameinfo() != null && data.getUnkzinfo() != null) {
            setAccountInfo(data.getGameinfo().getGamename(), data.getGameinfo().getGenre(), data.getUnkzinfo().getServername(), data.getUnkzinfo().getPaytotal(), data.getGameinfo().getPlatname());
        } else if (data.getGameinfo() != null) {
            setAccountInfo(data.getGameinfo().getGamename(), data.getGameinfo().getGenre(), "全区全服", "", data.getGameinfo().getPlatname());
        }
        if (data.getFlinfo() != null && !TextUtils.isEmpty(data.getFlinfo().getFldes())) {
            fuli(data.getFlinfo().getFldes());
        }

        if (data.getUnkzinfo() != null) {
            // displayChart itself returns when the picture list is null or empty.
            displayChart(data.getUnkzinfo().getPics());
        }
        if (data.getGameinfo() != null && data.getGameinfo().getGamedes() != null) {
            gameDec(data.getGameinfo().getGamedes());
        }
        if (data.getCardlist() != null && data.getCardlist().size() > 0) {
            gameGift(data.getCardlist());
        }
        // Added whenever data is non-null, even if every other section was skipped.
        liucheng();
        if (data.getList() != null) {
            recomment(data.getList());
        }
        return onLifecycleListener;
    }

    /**
     * 视频
     */
    private void setVideoBanner(String imageUrl, String videoUrl) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_video, null, false);
        videoPlayer = view.findViewById(R.id.videoPlayer);
        videoPlayer.setUp(videoUrl, true, "");
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set directly so the thumbnail is not blank while the cover image
        // loads.
        imageView.setImageResource(R.drawable.ic_place_holder);
        GlideUtils.loadImg(imageUrl, imageView, R.drawable.ic_place_holder);
        videoPlayer.setThumbImageView(imageView);
        // The player is embedded in the page, so its own back button is hidden.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        linContent.addView(view);

    }

    /**
     * Banner
     */
    private void setImagevBanner(List<String> imageUrls) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_banner, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        BannerAdapter adapter = new BannerAdapter(R.layout.item_game_details_banner);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setList(imageUrls);
        // Built in the same order as the adapter list, so the tapped position indexes the matching
        // picture in the preview. Each entry uses the same URL as both its normal and its high
        // path.
        ArrayList<Image> images = new ArrayList<>();
        for (String item : imageUrls) {
            Image image = new Image();
            image.setType(1);
            image.setHigh_path(item);
            image.setPath(item);
            images.add(image);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PreviewActivity.openActivity(activity, images, true, position, true);
            }
        });
        linContent.addView(view);

    }

    /**
     * titleview
     */
    private void setTitleView(String title, String time) {
        // Returns only when both are empty; a time with an empty title still adds the section with
        // a blank title.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(time)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_titleview, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_title.setText(title);
        if (TextUtils.isEmpty(time)) {
            tv_time.setVisibility(View.GONE);
        } else {
            // The time string is parsed with Long.parseLong, so text that is not a whole number
            // throws NumberFormatException here.
            tv_time.setText("发布于" + TimeUtils.getDateToString(Long.parseLong(time), "yyyy-MM-dd HH:mm:ss"));
        }
        TextView tv_integral = view.findViewById(R.id.tv_integral);
        TextView tv_free_integral = view.findViewById(R.id.tv_free_integral);
        // For example, with need_integral "50" and free 1, the page shows "0积分" next to a
        // struck-through "50積分" style "50积分". With free set to any other value it shows "50积分" and
        // hides the second view. An empty need_integral hides the whole integral row.
        if (TextUtils.isEmpty(data.getNeed_integral())) {
            view.findViewById(R.id.lin_integral).setVisibility(View.GONE);
        } else {
            if (data.getFree() == 1) {
                tv_integral.setText("0积分");
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // the strike-through.
                tv_free_integral.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_free_integral.setText(data.getNeed_integral() + "积分");
            } else {
                tv_integral.setText(data.getNeed_integral() + "积分");
                tv_free_integral.setVisibility(View.GONE);
            }
        }
        linContent.addView(view);
    }

    /**
     * coupontxt
     */
    private void coupontxt(String coupontxt) {
        if (TextUtils.isEmpty(coupontxt)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_coupontxt, null, false);
        ((TextView) view.findViewById(R.id.tv_coupontxt)).setText(coupontxt);
        // The tip button does nothing when no listener was given.
        view.findViewById(R.id.show_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.showCardTip();
                }
            }
        });
        linContent.addView(view);
    }

    /**
     * 账号信息
     */
    private void setAccountInfo(String gamename, String genre, String servername, String paytotal, String platname) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_account_info, null, false);
        TextView tv_gamename = view.findViewById(R.id.tv_gamename);
        TextView tv_genre = view.findViewById(R.id.tv_genre);
        TextView tv_servername = view.findViewById(R.id.tv_servername);
        TextView tv_paytotal = view.findViewById(R.id.tv_paytotal);
        TextView tv_platname = view.findViewById(R.id.tv_platname);
        tv_gamename.setText(gamename);
        tv_genre.setText(genre);
        tv_servername.setText(servername);
        // An empty pay total hides its row. Otherwise "元" is appended, so "30" becomes "30元".
        if (TextUtils.isEmpty(paytotal)) {
            view.findViewById(R.id.lin_paytotal).setVisibility(View.GONE);
        } else {
            tv_paytotal.setText(paytotal + "元");
        }
        tv_platname.setText("安卓-" + platname);
        linContent.addView(view);

    }

    /**
     * 福利
     */
    private void fuli(String fldes) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_fuli, null, false);
        TextView tv_fldes = view.findViewById(R.id.tv_fldes);
        tv_fldes.setText(fldes);
        linContent.addView(view);
    }


    /**
     * 展示图
     */
    private void displayChart(List<String> imageUrls) {
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        // Only the first four pictures are kept, as a subList view of the caller's list. For
        // example, six URLs give four cells in the two-column grid, which is two rows.
        if (imageUrls.size() >= 4) {
            imageUrls = imageUrls.subList(0, 4);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_display_chart, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        DiaplayChartAdapter adapter = new DiaplayChartAdapter(R.layout.item_game_details_diaplay_chart);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
        adapter.setList(imageUrls);
        linContent.addView(view);
        // Built after the grid is filled but from the same trimmed list, so preview positions
        // match the grid cells.
        ArrayList<Image> images = new ArrayList<>();

        for (String item : imageUrls) {
            Image image = new Image();
            image.setType(1);
            image.setHigh_path(item);
            image.setPath(item);
            images.add(image);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AttrUtils.pushEventObject(activity);
                PreviewActivity.openActivity(activity, images, true, position, true);
            }
        });
    }

    /**
     * 介绍
     */
    private void gameDec(String gamedes) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_game_dec, null, false);
        TextView tv_dec = view.findViewById(R.id.tv_dec);
        tv_dec.setText(gamedes);
        linContent.addView(view);
    }

    /**
     * 礼包
     */
    private void gameGift(List<GameDetailsBean.Card> list) {
        // The inflated section is kept in the public field giftView.
        giftView = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_game_gift, null, false);
        RecyclerView recyclerView = giftView.findViewById(R.id.recyclerView);
        GiftAdapter adapter = new GiftAdapter(R.layout.item_game_details_gift);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        View myCard = giftView.findViewById(R.id.tv_my_card);
        myCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card list using the container's context rather than the stored
                // activity.
                MyCardActivity.toActivity(linContent.getContext());
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are ignored when there is no listener. The claim button passes the
                // card's youxiaoqi and cardid as validity and id, and the info button passes its
                // cardcontent.
                if (onClickListener != null) {
                    GameDetailsBean.Card item = (GameDetailsBean.Card) adapter.getItem(position);
                    if (view.getId() == R.id.tv_lq) {
                        onClickListener.getCard(item.getYouxiaoqi(), item.getCardid());
                    } else if (view.getId() == R.id.info) {
                        onClickListener.showCardInfo(item.getCardcontent());
                    }
                }
            }
        });
        linContent.addView(giftView);
    }

    /**
     * 流程介绍
     */
    private void liucheng() {
        lcView = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_liucheng_dec, null, false);
        linContent.addView(lcView);
    }

    /**
     * 相关推荐
     */
    private void recomment(List<GameDetailsBean.ListDTO> list) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_details_recommend, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RecommendAdapter adapter = new RecommendAdapter(R.layout.item_home_delicious);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GameDetailsBean.ListDTO item = (GameDetailsBean.ListDTO) adapter.getItem(position);
                // Opens by unid when it is present, otherwise by cid; when both are empty the tap
                // does nothing.
                if (!TextUtils.isEmpty(item.getUnid())) {
                    GameDetailsActivity.toActivityForUid(linContent.getContext(), item.getUnid());
                } else if (!TextUtils.isEmpty(item.getCid())) {
                    GameDetailsActivity.toActivityForCid(linContent.getContext(), item.getCid());
                }
            }
        });
        linContent.addView(view);
    }

    /**
     * Callbacks to the host for gift-card actions and the coupon tip.
     */
    public interface OnClickListener {
        void getCard(String validity, String id);

        void showCardInfo(String info);

        void showCardTip();
    }

    /**
     * The host forwards its own destroy, pause and back events here to control the video player.
     */
    public interface OnLifecycleListener {
        void onDestroy();

        void onPause();

        void onBackPressed();
    }
}
