/*
 * Adds nothing of its own; all behaviour comes from PlaceholderViewHolder.
 */
package com.obnelia.app.core.view.user.welfare.item;

import com.obnelia.app.base.holder.PlaceholderViewHolder;

public class WelfareItemFragment extends PlaceholderViewHolder {
}
