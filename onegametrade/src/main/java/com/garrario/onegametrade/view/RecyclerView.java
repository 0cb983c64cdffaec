/*
 * Subclass of the AndroidX RecyclerView that adds nothing. Its three constructors pass straight to
 * the parent, so inflating it from XML with or without a style attribute works as for the base
 * class.
 */
package com.garrario.onegametrade.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 项目统一使用的 RecyclerView
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(@NonNull Context context) {
        super(context);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
