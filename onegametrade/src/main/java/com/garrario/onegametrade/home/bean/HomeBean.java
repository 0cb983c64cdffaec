/*
 * Answer bean of indexPage2103, made of getter-only lists of nested row types.
 */
package com.garrario.onegametrade.home.bean;

import com.garrario.onegametrade.game.bean.GameListBean;

import java.util.List;

/**
 * Home feed: slider, 今日上新 (sxlist), 爆品推荐 (bplist) and 真香推荐 (zxlist).
 */
public class HomeBean {
    private List<SliderListDTO> slider_list;
    private List<ZxlistDTO> zxlist;
    private List<SxlistDTO> sxlist;
    private List<BplistDTO> bplist;

    public List<SliderListDTO> getSlider_list() {
        return slider_list;
    }

    public List<ZxlistDTO> getZxlist() {
        return zxlist;
    }

    public List<SxlistDTO> getSxlist() {
        return sxlist;
    }

    public List<BplistDTO> getBplist() {
        return bplist;
    }

    /**
     * A slide shares only title, unid and cid with the GameListBean rows and adds pic and url; it
     * extends nothing.
     */
    public static class SliderListDTO {
        private String pic;
        private String url;
        private String title;
        private String unid;
        private String cid;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getUnid() {
            return unid;
        }

        public String getCid() {
            return cid;
        }
    }

    /**
     * Through SxlistDTO, a zxlist row has every GameListBean field and adds coupontxt, while a
     * sxlist row has exactly the GameListBean fields.
     */
    public static class ZxlistDTO extends SxlistDTO {
        private String coupontxt;

        public String getCoupontxt() {
            return coupontxt;
        }
    }

    public static class SxlistDTO extends GameListBean {
    }

    /**
     * Stands alone and does not extend GameListBean: a bplist row has no title, unid, free or
     * need_integral, only icon, name, genre and cid.
     */
    public static class BplistDTO {
        private String gameicon;
        private String gamename;
        private String genre;
        private String cid;

        public String getGameicon() {
            return gameicon;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGenre() {
            return genre;
        }

        public String getCid() {
            return cid;
        }
    }
}
