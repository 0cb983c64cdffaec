/*
 * Holds an order id and a zhuliurl string that arrive together.
 */
package com.obnelia.app.core.data.model;

public class PreData {
    public String orderid;
    public String  zhuliurl;
}
