// Stand-in for ImageSelector's Image entry (com.donkingliang.imageselector): one picture to show,
// by path or URL (type 1 = network image), with a name.
package com.donkingliang.imageselector.entry;

import java.io.Serializable;

public class Image implements Serializable {
    public static final int TYPE_NETWORK = 1;
    private int type;
    private String path;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
