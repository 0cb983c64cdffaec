/*
 * Feeds the home-screen banner with a mix of image and video slides, picking the slide layout from
 * each BannerBean's type. Type 1 becomes an ImageViewHolder that is left unbound, and type 2
 * becomes a VideoViewHolder whose player is set up on every bind. The Context and callback given
 * to the constructor are shared by every video slide: the Context builds the thumbnail and opens
 * fullscreen, and the callback receives each player's events.
 */
package com.garrario.onegametrade.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.bean.BannerBean;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<BannerBean, RecyclerView.ViewHolder> {
    /**
     * Used to build each video slide's thumbnail ImageView and as the host for the fullscreen
     * player.
     */
    private Context context;

    /**
     * Handed to every video player on bind, so one listener receives the playback events of all
     * video slides.
     */
    private VideoAllCallBack videoAllCallBack;

    public BannerAdapter(List<BannerBean> mDatas, Context context, VideoAllCallBack videoAllCallBack) {
        super(mDatas);
        this.context = context;
        this.videoAllCallBack = videoAllCallBack;
    }


    @Override
    public int getItemViewType(int position) {
        // The banner's positions do not match data indexes when it loops, so getRealPosition maps
        // the position back to a data index before the type is read.
        return getData(getRealPosition(position)).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the image layout and type 2 inflates the video layout; any other type
        // value returns null.
        if (viewType == 1) {
            return new ImageViewHolder(BannerUtils.getView(parent, R.layout.item_home_banner_img));
        } else if (viewType == 2) {
            return new VideoViewHolder(BannerUtils.getView(parent, R.layout.item_home_banner_video));
        }

        return null;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public StandardGSYVideoPlayer videoPlayer;


        public VideoViewHolder(View itemView) {
            super(itemView);
            // Caches the player view once per holder so each bind skips the view lookup.
            videoPlayer = itemView.findViewById(R.id.videoPlayer);
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerBean data, int position, int size) {

        int itemViewType = holder.getItemViewType();

        // image items need no binding; only video items are set up here
        if (itemViewType == 2) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Every video slide is given the same fixed source, whatever BannerBean is bound; the
            // true flag and empty title go straight to the player's setUp.
            viewHolder.videoPlayer.setUp("http://vfx.mtime.cn/Video/2019/03/09/mp4/190309153658147087.mp4", true, "");
            viewHolder.videoPlayer.getBackButton().setVisibility(View.GONE);
            // A new center-cropped placeholder thumbnail is built on each bind and shown until
            // playback starts.
            ImageView thumbImageView = new ImageView(context);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbImageView.setImageResource(R.drawable.ic_place_holder);


            viewHolder.videoPlayer.setThumbImageView(thumbImageView);

            // The fullscreen button is rewired on each bind so it opens fullscreen for the player
            // in this holder.
            viewHolder.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.videoPlayer.startWindowFullscreen(context,false,true);
                }
            });

            viewHolder.videoPlayer.setVideoAllCallBack(videoAllCallBack);

        }
    }
}
