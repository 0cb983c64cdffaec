package com.garrario.onegametrade.main.bean;

/**
 * Answer of init: lb_sort, the order of the home page sections.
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
