package com.jalravan.util;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The list divider (android:listDivider) between the rows of a vertical RecyclerView.
 */
public class SimpleDividerItemDecoration extends DividerItemDecoration {

    public SimpleDividerItemDecoration(Context aContext) {
        super(aContext, VERTICAL);
    }
}
