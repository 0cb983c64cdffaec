// Stand-in for GSYVideoPlayer's GSYVideoManager: keeps the live players so they can all be released at once.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSYVideoManager {
    private static final List<WeakReference<StandardGSYVideoPlayer>> players = new ArrayList<>();

    public static synchronized void register(StandardGSYVideoPlayer player) {
        players.add(new WeakReference<>(player));
    }

    /** Stops every player back to its cover. */
    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> live = new ArrayList<>();
        synchronized (GSYVideoManager.class) {
            Iterator<WeakReference<StandardGSYVideoPlayer>> it = players.iterator();
            while (it.hasNext()) {
                StandardGSYVideoPlayer player = it.next().get();
                if (player == null) {
                    it.remove();
                } else {
                    live.add(player);
                }
            }
        }
        for (StandardGSYVideoPlayer player : live) {
            player.onVideoReset();
        }
    }
}
