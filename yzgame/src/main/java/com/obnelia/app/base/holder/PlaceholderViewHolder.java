package com.obnelia.app.base.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnelia.app.App;

/**
 * Holds an empty view of its own; only a subclass can create one.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    protected PlaceholderViewHolder() {
        super(new View(App.getApp()));
    }
}
