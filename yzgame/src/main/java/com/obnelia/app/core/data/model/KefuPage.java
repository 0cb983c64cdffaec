/*
 * Holds title/content entries as two lists and one single entry, under the JSON keys shouqian,
 * fangpian and shouhou.
 */
package com.obnelia.app.core.data.model;

import java.util.List;

public class KefuPage {
    public List<Data> shouqian;
    public Data fangpian;
    public List<Data> shouhou;

    public static class Data {
        public String title;
        public String content;
    }
}
