/*
 * SSViewPager subclass that only adds the constructor for code and the one that layout inflation
 * calls, so layouts can declare it by this class name.
 */
package com.ss.android.essay.base.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ies.uikit.viewpager.SSViewPager;

/**
 * The pager under a tab strip of the show and discovery tabs, declared in their layouts (a pager
 * whose swiping can be turned off).
 */
public class EssayShowViewPager extends SSViewPager {

    public EssayShowViewPager(Context context) {
        super(context);
    }

    public EssayShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
