package com.solvito.tiku.view.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the looping carousel builds on; its PageTransformer and OnPageChangeListener are the
 * ViewPager's.
 */
public class ViewPagerModify extends ViewPager {

    public ViewPagerModify(Context context) {
        super(context);
    }

    public ViewPagerModify(Context context, AttributeSet attrs) {
        // The constructor used when the pager is inflated from layout XML.
        super(context, attrs);
    }
}
