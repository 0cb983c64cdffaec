package com.obnelia.app.base.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Passes null to the RecyclerView.ViewHolder constructor; only a subclass can create one.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    protected PlaceholderViewHolder() {
        super(null);
    }
}
