// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a plain view that shows the title, the cover
// and a start button, and tracks play state (normal, playing, paused) with the player callbacks.
// No media is decoded.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Here setUp ignores cacheWithPlay, and startWindowFullscreen ignores actionBar and statusBar. In
 * the library, cacheWithPlay caches the stream while it plays, and actionBar and statusBar ask it
 * to hide the action bar and the status bar in full screen.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PLAYING = 2;
    private static final int CURRENT_STATE_PAUSE = 5;

    private final FrameLayout thumbContainer;
    private final TextView titleView;
    private final TextView startButton;
    private final TextView backButton;
    private final TextView fullscreenButton;
    private String url;
    private String title;
    private int state = CURRENT_STATE_NORMAL;
    private VideoAllCallBack callBack;
    private StandardGSYVideoPlayer fullscreenPlayer;
    private StandardGSYVideoPlayer smallPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = label(context, "");
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = label(context, "\u2190");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        startButton = label(context, "");
        startButton.setTextSize(24);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = label(context, "\u26F6");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton.setOnClickListener(v -> clickStart());
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), false, true));
        backButton.setOnClickListener(v -> {
            if (smallPlayer != null) {
                quitFullscreen();
            }
        });
        GSYVideoManager.register(this);
        updateViews();
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        state = CURRENT_STATE_NORMAL;
        updateViews();
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    private void clickStart() {
        boolean full = smallPlayer != null;
        if (state == CURRENT_STATE_NORMAL) {
            if (callBack != null) {
                callBack.onClickStartIcon(url, title, this);
            }
            setState(CURRENT_STATE_PLAYING);
        } else if (state == CURRENT_STATE_PLAYING) {
            if (callBack != null) {
                if (full) {
                    callBack.onClickStopFullscreen(url, title, this);
                } else {
                    callBack.onClickStop(url, title, this);
                }
            }
            setState(CURRENT_STATE_PAUSE);
        } else {
            if (callBack != null) {
                if (full) {
                    callBack.onClickResumeFullscreen(url, title, this);
                } else {
                    callBack.onClickResume(url, title, this);
                }
            }
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitFullscreen();
        }
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        this.state = state;
        updateViews();
    }

    private void updateViews() {
        titleView.setText(title == null ? "" : title);
        thumbContainer.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : INVISIBLE);
        startButton.setText(state == CURRENT_STATE_PLAYING ? "\u275A\u275A" : "\u25B6");
    }

    /**
     * Opens a copy of this player over the whole activity; its back button closes it again and hands
     * the play state back to this player.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null || fullscreenPlayer != null) {
            return fullscreenPlayer;
        }
        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        full.setUp(url, true, title);
        full.state = state;
        full.callBack = callBack;
        full.smallPlayer = this;
        full.updateViews();
        fullscreenPlayer = full;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    private void quitFullscreen() {
        StandardGSYVideoPlayer small = smallPlayer;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        small.fullscreenPlayer = null;
        small.setState(state);
        smallPlayer = null;
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, small);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
