package com.ss.android.essay.base.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under a tab strip of the show and discovery tabs, declared in their layouts.
 */
public class EssayShowViewPager extends ViewPager {

    public EssayShowViewPager(Context context) {
        super(context);
    }

    public EssayShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
