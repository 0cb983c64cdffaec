/*
 * Runs a home-page carousel whose first page plays video and whose other pages show images, and
 * pauses the carousel's auto loop while the video plays. Player callbacks and page changes post
 * what-codes 1 and 2 to the inner Handler, which stops or restarts the Banner. The player from the
 * video page is cached in a field and shared with the lifecycle listener from getOnLifecycle,
 * which pauses, resumes and releases it. Until onCreate runs and a video page is selected, handler
 * and player stay null, and the lifecycle calls do nothing.
 */
package com.garrario.onegametrade.home.help;

import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseHelp;
import com.garrario.onegametrade.home.HomeFragment;
import com.garrario.onegametrade.home.adapter.BannerAdapter;
import com.garrario.onegametrade.home.bean.BannerBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BannerHelp extends BaseHelp {

    private Banner banner;
    /**
     * Built by iniCallBack and passed to BannerAdapter, so that clicks on the video page reach the
     * handler.
     */
    private VideoAllCallBack videoAllCallBack;

    /**
     * Set once, from the first video ViewHolder seen in onPageSelected. Later video pages do not
     * replace it.
     */
    private StandardGSYVideoPlayer player;
    private Fragment mFragment;
    /**
     * This is the inner Handler type below. It is bound to the Looper of the thread that runs
     * onCreate.
     */
    private Handler handler;

    public BannerHelp(ViewGroup linContent, Fragment fragment) {
        super(linContent);
        mFragment=fragment;
    }

    @Override
    protected void onCreate() {
        GSYVideoType.setShowType(4);
        banner = findViewById(R.id.banner);
        handler=new Handler();
        // This must run before the adapter is built below, or BannerAdapter receives a null
        // callback.
        iniCallBack();

        // first page is a video, the rest are images
        List<BannerBean> beans=new ArrayList<>();
        for (int i=0;i<10;i++) {
            if (i==0)
                beans.add(new BannerBean().setType(2));
            else
                beans.add(new BannerBean().setType(1));
        }

        banner.addBannerLifecycleObserver(mFragment)//添加生命周期观察者
                .setAdapter(new BannerAdapter(beans,mContext,videoAllCallBack))
                .setIndicator(new CircleIndicator(mContext));

        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Shows the clicked page index as a toast, for example "0" for the video page.
                ToastUtils.show(""+position);
            }
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the adapter's current ViewHolder, not the position argument, to tell the
                // video page from image pages.
                RecyclerView.ViewHolder viewHolder = banner.getAdapter().getViewHolder();

                if (viewHolder instanceof BannerAdapter.VideoViewHolder){

                    // Only the first player found is kept, so pause, resume and reset all act on
                    // that one instance.
                    if (player==null) {
                        player = ((BannerAdapter.VideoViewHolder)viewHolder).videoPlayer;
                    }
                }else{
                    // Leaving the video page resets playback so it does not keep running off
                    // screen, and turns the auto loop back on.
                    if (player!=null) {
                        player.onVideoReset();
                    }
                    // Sent on every image-page selection, even when the loop is already running.
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_main_banner;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public String setTitle2() {
        return null;
    }

    /**
     * Only three of the callbacks act. Start posts 1 at once, stop posts 2 after 3000 ms, and
     * resume removes that pending 2 before posting 1. So a pause followed by a resume within three
     * seconds keeps the carousel still.
     */
    private void iniCallBack(){
        videoAllCallBack=new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {
                handler.sendEmptyMessageDelayed(2,3000);
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {
                handler.removeMessages(2);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }
        };
    }
    
    /**
     * Returns a new listener on each call. Its methods read player and handler when they run, so a
     * player cached later is still covered.
     */
    public HomeFragment.onLifecycle getOnLifecycle() {
        return new HomeFragment.onLifecycle() {
            @Override
            public void onPause() {
                // Does nothing until a video page has been selected and its player cached.
                if (player!=null)
                    player.onVideoPause();
            }

            @Override
            public void onResume() {
                if (player!=null)
                    player.onVideoResume();
            }

            @Override
            public void onDestroy() {
                // Drops a pending auto loop message so it cannot start the banner after the view is gone.
                if (handler!=null)
                    handler.removeCallbacksAndMessages(null);
                // Releases every GSY player, not only the cached one.
                GSYVideoManager.releaseAllVideos();
            }
        };
    }

    // 1: stop auto loop while video plays, 2: resume auto loop
    private class Handler extends android.os.Handler{
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                banner.stop();
                // After this message auto loop stays off until a code 2 message turns it back on.
                banner.isAutoLoop(false);
            }else if (msg.what==2){

                // Auto loop is turned on before start() so that the restarted carousel loops.
                banner.isAutoLoop(true);
                banner.start();
            }
        }
    }

}
