// Stand-in for OkGo's Progress: how far a download has come.
package com.lzy.okgo.model;

public class Progress {
    /** bytes received so far */
    public long currentSize;
    /** total bytes, -1 when the server does not say */
    public long totalSize;
    /** bytes per second */
    public long speed;
    /** currentSize / totalSize, 0..1 */
    public float fraction;
}
