/*
 * Draws a centred horizontal row of equal oval dots, one per page. initDots rebuilds the children,
 * updateIndicator rebuilds only when the page count differs from the child count, and
 * setCurrentPosition recolours the existing dots in place. setCurrentPosition relies on every
 * child's background being the GradientDrawable that initDots set.
 */
package com.bytedance.ies.uikit.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots: one dot a page, the current page's dot highlighted.
 */
public class DotIndicator extends LinearLayout {
    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 4;
    static final int COLOR_SELECTED = Color.WHITE;
    static final int COLOR_NORMAL = 0x66FFFFFF;

    public DotIndicator(Context context) {
        super(context);
        init();
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Makes count dots and highlights the one at position. */
    public void initDots(int count, int position) {
        // Old dots are removed first, so repeated calls never stack rows; a count of zero or less
        // leaves the row empty.
        removeAllViews();
        int size = dp(DOT_SIZE_DP);
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Margins on both sides leave twice the margin between neighbours and a single margin
            // at the ends: 8 dp gaps and 4 dp edges.
            params.leftMargin = margin;
            params.rightMargin = margin;
            // Each dot gets its own drawable, so colouring one in setCurrentPosition never changes
            // another.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, params);
        }
        setCurrentPosition(position);
    }

    /** Shows count dots with the one at position highlighted, making the dots again only when the count changed. */
    public void updateIndicator(int count, int position) {
        if (getChildCount() != count) {
            initDots(count, position);
        } else {
            setCurrentPosition(position);
        }
    }

    /** Highlights the dot of the page at position; a position out of range leaves all dots plain. */
    public void setCurrentPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
            shape.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setSelected(i == position);
        }
    }


    /**
     * Converts dp to pixels and truncates: at density 1.5, DOT_SIZE_DP 6 gives 9 px and
     * DOT_MARGIN_DP 4 gives 6 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
