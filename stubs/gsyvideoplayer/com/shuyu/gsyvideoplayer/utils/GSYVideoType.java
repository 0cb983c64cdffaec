// Stand-in for GSYVideoPlayer's GSYVideoType: the global show (scale) type of every player.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }
}
