/*
 * Holds one card string; the setter returns the bean so calls can be chained.
 */
package com.garrario.onegametrade.game.bean;

public class CardgetBean {

    private String card;

    public String getCard() {
        return card;
    }

    public CardgetBean setCard(String card) {
        this.card = card;
        return this;
    }
}
