/*
 * Search-history text; it has a no-argument constructor and a setter, unlike the answer beans, so
 * code can build and edit it.
 */
package com.garrario.onegametrade.home.bean;

/**
 * A search history entry.
 */
public class HisBean {
    private String text;

    public HisBean() {
    }

    public HisBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
