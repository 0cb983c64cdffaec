package com.garrario.onegametrade.main.bean;

/**
 * Holds one string field, lb_sort; the name is kept as it stands.
 */
public class AppInitBean {

    private String lb_sort;

    public String getLb_sort() {
        return lb_sort;
    }

    public void setLb_sort(String lb_sort) {
        this.lb_sort = lb_sort;
    }
}
