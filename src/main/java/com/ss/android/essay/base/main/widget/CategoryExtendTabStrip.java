/*
 * A horizontally scrolling tab strip tied to a ViewPager. It builds one inflated tab per adapter
 * page, taking the title and a ChannelRecord for each, and keeps a small indicator view under the
 * selected title. setViewPager must be called first: it installs the internal PageChangeListener
 * and runs populateTabs. During swipes that listener updates currentPosition and positionOffset,
 * blends title colors between neighbouring tabs, and moves the scroll position and indicator
 * through updateIndicator. It then forwards every pager event to the listeners added with
 * addOnPageChangeListener.
 */
package com.ss.android.essay.base.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.widget.CachedView;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.channel.data.ChannelRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * The only scroll child is a RelativeLayout container holding two views: tabContainer (a
 * horizontal LinearLayout of tabs) and the indicator view.
 */
public class CategoryExtendTabStrip extends HorizontalScrollView{

    /**
     * Stored as each tab view's tag by addTab and read back by getTitleView, updateTabStyle and
     * isTabTypeAt.
     */
    static class TabHolder {
        TextView titleView;
        ImageView dotView;
        ChannelRecord channel;
    }

    /**
     * Registered through setOnTabClickListener and held in the package-private tabClickListener
     * field.
     */
    public static interface TabClickListener{
        void onTabClick(int index);
        void onTabReselect(int index);
    }

    /**
     * populateTabs casts the pager adapter to this type, so a non-empty adapter that does not
     * implement it fails with a ClassCastException.
     */
    public static interface ChannelProvider{
        ChannelRecord getChannel(int index);
    }

    /**
     * One instance, installed on the pager by setViewPager; it drives all swipe-driven updates.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    /**
     * A HashSet, so adding the same listener twice registers it once, and forwarding order is
     * unspecified.
     */
    public Set<ViewPager.OnPageChangeListener> pageChangeListeners = new HashSet<ViewPager.OnPageChangeListener>();
    ViewPager viewPager;
    RelativeLayout container;
    /**
     * Index of the page at the left of a swipe; written by onPageScrolled and kept across save and
     * restore.
     */
    int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward the page after currentPosition.
     */
    private float positionOffset = 0.0f;
    /**
     * Title bounds in scroll-content coordinates; recomputed only when useTextIndicator is set,
     * otherwise it keeps its last value, which starts as all zeros.
     */
    private Rect selectedRect = new Rect();
    private Rect scratchRect = new Rect();
    /**
     * Given in dp here and converted to pixels in the constructor; it is the margin
     * updateIndicator keeps between the selected title and the visible edges.
     */
    private int edgeSpacing = 10;
    private int tabGap = 0;
    /**
     * Last X passed to scrollTo by updateIndicator, used to skip scrolls that would not move.
     */
    private int scrollPosition = 0;
    private CachedView[] viewCache = new CachedView[3];
    private boolean nightMode;
    boolean smoothScrolling;
    private Paint paint;
    private LinearLayout tabContainer;
    private View indicator;
    private int indicatorWidth, indicatorHeight;
    TabClickListener tabClickListener;
    private LayoutInflater inflater;
    private Context context;
    private int tabCount;
    private LinearLayout.LayoutParams tabParams;
    private LinearLayout.LayoutParams firstTabParams;
    /**
     * Set by computeTabSpacing when the titles overflow the strip; it switches the indicator to
     * follow the title bounds.
     */
    private boolean useTextIndicator;
    private boolean showNewDot;

    public CategoryExtendTabStrip(Context context) {
        this(context, null);
    }

