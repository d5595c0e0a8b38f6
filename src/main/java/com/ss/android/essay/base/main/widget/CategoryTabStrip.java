/*
 * Shows a horizontally scrolling row of category tabs tied to a ViewPager, with a small indicator
 * bar under the current title. setViewPager installs the inner PageChangeListener and calls
 * notifyDataSetChanged. That call measures all titles to spread spare width as margins, inflates
 * one tab view per adapter page tagged with a TabHolder, then applies badges and colors through
 * updateTabs. While pages scroll, the listener updates currentPosition and positionOffset, blends
 * the two neighbouring title colors and calls scrollToTab, which interpolates the indicator
 * rectangle and scrolls the strip to keep it in view. The flags dots and dongtaiLive are shared
 * state written by the setters and read again by updateTab.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.widget.DotView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.channel.data.ChannelRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * A TabStrip with label as tab stuff.
 */
public class CategoryTabStrip extends HorizontalScrollView {
    /**
     * Each method first passes this field and its own number to PatchProxy.isSupport; when that
     * returns true, the call goes through PatchProxy.accessDispatch and the method body is
     * skipped, so any return value comes from that dispatch.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The one listener installed on the pager; it updates the strip first, then forwards each
     * callback to every entry in pageListeners.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    ViewPager viewPager;
    /**
     * When true, onPageScrolled skips color blending, scrollToTab ignores positions other than the
     * pager's current item, and onPageSelected re-highlights; it is cleared when the pager reports
     * SCROLL_STATE_IDLE.
     */
    boolean scrolling;
    /**
     * Page count taken from the adapter in notifyDataSetChanged; most loops below are bounded by
     * this rather than by the container's child count.
     */
    private int tabCount;
    private boolean night;
    /**
     * Red dot flag for the categoryId 3 tab; updateTab shows that dot only while this is true and
     * dongtaiLive is false.
     */
    private boolean dots;
    /**
     * Available width to display category tab.
     */
    private int availableWidth;

    /**
     * Width of single tab if all tabs equally divide the available width.
     */
    private int tabWidth, visibleCount;
    /**
     * Holds one inflated tab per adapter page in adapter order, so a child index equals the page
     * position used throughout.
     */
    private LinearLayout tabContainer;
    /**
     * Sized indicatorWidth by indicatorHeight and pinned to the container bottom; only its X is
     * moved, by scrollToTab, to center it under the current title.
     */
    private View indicator;
    /**
     * Starts at 1, not 0, so until the pager reports a page, the tab at index 1 drives
     * highlighting and the indicator; SavedState uses the same default.
     */
    int currentPosition = 1;
    /**
     * Fraction from 0 to 1 of the way toward the next page, as last reported by onPageScrolled;
     * getIndicatorRect interpolates with it.
     */
    private float positionOffset = 0f;
    private Rect indicatorRect = new Rect();
    private Rect scratchRect = new Rect();
    /**
     * Given in dp here and converted to pixels in the constructor; scrollToTab keeps this gap
     * between the indicator rectangle and the viewport edges.
     */
    private int tabPadding = 10;
    private int indicatorHeight;
    private int indicatorWidth;
    /**
     * Starts as 0 dp; measureTabs overwrites it with each gap's share of the spare width.
     */
    private int tabMargin = 0;
    /**
     * Last x offset scrollToTab scrolled to; scrollTo is only called again when the newly computed
     * offset differs from this.
     */
    private int scrollOffset = 0;
    /**
     * Whether the dongtai tab shows the live badge instead of the red dot.
     */
    private boolean dongtaiLive;
    private DotView[] dotsArray = new DotView[3];
    private LayoutInflater inflater;
    /**
     * Shared layout params: index 0 always gets firstParams (no left margin) and every later tab
     * shares otherParams, so changing otherParams.leftMargin changes the gap for all of those tabs
     * at once.
     */
    private LinearLayout.LayoutParams firstParams,otherParams;
    private View background;
    private Paint paint;
    private boolean visible = true;
    /**
     * notifyDataSetChanged casts the pager's adapter to this interface, so the adapter must
     * implement it as well as PagerAdapter.
     */
    public interface TabDataProvider {
        /**
         * Returns the channel data backing the tab at the given index.
         */
        ChannelRecord getChannelData(int index);
    }

