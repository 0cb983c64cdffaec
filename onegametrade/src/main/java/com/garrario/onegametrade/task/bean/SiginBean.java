/*
 * Holds a single integer integral value, read and written through plain accessors.
 */
package com.garrario.onegametrade.task.bean;

public class SiginBean {

    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