    public CategoryExtendTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Paints the inner container instead of the scroll view itself; the constructor also sets
        // the container's default background.
        container.setBackgroundColor(color);
    }

    @SuppressWarnings("deprecation")
    public CategoryExtendTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Stretches the container to the viewport width when the tabs are narrower than the strip.
        setFillViewport(true);

        indicatorWidth = (int) UIUtils.dip2Px(context, 10);
        indicatorHeight = (int) UIUtils.dip2Px(context, 3);

        container = new RelativeLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        container.addView(tabContainer, params);
        addView(container);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the 10 dp default to pixels, for example 20 px at a display density of 2.0.
        edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeSpacing, dm);

        tabGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabGap, dm);

        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The first tab gets no left margin; every later tab shares tabParams, whose leftMargin
        // computeTabSpacing overwrites before tabs are added.
        firstTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabParams.leftMargin = tabGap;

        for (int i = 0; i < viewCache.length; ++i) {
            viewCache[i] = new CachedView(getContext());
        }

        indicator = new View(context);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorHeight);
        // The indicator sits at the bottom of the container; only its X is changed later, by
        // updateIndicator through setX.
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.setMargins(0, (int) UIUtils.dip2Px(context, 4), 0, (int) UIUtils.dip2Px(context, 6));
        indicator.setBackgroundResource(R.drawable.bg_horizontal_line);
        container.addView(indicator, indicatorParams);

        container.setBackgroundColor(getResources().getColor(R.color.navigation_background));

    }

    /**
     * Returns null for positions at or beyond the current child count.
     */
    public View getTabAt(int position) {
        if (position < tabContainer.getChildCount()) {
            return tabContainer.getChildAt(position);
        }
        return null;
    }

    public void setNight(boolean night) {
        this.nightMode = night;
        refresh();
    }

    /**
     * Scans tabs left to right and returns the index just before the first tab whose right edge
     * passes the width minus the left padding, or the last index if none does. The result is never
     * below 1: with 5 tabs and index 2 overflowing it returns 1, and if index 0 already overflows
     * the -1 is raised to 1.
     */
    public int getLastFullVisibleChildPosition() {
        int result = tabContainer.getChildCount() - 1;
        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            View child = tabContainer.getChildAt(i);
            if (child.getRight() > getWidth() - getPaddingLeft()) {
                result = i - 1;
                break;
            }
        }
        return Math.max(1, result);
    }

    public void setOnTabClickListener(TabClickListener l) {
        tabClickListener = l;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // viewPager is already assigned when this check throws.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener previously set on the pager, so other code should register through
        // addOnPageChangeListener to keep receiving events.
        pager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

    @SuppressWarnings("javadoc")
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    @SuppressWarnings("deprecation")
    public void populateTabs() {
        ChannelProvider channelProvider = null;
        CharSequence title = null;

        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        PagerAdapter adapterObj = viewPager.getAdapter();
        computeTabSpacing();

        for (int i = 0; i < tabCount; i++) {
            title = adapterObj.getPageTitle(i);
            channelProvider = (ChannelProvider) adapterObj;
            ChannelRecord channelRecord = channelProvider.getChannel(i);
            addTab(i, title, channelRecord);
        }

        updateAllTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new ExtendTabLayoutListener(this));

    }

    // Measures all tab titles to decide between scrolling tabs and fixed spacing.
    private void computeTabSpacing() {
        if (tabCount == 0) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The strip width is the screen width read above minus padding.
        int tabStripWidth = screenWidth - getPaddingLeft() - getPaddingRight();
        PagerAdapter adapterObj = viewPager.getAdapter();
        // A throwaway tab is measured once per title; measure(0, 0) passes UNSPECIFIED specs, so
        // each width is the title's natural width.
        View view = inflater.inflate(R.layout.category_tab, this, false);
        TextView categoryText = (TextView) view.findViewById(R.id.category_text);
        int totalWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            categoryText.setText(adapterObj.getPageTitle(i));
            view.measure(0, 0);
            totalWidth += view.getMeasuredWidth();
        }
        // Adds a 20 dp gap between each pair of tabs: 4 tabs of 60 px at density 2 give 240 + 3 ×
        // 40 = 360 px.
        totalWidth += (tabCount - 1) * (int) UIUtils.dip2Px(context, 20);
        // If 360 px does not fit, margins drop to zero and the indicator follows the text;
        // otherwise the spare width is split, e.g. (720 − 360) / 3 = 120 px for tabGap.
        if (tabStripWidth < totalWidth) {
            tabParams.leftMargin = 0;
            useTextIndicator = true;
            tabContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (tabCount > 1) {
                tabGap = (tabStripWidth - totalWidth) / (tabCount - 1);
            } else {
                tabGap = 0;
            }
            tabParams.leftMargin = (int) UIUtils.dip2Px(context, 20);
        }
    }

    /**
     * Returns null for a null tab or for a tag that is not a TabHolder, so callers can pass
     * getChildAt results directly.
     */
    private TextView getTitleView(View tab) {
        if (tab == null) {
            return null;
        }
        TabHolder holder = null;
        if (tab.getTag() instanceof TabHolder) {
            holder = (TabHolder) tab.getTag();
        }
        return holder == null ? null : holder.titleView;

    }

    private void refresh() {
        updateAllTabStyles();
        invalidate();
    }

    @SuppressWarnings("deprecation")
    private void updateTabStyle(View tab) {
        final TabHolder tabHolder = (TabHolder) tab.getTag();
        if (tabHolder != null && tabHolder.channel != null) {
            if (tabHolder.channel.categoryId == 6 && AppData.inst().getTabLiveNewFlag()) {
                tabHolder.dotView.setVisibility(View.VISIBLE);
                int dotRedWidth = getResources().getDimensionPixelSize(R.dimen.tab_dot_width);
                int dotRedHeigth = getResources().getDimensionPixelSize(R.dimen.tab_dot_height);
                ViewGroup.LayoutParams params2 = tabHolder.dotView.getLayoutParams();
                params2.width = dotRedWidth;
                params2.height = dotRedHeigth;
            } else if (tabHolder.channel.categoryId == 3 && showNewDot) {
                tabHolder.dotView.setVisibility(View.VISIBLE);
                int dotRedWidth = (int) UIUtils.dip2Px(getContext(), 6);
                int dotRedHeigth = (int) UIUtils.dip2Px(getContext(), 6);
                ViewGroup.LayoutParams params2 = tabHolder.dotView.getLayoutParams();
                params2.width = dotRedWidth;
                params2.height = dotRedHeigth;
            } else {
                tabHolder.dotView.setVisibility(View.GONE);
            }

            // Selection is decided by comparing title text with the tab at currentPosition, not by
            // index, so two tabs with equal titles receive the same color.
            TextView currentTextView = getTitleView(tabContainer.getChildAt(currentPosition));
            if (currentTextView != null && currentTextView.getText().toString().equals(tabHolder.titleView.getText().toString())) {
                tabHolder.titleView.setTextColor(getResources().getColor(R.color.s1));
            } else {
                tabHolder.titleView.setTextColor(getResources().getColor(R.color.s12));
            }
        }
    }

    public boolean isTabTypeAt(int type, int position) {
        if (position < tabCount) {
            TabHolder holder = (TabHolder) tabContainer.getChildAt(position).getTag();
            if (holder != null && holder.channel != null && holder.channel.categoryId == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the flag, then restyles every tab, which may change the badge on categoryId 3 tabs.
     */
    public void setNewDongtai(boolean hasNewDongtai) {
        showNewDot = hasNewDongtai;
        for (int i = 0; i < tabCount; i++) {
            updateTabStyle(tabContainer.getChildAt(i));
        }
    }

    public void updateAllTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            updateTabStyle(tabContainer.getChildAt(i));
        }
    }

    /**
     * Writes nothing into rect when the current tab has no holder. Mid-swipe it interpolates
     * between neighbouring titles: spans 100–160 and 200–280 at offset 0.25 give left 125 and
     * right 190, each shifted by the left padding.
     */
    private void computeSelectedRect(Rect rect) {
        View firstChild = tabContainer.getChildAt(currentPosition);
        TextView textView = getTitleView(firstChild);
        if (textView != null) {
            float drawLeft = textView.getLeft();
            drawLeft += firstChild.getLeft();
            float drawRight = textView.getWidth();
            drawRight += drawLeft;

            if (positionOffset > 0.f && currentPosition < (tabCount - 1)) {
                View nextChild = tabContainer.getChildAt(currentPosition + 1);
                TextView nextTitle = getTitleView(nextChild);
                // Returning here leaves rect holding its previous bounds.
                if (nextTitle == null) {
                    return;
                }

                float nextDrawLeft = nextTitle.getLeft();
                nextDrawLeft += nextChild.getLeft();
                float nextDrawRight = nextTitle.getWidth();
                nextDrawRight += nextDrawLeft;

                drawLeft = (positionOffset * nextDrawLeft) + ((1.0f - positionOffset) * drawLeft);
                drawRight = (positionOffset * nextDrawRight) + ((1.0f - positionOffset) * drawRight);
            }
            rect.set((int) drawLeft + getPaddingLeft(), getPaddingTop() + firstChild.getTop() + textView.getTop(),
                    (int) drawRight + getPaddingLeft(), getPaddingTop() + firstChild.getTop() + textView.getTop() + textView.getHeight());
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            CategoryExtendTabStrip.this.positionOffset = positionOffset;

            // Offset 0.3 leaves the current title 70% toward color s1 and the next one 30%;
            // blending is skipped while smoothScrolling is set, and onPageSelected then uses
            // highlightTab instead.
            if (currentPosition >= 0 && currentPosition < tabCount - 1 && !smoothScrolling) {
                blendTabText(position, 1.0f - positionOffset);
                blendTabText(position + 1, positionOffset);
            }

            if(currentPosition == tabCount - 1 && !smoothScrolling){
                highlightTab(currentPosition);
            }

            // Distance the indicator moves past the tab's center: a 100 px tab plus a 40 px gap
            // (20 dp at density 2) at offset 0.5 gives 70 px. updateIndicator uses it only in
            // fixed-spacing mode.
            int offset = (int) ((tabContainer.getChildAt(position).getWidth() + (int) UIUtils.dip2Px(context, 20)) * positionOffset);
            updateIndicator(position, offset);
            invalidate();

            for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle, the first page scrolls fully left and the last page to the end of the
            // scroll range; pages in between re-place the indicator with zero offset. The strip's
            // own handling runs before the listeners are forwarded.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                smoothScrolling = false;
                if(viewPager.getCurrentItem() == 0){
                    scrollTo(0, 0);
                }else if(viewPager.getCurrentItem() == tabCount - 1){
                    scrollTo(getScrollRange(), 0);
                }else {
                    updateIndicator(viewPager.getCurrentItem(), 0);
                }
            }

            for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
            // Forwarding happens first; the tab highlight only changes here during a smooth
            // scroll, since onPageScrolled skips color blending then.
            if (smoothScrolling) {
                highlightTab(position);
            }
        }
    }

    /**
     * Content width minus the visible width, never negative: a 1000 px container in a 720 px view
     * with no padding gives 280.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0,
                getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight())) : 0;
    }

    private void addTab(final int position, final CharSequence title, ChannelRecord channel) {
        // The channel must be non-null because its categoryId is read below, and the holder tag is
        // set before the tab is added.
        View tab = inflater.inflate(R.layout.category_tab, this, false);
        final TabHolder holder = new TabHolder();
        holder.titleView = (TextView) tab.findViewById(R.id.category_text);
        holder.dotView = (ImageView) tab.findViewById(R.id.category_dot);
        holder.channel = channel;
        if(channel.categoryId == 6){
            holder.dotView.setImageResource(R.drawable.icon_huoshan_new);
        }else if(channel.categoryId == 3){
            holder.dotView.setImageResource(R.drawable.notify_dot_for_red_bg);
        }
        tab.setTag(holder);

        TextView textView = holder.titleView;
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();

        tab.setFocusable(true);
        // The click handler is built with the strip and this tab's fixed position, so reordering
        // requires calling populateTabs again.
        tab.setOnClickListener(new ExtendTabClickListener(this,position));

        if (position == 0) {
            tabContainer.addView(tab, position, firstTabParams);
        } else {
            tabContainer.addView(tab, position, tabParams);
        }
    }

    /**
     * Linear mix per RGB channel: ratio 1 gives colorA and 0 gives colorB; red values 200 and 100
     * at ratio 0.25 give 125. Alpha is not mixed, and the result is opaque.
     */
    private int blendColors(int colorA, int colorB, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(colorA) * ratio) + (Color.red(colorB) * inverseRatio);
        float g = (Color.green(colorA) * ratio) + (Color.green(colorB) * inverseRatio);
        float b = (Color.blue(colorA) * ratio) + (Color.blue(colorB) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    final void updateIndicator(int position, int offset) {
        final int tabCount = this.tabCount;
        // Does nothing when there are no tabs, or during a smooth scroll for any position other
        // than the pager's current item.
        if (tabCount == 0 || (smoothScrolling && position != viewPager.getCurrentItem())) {
            return;
        }

        if (useTextIndicator) {
            computeSelectedRect(selectedRect);
        }

        // Scrolls just enough to keep the selected title edgeSpacing inside the view: with scrollX
        // 0, width 720, spacing 20 and rect right 760, the new scroll position is 60. In
        // fixed-spacing mode selectedRect is not recomputed, so this check uses its last stored
        // bounds.
        int newScrollPosition = scrollPosition;
        if (selectedRect.left < getScrollX() + edgeSpacing) {
            newScrollPosition = selectedRect.left - edgeSpacing;
        } else if (selectedRect.right > getScrollX() + getWidth() - edgeSpacing) {
            newScrollPosition = selectedRect.right - getWidth() + edgeSpacing;
        }
        if (newScrollPosition != scrollPosition) {
            scrollTo(newScrollPosition, 0);
            scrollPosition = newScrollPosition;
        }
        if (useTextIndicator) {
            indicator.setX(selectedRect.centerX() - indicatorWidth / 2);
        } else {
            int[] location = new int[2];
            View view = tabContainer.getChildAt(position);
            view.getLocationInWindow(location);
            // Centers the indicator on the tab's position in the window, shifted by offset; both
            // modes subtract half the indicator width.
            indicator.setX(location[0] + (int)(view.getMeasuredWidth() / 2.0) + offset - indicatorWidth / 2);
        }
    }

    /**
     * Sets color s1 on the tab at position and s12 on every other tab with no blending; each
     * child's tag must hold a TabHolder.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View childAt = tabContainer.getChildAt(i);
            TextView textView = getTitleView(childAt);
            if (position == i) {
                textView.setTextColor(getResources().getColor(R.color.s1));
            } else {
                textView.setTextColor(getResources().getColor(R.color.s12));
            }
        }
    }

    /**
     * A value of 1 gives pure s1 (selected) and 0 gives pure s12.
     */
    public void blendTabText(int position, float value) {
        TextView textView = getTitleView(tabContainer.getChildAt(position));
        textView.setTextColor(blendColors(getResources().getColor(R.color.s1), getResources().getColor(R.color.s12), value));
    }

    /**
     * Adds only currentPosition to the superclass state; Android reads it back through the static
     * CREATOR field.
     */
    static class SavedState extends View.BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: superclass state first,
         * then the int.
         */
        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        public static final Parcelable.Creator<CategoryExtendTabStrip.SavedState> CREATOR = new ExtendSavedStateCreator();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. Only the index is restored,
        // and tab colors are not restyled here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Timing is logged only when Logger.debug() is on; measurement itself is unchanged.
        long s = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Logger.debug()) {
            Logger.d("CategoryTabStrip", "onMeasure: " + (System.currentTimeMillis() - s));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same debug-only timing as onMeasure, around the standard layout pass.
        long s = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
        if (Logger.debug()) {
            Logger.d("CategoryTabStrip", "onLayout: " + (System.currentTimeMillis() - s));
        }
    }

}
