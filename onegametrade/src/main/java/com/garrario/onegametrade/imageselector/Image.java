package com.garrario.onegametrade.imageselector;

import java.io.Serializable;

/**
 * One picture for the preview screen: type 1 is a remote url, otherwise a local path.
 */
public class Image implements Serializable {
    /**
     * 1 means path and high_path are urls. Any other value, the default 0 included, means local
     * file paths.
     */
    private int type;
    private String path;
    private String high_path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHigh_path() {
        return high_path;
    }

    public void setHigh_path(String high_path) {
        this.high_path = high_path;
    }
}
