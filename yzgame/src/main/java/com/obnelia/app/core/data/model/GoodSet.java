/*
 * Groups a list of goods under one title, picture and description.
 */
package com.obnelia.app.core.data.model;

import java.util.List;

public class GoodSet {
    public List<Goods> list;
    public String description;
    public String title,pic;
}
