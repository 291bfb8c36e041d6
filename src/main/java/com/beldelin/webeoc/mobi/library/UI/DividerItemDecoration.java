package com.beldelin.webeoc.mobi.library.UI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A line between the rows of a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