    /**
     * Held in tabClickListener once set through setOnTabClickListener.
     */
    public interface OnTabClickListener {
        void onTabSelected(int position);
        void onTabReselected(int position);
    }

    OnTabClickListener tabClickListener;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and forwarding order is
     * not defined; null entries are skipped when forwarding.
     */
    public Set<ViewPager.OnPageChangeListener> pageListeners = new HashSet();

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a RelativeLayout as the scroll view's only child, holding tabContainer plus the
     * indicator drawn over its bottom edge, and converts the dp sizes to pixels.
     */
    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // Makes the container stretch to at least the viewport width when the tabs are narrower
        // than the strip.
        setFillViewport(true);
        indicatorWidth = (int)UIUtils.dip2Px(context, 10);
        indicatorHeight = (int)UIUtils.dip2Px(context, 3);
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(tabContainer);
        addView(container);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 10 dp at a density of 3 gives 30 px.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        tabMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabMargin, dm);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        firstParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        otherParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Uses the tabMargin converted just above; measureTabs later overwrites this margin.
        otherParams.leftMargin = tabMargin;
        for(int i = 0; i < dotsArray.length; i++)
            dotsArray[i] = new DotView(getContext());

        indicator = new View(context);
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorHeight);
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom margin of 6 dp lifts the bar off the container's bottom edge; the top margin is
        // inert because the view is aligned to the bottom.
        indicatorLayoutParams.setMargins(0, (int)UIUtils.dip2Px(context, 4), 0, (int)UIUtils.dip2Px(context, 6));
        indicator.setBackgroundResource(R.drawable.bg_horizontal_line);
        container.addView(indicator, indicatorLayoutParams);
        container.setBackgroundColor(getResources().getColor(R.color.navigation_background));
        // Kept so setBackgroundColor paints this inner container rather than the scroll view
        // itself.
        background = container;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, quickRedirect, false, 2751, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, quickRedirect, false, 2751, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Overrides the navigation_background color the constructor gave the container.
        background.setBackgroundColor(color);
    }

    public View getTabView(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 2752, new Class[]{int.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 2752, new Class[]{int.class}, View.class);
        }
        // Returns null for a position at or beyond the number of tabs built.
        return position < tabContainer.getChildCount() ? tabContainer.getChildAt(position) : null;
    }

    public void setNight(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(night?1:0))}, this, quickRedirect, false, 2753, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(night?1:0))}, this, quickRedirect, false, 2753, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Stored before refreshTabs, which reapplies badges and title colors and then invalidates.
        this.night = night;
        refreshTabs();
    }

    /**
     * Obtain the position of last item in category strip which is totally visible.
     */
    public int getLastFullVisibleChildPosition() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2754, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2754, new Class[0], Integer.TYPE)).intValue();
        }
        // Defaults to the last child; the scan stops at the first child whose right edge passes
        // getWidth() minus the left padding and takes the index before it. Edges are in container
        // coordinates, so the current scroll is not considered. Example: width 1080, no padding,
        // rights 200, 400, 600, 800, 1000, 1200 give 4; with no children, -1 becomes 1.
        int position = tabContainer.getChildCount() - 1;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (tabContainer.getChildAt(i).getRight() > getWidth() - getPaddingLeft()) {
                position = i - 1;
                break;
            }
        }

        return Math.max(1, position);
    }

    /**
     * Attached as the tag of each tab view by addTab; getTitleView, updateTab, isTabType,
     * isTabCategory and the flag setters read it back.
     */
    static class TabHolder {
        TextView title;
        ImageView dot;
        ImageView newBadge;
        ChannelRecord item;
    }

    public void setOnTabClickListener(com.ss.android.essay.base.main.widget.CategoryTabStrip.OnTabClickListener clickListener) {
        this.tabClickListener = clickListener;
    }

    /**
     * Binds this strip to the pager and builds the tabs from its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, quickRedirect, false, 2755, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, quickRedirect, false, 2755, new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        // The pager is stored before the adapter check, so a pager without an adapter is still
        // kept here when the exception is thrown.
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        // Replaces whatever single listener the pager held; other code that needs page events must
        // register through addOnPageChangeListener to receive the forwarded callbacks.
        viewPager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onPageChangeListener}, this, quickRedirect, false, 2756, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onPageChangeListener}, this, quickRedirect, false, 2756, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE);
            return;
        }
        pageListeners.add(onPageChangeListener);
    }

    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2757, new Class[0], Void.TYPE);
            return;
        }
        // Rebuilds from scratch: it clears old tabs, reads the count, measures so that
        // otherParams.leftMargin is set before addTab uses it, adds one tab per page, and then
        // applies badge and color state.
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        PagerAdapter adapter = viewPager.getAdapter();
        measureTabs();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, adapter.getPageTitle(i), ((TabDataProvider)adapter).getChannelData(i));
        }
        updateTabs();
        // Adds a new TabLayoutListener, built with this strip, to the view tree observer on every
        // call.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }


    /**
     * Measures the tab titles and spreads the spare width as margin between the tabs.
     */
    private void measureTabs() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2758, new Class[0], Void.TYPE);
            return;
        }
        // With no tabs there is nothing to measure, and the tabCount - 1 division below is never
        // reached.
        if (tabCount == 0) return;
        // Uses the strip's current width, which is 0 before the first layout; availableWidth is
        // the width minus horizontal padding.
        int screenWidth = getWidth();
        Logger.d("CategoryTabStrip", "1 screenWidth: " + screenWidth);
        availableWidth =  screenWidth - getPaddingLeft() - getPaddingRight();
        int totalWidth = 0;
        PagerAdapter adapter = viewPager.getAdapter();
        // One throwaway tab view is inflated and reused for every title; measuring it with
        // UNSPECIFIED yields its natural width, padding included.
        View view = inflater.inflate(R.layout.category_tab, this, false);
        TextView tv = (TextView) view.findViewById(R.id.category_text);
        TextPaint paint = tv.getPaint();
        for (int i = 0; i < tabCount; i++){
            CharSequence charSequence = adapter.getPageTitle(i);
            tv.setText(charSequence);
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Overwritten on each pass, so tabWidth ends as the text width of the last title only.
            tabWidth = (int)paint.measureText(charSequence.toString());
            totalWidth += view.getMeasuredWidth();
        }

        // tabs overflow (or a single tab): no extra margin
        if (availableWidth < totalWidth || tabCount == 1){
            otherParams.leftMargin = 0;
        }else{
            // Example: availableWidth 1000, totalWidth 700 and 4 tabs give 300 / 3 = 100 px per
            // gap; integer division drops any remainder, so the row can fall a few pixels short of
            // the full width.
            tabMargin = (availableWidth-totalWidth)/(tabCount-1);
            tabWidth += tabMargin;
            otherParams.leftMargin = tabMargin;
        }
    }

    /**
     * Returns null for a null view or for a view whose tag is not a TabHolder.
     */
    private TextView getTitleView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 2759, new Class[]{View.class}, TextView.class)) {
            return (TextView)PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 2759, new Class[]{View.class}, TextView.class);
        }
        if (view == null)
            return null;
        TabHolder holder = view.getTag() instanceof TabHolder ? (TabHolder)view.getTag() : null;
        return holder == null ? null : holder.title;
    }


    private void refreshTabs() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2761, new Class[0], Void.TYPE);
            return;
        }
        updateTabs();
        invalidate();
    }

    /**
     * Set the red dot according to current tag and its type.
     */
    private void updateTab(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 2762, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 2762, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Tabs without a holder or channel record are left untouched. The categoryId 6 badge,
        // driven by AppData's live flag, takes precedence. Next comes the categoryId 3 dot, shown
        // only while dots is set and dongtaiLive is not. Every other case hides both the dot and
        // the badge.
        TabHolder holder = (TabHolder)view.getTag();
        if (holder == null || holder.item == null)  return;

        if (holder.item.categoryId == 6 && AppData.inst().getTabLiveNewFlag()) {
            holder.dot.setVisibility(View.GONE);
            holder.newBadge.setVisibility(View.VISIBLE);
        } else if (holder.item.categoryId == 3 && dots && !dongtaiLive) {
            holder.dot.setVisibility(View.VISIBLE);
            holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.dot.setVisibility(View.GONE);
            holder.newBadge.setVisibility(View.GONE);
        }
        // The current tab is matched by title text, not by index, so two tabs with the same title
        // would both get the s1 color.
        TextView within = getTitleView(tabContainer.getChildAt(currentPosition));

        // highlight only the current tab's title
        if (within != null && within.getText().toString().equals(holder.title.getText().toString())){
            holder.title.setTextColor(getResources().getColor(R.color.s1));
        }
        else {
            holder.title.setTextColor(getResources().getColor(R.color.s12));
        }
    }




    /**
     * Test the index and type match.
     * @param type
     * @param index
     * @return true if index is less than tab count and type match.
     */
    public boolean isTabType(int type, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(index)}, this, quickRedirect, false, 2763, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(index)}, this, quickRedirect, false, 2763, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // False when index is at or past tabCount, or when the tab has no holder or channel
        // record; a negative index is not checked here.
        boolean match = false;
        if (index < tabCount) {
            TabHolder holder = (TabHolder)tabContainer.getChildAt(index).getTag();
            if (holder != null && holder.item != null && holder.item.type == type)
                match = true;
        }
        return match;
    }

    public boolean isTabCategory(int categoryId, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId), new Integer(index)}, this, quickRedirect, false, 2764, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(categoryId), new Integer(index)}, this, quickRedirect, false, 2764, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean match = false;
        if (index < tabCount) {
            TabHolder holder = (TabHolder)tabContainer.getChildAt(index).getTag();
            if (holder != null && holder.item != null && holder.item.categoryId == categoryId)
                match = true;
        }
        return match;
    }

    /**
     * The argument is compared with tabCount and used directly as a child index.
     */
    public void updateTabAt(int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId)}, this, quickRedirect, false, 2765, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(categoryId)}, this, quickRedirect, false, 2765, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (categoryId < tabCount) {
            updateTab(tabContainer.getChildAt(categoryId));
        }

    }

    /**
     * Set red dot visibility of the dongtai tab, whose category id is 3.
     */
    public void setDongtaiRedDotFlag(boolean dots) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(dots?1:0))}, this, quickRedirect, false, 2766, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(dots?1:0))}, this, quickRedirect, false, 2766, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The flag is stored either way, but tabs are only walked when it is true. Setting it
        // false hides nothing here; the stored false takes effect at the next updateTab. The walk
        // stops at the first tab without a holder or record, or at the first categoryId 3 tab.
        this.dots = dots;
        if (this.dots) {
            for (int i = 0; i < tabCount; i++) {
                TabHolder holder = (TabHolder)tabContainer.getChildAt(i).getTag();
                if (holder == null || holder.item == null)  break;
                if (holder.item.categoryId == 3) {
                    if (!dongtaiLive) {
                        holder.dot.setVisibility(View.VISIBLE);
                        holder.newBadge.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

    }

    public void setDongtaiNewLiveFlag(boolean dongtaiLive) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(dongtaiLive?1:0))}, this, quickRedirect, false, 2767, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(dongtaiLive?1:0))}, this, quickRedirect, false, 2767, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // When live, the dot is swapped for newBadge with the icon_dongtai_live background. When
        // not live, both are hidden even if dots is set, and the dot only returns on the next
        // updateTab. Only the first categoryId 3 tab is changed.
        this.dongtaiLive = dongtaiLive;

        for (int i = 0; i < tabCount; i++) {
            TabHolder holder = (TabHolder)tabContainer.getChildAt(i).getTag();
            if (holder == null || holder.item == null) {
                break;
            }
            if (holder.item.categoryId == 3) {
                if (this.dongtaiLive){
                    holder.dot.setVisibility(View.GONE);
                    holder.newBadge.setBackgroundResource(R.drawable.icon_dongtai_live);
                    holder.newBadge.setVisibility(View.VISIBLE);
                }
                else {
                    holder.dot.setVisibility(View.GONE);
                    holder.newBadge.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Set red dot visibility of the game tab, whose type is -20003.
     */
    public void setGameRedDotVisibility(boolean dots){
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(dots?1:0))}, this, quickRedirect, false, 2768, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(dots?1:0))}, this, quickRedirect, false, 2768, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only the dot is toggled and newBadge is left as is; the walk ends at the first tab of
        // type -20003 or at the first tab without a holder or record.
        for (int i = 0; i < tabCount; i++) {
            TabHolder holder = (TabHolder)tabContainer.getChildAt(i).getTag();
            if (holder == null || holder.item == null)  break;
            if (holder.item.type == -20003){
                if (dots){
                    holder.dot.setVisibility(View.VISIBLE);
                }
                else {
                    holder.dot.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    public void updateTabs() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2769, new Class[0], Void.TYPE);
            return;
        }
        // Reapplies badge visibility and title color for each tab index below tabCount.
        for (int i = 0; i < tabCount; i++) {
            updateTab(tabContainer.getChildAt(i));
        }
    }


    /**
     * Update the display area of title of current tab.
     * @param outRect
     */
    private void getIndicatorRect(Rect outRect) {
        if (PatchProxy.isSupport(new Object[]{outRect}, this, quickRedirect, false, 2770, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect}, this, quickRedirect, false, 2770, new Class[]{Rect.class}, Void.TYPE);
            return;
        }
        // Leaves outRect unchanged when the current tab has no title, or when an offset is pending
        // and the next tab has no title. Horizontal edges are the tab's left edge plus the title's
        // left edge within it.
        View currentTab = tabContainer.getChildAt(currentPosition);
        TextView withinTab = getTitleView(currentTab);
        // 当currentPosition有值,currentposition为当前Tab位置
        if (withinTab != null) {
            float currentLeft = currentTab.getLeft() + withinTab.getLeft();
            float currentRight = currentLeft + withinTab.getWidth();

            // 当有偏移时,计算偏移后的startX和endX
            if (positionOffset > 0f && currentPosition < tabCount - 1) {
                View next = tabContainer.getChildAt(currentPosition + 1);
                TextView nextTitle = getTitleView(next);
                if (nextTitle == null)
                    return;
                float nextLeft = next.getLeft() + nextTitle.getLeft();
                float nextRight = nextLeft + nextTitle.getWidth();

                // 按偏移比例插值
                currentLeft = (positionOffset * nextLeft + (1f - positionOffset) * currentLeft);
                // Example: currentLeft 100, nextLeft 300 and offset 0.25 give 0.25 * 300 + 0.75 *
                // 100 = 150; the right edge is blended the same way.
                currentRight = (positionOffset * nextRight + (1f - positionOffset) * currentRight);
            }
            // Shifted by the strip's padding so the rectangle can be compared with getScrollX() in
            // scrollToTab.
            outRect.set((int) currentLeft + getPaddingLeft(), withinTab.getTop() + getPaddingTop() + currentTab.getTop(), (int) currentRight + getPaddingLeft(), currentTab.getTop() + getPaddingTop() + withinTab.getTop() + withinTab.getHeight());
        }
    }

    /**
     * Keeps the strip in step with the pager and fans each event out to pageListeners after the
     * strip has updated itself.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, quickRedirect, false, 2746, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, quickRedirect, false, 2746, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
                // Every scroll frame first marks the page being left as current and gives it the
                // full s1 color; the blending below then refines the colors of it and its
                // neighbour.
                currentPosition = position;
                highlightTab(position);
                CategoryTabStrip.this.positionOffset = positionOffset;
                // Example: a 200 px wide tab at offset 0.5 gives 100 px.
                scrollToTab(position, (int) (tabContainer.getChildAt(position).getWidth() * positionOffset));

                // The page being left gets weight 1 - offset toward s1 and the next page gets the
                // offset. At offset 0.25 they are 75% and 25% of the way to s1. The last page has
                // no neighbour, so no blending happens there.
                if (currentPosition >= 0 && currentPosition < tabCount - 1 && !scrolling) {
                    updateTabTextColor(position, 1- positionOffset);
                    updateTabTextColor(position + 1, positionOffset);
                }
                invalidate();

            for (ViewPager.OnPageChangeListener pageListener : pageListeners) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, quickRedirect, false, 2747, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, quickRedirect, false, 2747, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            int screenWidth = CategoryTabStrip.this.getWidth();
            Logger.d("CategoryTabStrip", "2 screenWidth: " + screenWidth);
            // Recomputed on each state change from the widths measureTabs produced.
            visibleCount = availableWidth/tabWidth;
            // On idle, the first page snaps the strip to x = 0 and the last snaps to
            // getScrollRange(); any other in-range page goes through scrollToTab so the indicator
            // also moves.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrolling = false;
                if(viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                }
                else if (viewPager.getCurrentItem() == tabCount-1){
                    scrollTo(getScrollRange(), 0);
                }
                else if (currentPosition < 0 || currentPosition >= tabCount) {}
                else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            }

            for (ViewPager.OnPageChangeListener pageListener : pageListeners) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 2748, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 2748, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Positions outside 0 to tabCount - 1 are stored but do not scroll; listeners are
            // still notified before the optional highlight.
            currentPosition = position;
            int screenWidth = CategoryTabStrip.this.getWidth();
            Logger.d("CategoryTabStrip", "3 screenWidth: " + screenWidth);
            if (currentPosition < 0 || currentPosition >= tabCount) {
            } else {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
            for (ViewPager.OnPageChangeListener pageListener : pageListeners) {
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            if (CategoryTabStrip.this.scrolling) {
                highlightTab(position);
            }
        }
    }


    /**
     * Maximum horizontal scroll: the child's width minus the inner viewport, never below 0.
     * Example: container 1500, width 1080, no padding gives 420.
     */
    private int getScrollRange() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2771, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2771, new Class[0], Integer.TYPE)).intValue();
        }
        int xMod = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            xMod = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return xMod;
    }

    private void addTab(final int position, CharSequence title, ChannelRecord channelRecord) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), title, channelRecord}, this, quickRedirect, false, 2772, new Class[]{Integer.TYPE, CharSequence.class, ChannelRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), title, channelRecord}, this, quickRedirect, false, 2772, new Class[]{Integer.TYPE, CharSequence.class, ChannelRecord.class}, Void.TYPE);
            return;
        }
        // A fresh tab view per page; its holder caches the title, dot and badge views so later
        // updates avoid findViewById.
        View container = inflater.inflate(R.layout.category_tab, this, false);
        TabHolder holder = new TabHolder();
        holder.title = ((TextView) container.findViewById(R.id.category_text));
        holder.dot = ((ImageView)container.findViewById(R.id.category_dot));
        holder.newBadge = (ImageView)container.findViewById(R.id.category_new);
        holder.item = channelRecord;
        // Badge images depend on the record: categoryId 6 gets a badge only, categoryId 3 gets
        // both a dot and a badge, and type -20003 gets a dot; other tabs keep the layout's
        // defaults. The record is dereferenced without a null check.
        if (channelRecord.categoryId == 6) {
            holder.newBadge.setImageResource(R.drawable.icon_huoshan_new);
        } else if (channelRecord.categoryId == 3) {
            holder.dot.setImageResource(R.drawable.notify_dot_for_red_bg);
            holder.newBadge.setImageResource(R.drawable.icon_dongtai_live);
        } else if (channelRecord.type == -20003)
            holder.dot.setImageResource(R.drawable.notify_dot_for_red_bg);
        container.setTag(holder);
        TextView tv = holder.title;
        tv.setText(title);
        // Every tab starts with the unselected color; updateTabs in notifyDataSetChanged then
        // highlights the current one.
        tv.setTextColor(getResources().getColor(R.color.s12));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        container.setFocusable(true);
        // The handler is built with the strip and this tab's fixed position.
        container.setOnClickListener(new TabClickListener(this, position));
        if (position == 0)
            tabContainer.addView(container, position, firstParams);
        else
            tabContainer.addView(container, position, otherParams);
    }


    /**
     * positionOffset weights startColor and 1 - positionOffset weights endColor. Example: start
     * red 255, end red 0 and factor 0.4 give 102. The int cast truncates, and Color.rgb returns a
     * fully opaque color, so any alpha in the inputs is dropped.
     */
    private int blendColor(int startColor, int endColor, float positionOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startColor), new Integer(endColor), new Float(positionOffset)}, this, quickRedirect, false, 2773, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(startColor), new Integer(endColor), new Float(positionOffset)}, this, quickRedirect, false, 2773, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        float nextFactor = 1.0f - positionOffset;
        float red = Color.red(startColor) * positionOffset + Color.red(endColor) * nextFactor;
        float green = Color.green(startColor) * positionOffset + Color.green(endColor) * nextFactor;
        float blue = Color.blue(startColor) * positionOffset + Color.blue(endColor) * nextFactor;
        return Color.rgb((int) red, (int) green, (int) blue);
    }

    final void scrollToTab(int position, int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(positionOffsetPixels)}, this, quickRedirect, false, 2774, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(positionOffsetPixels)}, this, quickRedirect, false, 2774, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Nothing is done when there are no tabs, or when a scroll is in progress and the position
        // differs from the pager's current item.
        if (tabCount == 0 || scrolling && position != viewPager.getCurrentItem())
            return;
        getIndicatorRect(indicatorRect);
        int nextOffset = this.scrollOffset;
        // The strip only scrolls when the indicator would leave the viewport, keeping tabPadding
        // to the nearest edge. Example: width 1080, tabPadding 30, scrollX 0 and rect.right 1200
        // give 1200 - 1080 + 30 = 150.
        if (indicatorRect.left < getScrollX() + tabPadding) {
            nextOffset = indicatorRect.left - tabPadding;
        } else if (indicatorRect.right > getScrollX() + getWidth() - tabPadding) {
            nextOffset = indicatorRect.right - getWidth() + tabPadding;
        }

        if (nextOffset != this.scrollOffset) {
            scrollTo(nextOffset, 0);
            this.scrollOffset = nextOffset;
        }
        // Example: a rectangle spanning 100 to 300 with indicatorWidth 30 puts the bar at x = 185.
        indicator.setX(indicatorRect.centerX() - indicatorWidth/2);
    }

    /**
     * Colors every child: the tab at index gets s1 and all others get s12.
     */
    private void highlightTab(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, quickRedirect, false, 2776, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, quickRedirect, false, 2776, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount();i++){
            TextView within = getTitleView(tabContainer.getChildAt(i));
            if (index == i){
                within.setTextColor(getResources().getColor(R.color.s1));
            }
            else
                within.setTextColor(getResources().getColor(R.color.s12));
        }
    }

    /**
     * v is the weight toward s1: 1 gives s1, 0 gives s12, and 0.5 gives the midpoint; tabs without
     * a title view are skipped.
     */
    public void updateTabTextColor(int i, float v){
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Float(v)}, this, quickRedirect, false, 2777, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Float(v)}, this, quickRedirect, false, 2777, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        View view = tabContainer.getChildAt(i);
        TextView within = getTitleView(view);
        if (within != null)
            within.setTextColor(blendColor(getResources().getColor(R.color.s1), getResources().getColor(R.color.s12), v));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, quickRedirect, false, 2778, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, quickRedirect, false, 2778, new Class[]{Parcelable.class}, Void.TYPE);
            return;
        }
        // Assumes the state came from onSaveInstanceState below; any other Parcelable type fails
        // the cast with a ClassCastException.
        com.ss.android.essay.base.main.widget.CategoryTabStrip.SavedState savedState = (com.ss.android.essay.base.main.widget.CategoryTabStrip.SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        // The layout pass this requests ends in onLayout calling scrollToTab, which moves the
        // indicator to the restored position.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2779, new Class[0], Parcelable.class)) {
            return (Parcelable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2779, new Class[0], Parcelable.class);
        }
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the superclass state so both are restored together.
        com.ss.android.essay.base.main.widget.CategoryTabStrip.SavedState savedState = new com.ss.android.essay.base.main.widget.CategoryTabStrip.SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Parcel layout is the superclass state followed by one int; writeToParcel and the Parcel
     * constructor must keep this same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition = 1;

        public SavedState(Parcelable state) {
            super(state);
        }

        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2750, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2750, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Android reads this public static CREATOR field to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<com.ss.android.essay.base.main.widget.CategoryTabStrip.SavedState> CREATOR = new SavedStateCreator();

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, quickRedirect, false, 2780, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, quickRedirect, false, 2780, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only adds a debug timing log around the standard measurement.
        long start = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Logger.debug()) {
            Logger.d("CategoryTabStrip", "onMeasure: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(changed?1:0)), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, quickRedirect, false, 2781, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(changed?1:0)), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, quickRedirect, false, 2781, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        long start = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
        if (Logger.debug()) {
            Logger.d("CategoryTabStrip", "onLayout: " + (System.currentTimeMillis() - start));
        }
        // Child positions are only final after layout, so the indicator and scroll are realigned
        // to currentPosition on every layout pass.
        scrollToTab(currentPosition, 0);
    }
}
