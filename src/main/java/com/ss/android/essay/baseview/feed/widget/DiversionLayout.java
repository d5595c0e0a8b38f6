/*
 * Shows a list of DiversionData in one of four styles chosen by the config's mStyle. "only_title"
 * and "change_colour" put one item's title, or its content when the title is empty, in a title
 * bar; "with_icon" and "with_picture" show every item as a banner page with position dots. Callers
 * hand over data with setData, which resets everything first, then draw it with refresh and begin
 * timed updates with start; stop removes pending messages. Timing runs through a WeakHandler whose
 * messages return to handleMsg, and each time an item comes into view the listener's onItemDisplay
 * receives it with the config.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.R;
import com.ss.android.essay.mi_videoplay.model.DiversionData;

import java.util.ArrayList;
import java.util.List;

public class DiversionLayout extends RelativeLayout implements ViewPager.OnPageChangeListener, com.bytedance.common.utility.collection.WeakHandler.IHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * config, dataList and listener are set together by setData and cleared together by reset;
     * render, start and handleMsg check them for null before use.
     */
    DiversionData.DiversionConfig config;
    /**
     * Index of the banner page whose dot is selected; onPageSelected uses it to find the dot to
     * clear before storing the new index.
     */
    int currentPosition;
    List<DiversionData> dataList;
    private LinearLayout dotLayout;
    private View diversionView;
    private TextView contentView;
    private ViewGroup titleLayout;
    private ViewGroup scrollLayout;
    private TextView tipView;
    private SSViewPager bannerPager;
    private DiversionPagerAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Messages posted here come back to handleMsg; 1000, 2000 and 3000 are the only kinds posted.
     */
    private com.bytedance.common.utility.collection.WeakHandler handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    OnDiversionItemListener listener;
    /**
     * Set by start and cleared by stop; handleMsg ignores timed messages while it is false, even
     * one still queued.
     */
    private boolean autoScrolling;
    /**
     * Counts every timed message handled since start; from 10000 on, messages no longer act, which
     * ends each repeating cycle.
     */
    private int tickCount;
    /**
     * Index of the item currently shown in the title bar for the "only_title" rotation.
     */
    int titleIndex = 0;

    /**
     * Builds one view per item up front in setItems and hands out those same views from
     * instantiateItem, so a page's view is reused each time the pager creates it.
     */
    class DiversionPagerAdapter
            extends PagerAdapter {
        public ChangeQuickRedirect patchRedirect;
        final DiversionLayout layout = DiversionLayout.this;
        /**
         * Index-aligned with dataList; an entry stays null for a null item or for a style other
         * than "with_icon" or "with_picture".
         */
        private View[] itemViews = null;
        /**
         * One listener instance is shared by every bound item view.
         */
        private final View.OnClickListener itemClickListener = new DiversionInnerItemClickListener(this);
        private Context context;
        private LayoutInflater inflater;
        protected List<DiversionData> dataList = new ArrayList<DiversionData>();
        private String style;

        public DiversionPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * The style picks the layout and the holder stored as its tag; the tag later tells
         * bindItem which fields to fill.
         */
        private void buildViews(List<DiversionData> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 5281, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 5281, new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.itemViews = new View[list.size()];
            int index = 0;
            while (index < list.size()) {
                DiversionData diversionData = list.get(index);
                if (diversionData != null) {
                    if ("with_icon".equals(this.style)) {
                        View iconView = this.inflater.inflate(R.layout.item_diversion_with_icon, null, false);
                        iconView.setTag(new IconViewHolder(iconView));
                        this.itemViews[index] = iconView;
                    } else if ("with_picture".equals(this.style)) {
                        View pictureView = this.inflater.inflate(R.layout.item_diversion_with_picture, null, false);
                        pictureView.setTag(new VideoViewHolder(pictureView));
                        this.itemViews[index] = pictureView;
                    }
                }
                index++;
            }
            // The pager's current children are removed because they belong to the array just
            // replaced.
            if (DiversionLayout.this.bannerPager != null) {
                DiversionLayout.this.bannerPager.removeAllViews();
            }
        }

        /**
         * Out-of-range indices give null instead of throwing.
         */
        public View getItemView(int i) {
            if (i < 0 || i >= this.itemViews.length) {
                return null;
            }
            return this.itemViews[i];
        }

        /**
         * Does nothing for a null item or a view without a known holder tag; picture items show
         * the video cover and the config's download text, icon items show the icon.
         */
        private void bindItem(int i, View view) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), view}, this, patchRedirect, false, 5282, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), view}, this, patchRedirect, false, 5282, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
                return;
            }
            DiversionData diversionData = this.dataList.get(i);
            if (diversionData != null) {
                Object tag = view.getTag();
                ViewGroup.LayoutParams layoutParams;
                int itemHeight;
                if (tag instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) tag;
                    videoViewHolder.coverVideo.setImageURI(diversionData.getCoverVideoUrl());
                    // The title is shown when present, otherwise the content; icon items use the
                    // same fallback.
                    String str = diversionData.mTitle;
                    if (TextUtils.isEmpty(diversionData.mTitle)) {
                        str = diversionData.mContent;
                    }
                    videoViewHolder.contentText.setText(str);
                    // Reads the outer layout's config, which render sets before it calls setItems.
                    videoViewHolder.loadMoreText.setText(DiversionLayout.this.config.mDownloadText);
                    layoutParams = view.getLayoutParams();
                    // Width -1 is MATCH_PARENT; the height is a raw 100 for picture items and 80
                    // for icon items.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(-1, 100);
                    }
                    layoutParams.width = -1;
                    itemHeight = 100;
                } else if (tag instanceof IconViewHolder) {
                    IconViewHolder iconViewHolder = (IconViewHolder) tag;
                    iconViewHolder.coverIcon.setImageURI(diversionData.mIconUrl);
                    if (TextUtils.isEmpty(diversionData.mTitle)) {
                        iconViewHolder.contentText.setText(diversionData.mContent);
                    } else {
                        iconViewHolder.contentText.setText(diversionData.mTitle);
                    }
                    layoutParams = view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(-1, 80);
                    }
                    layoutParams.width = -1;
                    itemHeight = 80;
                } else {
                    return;
                }
                layoutParams.height = itemHeight;
                view.setOnClickListener(this.itemClickListener);
            }
        }

        /**
         * A null list changes only the stored style and returns false. Otherwise views are rebuilt
         * and the items are copied, so later additions or removals in the caller's list do not
         * reach the adapter.
         */
        public boolean setItems(List<DiversionData> list, String style) {
            if (PatchProxy.isSupport(new Object[]{list, style}, this, patchRedirect, false, 5283, new Class[]{List.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{list, style}, this, patchRedirect, false, 5283, new Class[]{List.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            boolean result = false;
            this.style = style;
            if (list != null) {
                buildViews(list);
                this.dataList.clear();
                this.dataList.addAll(list);
                result = true;
            }
            return result;
        }

        /**
         * Counts null items too, though their pages have no view.
         */
        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5284, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5284, new Class[0], Integer.TYPE)).intValue();
            }
            return this.dataList.size();
        }

        /**
         * The page object handed to the pager is the item view itself.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Returns null when no view was built for the position; otherwise binds the cached view,
         * adds it to the pager and returns it as the page object.
         */
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 5286, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 5286, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            View itemView = getItemView(i);
            if (itemView == null) {
                return null;
            }
            bindItem(i, itemView);
            viewGroup.addView(itemView);
            return itemView;
        }

        /**
         * -2 is POSITION_NONE, so notifyDataSetChanged makes the pager drop and recreate every
         * page instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object obj) {
            return -2;
        }

        /**
         * The view is detached from the pager but kept in itemViews, so instantiateItem can add it
         * again.
         */
        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i), obj}, this, patchRedirect, false, 5287, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i), obj}, this, patchRedirect, false, 5287, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                ((ViewPager) viewGroup).removeView((View) obj);
            }
        }

        /**
         * An empty list with a null style builds zero views and leaves the count at 0.
         */
        public void clear() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5288, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5288, new Class[0], Void.TYPE);
            } else {
                setItems(new ArrayList<DiversionData>(), null);
            }
        }

        /**
         * Holder for the icon layout; bindItem checks for this type to choose icon binding.
         */
        private class IconViewHolder {
            View itemView;
            SimpleDraweeView coverIcon;
            TextView contentText;

            public IconViewHolder(View view) {
                this.itemView = view;
                this.coverIcon = (SimpleDraweeView) view.findViewById(R.id.cover_icon);
                this.contentText = (TextView) view.findViewById(R.id.tv_content);
            }
        }

        /**
         * Holder for the picture layout, with the extra download text field.
         */
        private class VideoViewHolder {
            View itemView;
            SimpleDraweeView coverVideo;
            TextView contentText;
            TextView loadMoreText;

            public VideoViewHolder(View view) {
                this.itemView = view;
                this.coverVideo = (SimpleDraweeView) view.findViewById(R.id.cover_video);
                this.contentText = (TextView) view.findViewById(R.id.tv_content);
                this.loadMoreText = (TextView) view.findViewById(R.id.tv_load_more);
            }
        }
    }

    /**
     * onItemDisplay is called whenever an item becomes visible: after render, on each title
     * rotation and on each banner page selection.
     */
    public interface OnDiversionItemListener {
        void onItemClick(DiversionData diversionData, DiversionData.DiversionConfig diversionConfig);

        void onItemDisplay(DiversionData diversionData, DiversionData.DiversionConfig diversionConfig);
    }

    public DiversionLayout(Context context) {
        super(context);
        this.autoScrolling = false;
        this.currentPosition = 0;
        this.titleIndex = 0;
        init(context);
    }

    public DiversionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.autoScrolling = false;
        this.currentPosition = 0;
        this.titleIndex = 0;
        init(context);
    }

    /**
     * Every section starts GONE (8) until render picks one; the adapter is attached before any
     * data exists, so the pager first sees a count of 0.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 5289, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 5289, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.adapter = new DiversionPagerAdapter(this.context);
        View inflate = this.inflater.inflate(R.layout.diversion_layout, this, true);
        this.diversionView = inflate.findViewById(R.id.layout_diversion);
        this.titleLayout = (ViewGroup) inflate.findViewById(R.id.layout_only_title);
        this.scrollLayout = (ViewGroup) inflate.findViewById(R.id.layout_scroll);
        this.dotLayout = (LinearLayout) inflate.findViewById(R.id.dot_layout);
        this.titleLayout.setVisibility(8);
        this.scrollLayout.setVisibility(8);
        this.dotLayout.setVisibility(8);
        this.bannerPager = (SSViewPager) inflate.findViewById(R.id.scroll_banner);
        this.tipView = (TextView) inflate.findViewById(R.id.tv_tip);
        this.contentView = (TextView) inflate.findViewById(R.id.tv_diversion_content);
        this.bannerPager.setAdapter(this.adapter);
        this.currentPosition = 0;
        this.titleIndex = 0;
    }

    /**
     * reset runs first, so pending messages and old pages are gone before the new data is stored;
     * nothing shows until refresh and nothing moves until start.
     */
    public void setData(List<DiversionData> list, DiversionData.DiversionConfig diversionConfig, OnDiversionItemListener onDiversionItemListener) {
        if (PatchProxy.isSupport(new Object[]{list, diversionConfig, onDiversionItemListener}, this, patchRedirect, false, 5290, new Class[]{List.class, DiversionData.DiversionConfig.class, OnDiversionItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, diversionConfig, onDiversionItemListener}, this, patchRedirect, false, 5290, new Class[]{List.class, DiversionData.DiversionConfig.class, OnDiversionItemListener.class}, Void.TYPE);
            return;
        }
        reset();
        this.dataList = list;
        this.config = diversionConfig;
        this.listener = onDiversionItemListener;
    }

    /**
     * Redraws from the stored data and config; after reset both are null and nothing changes.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5291, new Class[0], Void.TYPE);
        } else {
            render(this.dataList, this.config);
        }
    }

    /**
     * Nothing is shown when the config, its style or the list is missing or empty; an unknown
     * style changes no visibility.
     */
    private void render(List<DiversionData> list, DiversionData.DiversionConfig diversionConfig) {
        String str = "";
        if (PatchProxy.isSupport(new Object[]{list, diversionConfig}, this, patchRedirect, false, 5292, new Class[]{List.class, DiversionData.DiversionConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, diversionConfig}, this, patchRedirect, false, 5292, new Class[]{List.class, DiversionData.DiversionConfig.class}, Void.TYPE);
            return;
        }
        this.dataList = list;
        this.config = diversionConfig;
        if (this.config != null && !TextUtils.isEmpty(this.config.mStyle) && this.dataList != null && this.dataList.size() > 0) {
            // The same title bar as "only_title", but clicks use a different listener, and start
            // later swaps the background colour through message 2000.
            if ("change_colour".equals(this.config.mStyle)) {
                this.titleLayout.setVisibility(0);
                this.scrollLayout.setVisibility(8);
                str = this.dataList.get(0).mTitle;
                if (TextUtils.isEmpty(str)) {
                    str = this.dataList.get(0).mContent;
                }
                // The base colour is set here, so a new render undoes the colour set by message
                // 2000.
                this.titleLayout.setBackgroundColor(getResources().getColor(R.color.bg_video_diversion));
                this.titleLayout.setOnClickListener(new DiversionFirstItemClickListener(this));
                this.contentView.setText(str);
                // The tip is the config's download text followed by a full-width colon.
                this.tipView.setText(this.config.mDownloadText + "：");
                if (this.listener != null) {
                    this.listener.onItemDisplay(this.dataList.get(0), this.config);
                }
            } else if ("only_title".equals(this.config.mStyle)) {
                this.titleLayout.setVisibility(0);
                this.scrollLayout.setVisibility(8);
                String title = this.dataList.get(0).mTitle;
                if (!TextUtils.isEmpty(title)) {
                    str = title;
                } else {
                    str = this.dataList.get(0).mContent;
                }
                this.contentView.setText(str);
                this.tipView.setText(this.config.mDownloadText + "：");
                if (this.listener != null) {
                    this.listener.onItemDisplay(this.dataList.get(0), this.config);
                }
                // Rotation restarts from the first item on each render.
                this.titleIndex = 0;
                this.titleLayout.setBackgroundColor(getResources().getColor(R.color.bg_video_diversion));
                this.titleLayout.setOnClickListener(new DiversionItemClickListener(this));
            } else if ("with_icon".equals(this.config.mStyle) || "with_picture".equals(this.config.mStyle)) {
                this.titleLayout.setVisibility(8);
                this.scrollLayout.setVisibility(0);
                // Dots are built before currentPosition is set, using the value it already holds;
                // setData's reset makes that 0.
                updateDots(this.dataList.size());
                this.currentPosition = 0;
                // The adapter gets the whole list and the style, so every page uses that style's
                // layout.
                this.adapter.setItems(this.dataList, this.config.mStyle);
                this.adapter.notifyDataSetChanged();
                this.bannerPager.setOnPageChangeListener(this);
                this.bannerPager.setCurrentItem(0, false);
                // The display callback for page 0 is sent by hand, since selecting the page
                // already shown does not report a page change.
                if (!(this.dataList == null || this.dataList.size() <= 0 || this.listener == null)) {
                    this.listener.onItemDisplay(this.dataList.get(0), this.config);
                }
                if ("with_icon".equals(this.config.mStyle)) {
                    this.scrollLayout.setBackgroundColor(getResources().getColor(R.color.bg_video_diversion));
                    // The cast requires the pager's parent to be a LinearLayout; heights convert
                    // dp to pixels, 23 dp for icon banners.
                    android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) this.bannerPager.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new android.widget.LinearLayout.LayoutParams(-1, (int) UIUtils.dip2Px(getContext(), 23.0f));
                    }
                    layoutParams.width = -1;
                    layoutParams.height = (int) UIUtils.dip2Px(getContext(), 23.0f);
                    this.bannerPager.setLayoutParams(layoutParams);
                    this.bannerPager.requestLayout();
                } else if ("with_picture".equals(this.config.mStyle)) {
                    this.scrollLayout.setBackgroundColor(getResources().getColor(R.color.bg_video_diversion));
                    android.widget.LinearLayout.LayoutParams pictureLayoutParams = (android.widget.LinearLayout.LayoutParams) this.bannerPager.getLayoutParams();
                    if (pictureLayoutParams == null) {
                        pictureLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, (int) UIUtils.dip2Px(getContext(), 39.0f));
                    }
                    pictureLayoutParams.width = -1;
                    // Picture banners are 39 dp tall.
                    pictureLayoutParams.height = (int) UIUtils.dip2Px(getContext(), 39.0f);
                    this.bannerPager.setLayoutParams(pictureLayoutParams);
                    this.bannerPager.requestLayout();
                }
            }
        }
    }

    /**
     * Stops timed messages, empties and refreshes the adapter, hides both sections and drops the
     * data, config and listener; dot views are left for the next updateDots to remove.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5293, new Class[0], Void.TYPE);
            return;
        }
        stop();
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
        }
        if (this.titleLayout != null) {
            this.titleLayout.setVisibility(8);
        }
        if (this.scrollLayout != null) {
            this.scrollLayout.setVisibility(8);
        }
        this.currentPosition = 0;
        this.titleIndex = 0;
        this.dataList = null;
        this.config = null;
        this.listener = null;
    }

    /**
     * Example: with 3 items and currentPosition 0, three 3 dp dots with an 8 dp right margin are
     * added and the first is selected; with 0 or 1 item the dots are only removed.
     */
    private void updateDots(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, 5294, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, 5294, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.dotLayout.removeAllViews();
        if (i > 1) {
            this.dotLayout.setVisibility(View.VISIBLE);
            // One LayoutParams object is shared by all dots, since they all have the same size.
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams((int) UIUtils.dip2Px(this.context, 3.0f), (int) UIUtils.dip2Px(this.context, 3.0f));
            layoutParams.rightMargin = (int) UIUtils.dip2Px(this.context, 8.0f);
            for (int dotIndex = 0; dotIndex < i; dotIndex++) {
                View view = new View(this.context);
                view.setBackgroundResource(R.drawable.bg_diversion_banner_point);
                view.setLayoutParams(layoutParams);
                view.setSelected(false);
                if (dotIndex == this.currentPosition) {
                    view.setSelected(true);
                }
                this.dotLayout.addView(view);
            }
        }
    }

    /**
     * 1000 advances the banner, 2000 highlights the title background, 3000 rotates the title text.
     */
    @Override
    public void handleMsg(Message message) {
        // i is the wrap-around target: when the next index would run past the end, 0 is used.
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 5295, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 5295, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            case 1000:
                this.tickCount++;
                // Example with 3 pages while on page 2: the next index 3 is not below 3, so the
                // banner scrolls back to page 0. No new 1000 is posted here; onPageSelected posts
                // it once the page changes.
                if (this.tickCount < 10000 && this.autoScrolling && this.dataList != null && this.dataList.size() > 0 && this.adapter.getCount() > 0) {
                    this.currentPosition = this.bannerPager.getCurrentItem();
                    int nextPosition = this.currentPosition + 1;
                    if (nextPosition < this.adapter.getCount()) {
                        i = nextPosition;
                    }
                    this.bannerPager.setCurrentItem(i, true);
                    return;
                }
                return;
            case 2000:
                this.tickCount++;
                if (this.tickCount < 10000 && this.autoScrolling && this.dataList != null && this.dataList.size() > 0) {
                    // The colour swaps once; message 2000 is not posted again.
                    this.titleLayout.setBackgroundColor(getResources().getColor(R.color.bg_video_diversion_change_color));
                    return;
                }
                return;
            case 3000:
                this.tickCount++;
                if (this.tickCount < 10000 && this.autoScrolling && this.dataList != null && this.dataList.size() > 0) {
                    // Example with 3 items and titleIndex 2: index 3 is out of range, so the title
                    // returns to item 0.
                    int nextIndex = this.titleIndex + 1;
                    if (nextIndex < this.dataList.size()) {
                        i = nextIndex;
                    }
                    this.contentView.setText(TextUtils.isEmpty(this.dataList.get(i).mTitle) ? this.dataList.get(i).mContent : this.dataList.get(i).mTitle);
                    if (this.listener != null) {
                        this.listener.onItemDisplay(this.dataList.get(i), this.config);
                    }
                    this.titleIndex = i;
                    // Each 3000 posts the next one, so rotation repeats every 3 seconds until stop
                    // or the tick limit.
                    scheduleTitleChange();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Each scheduler removes a pending message of its kind before posting, so at most one of each
     * kind is queued; the colour change waits 1 second.
     */
    private void scheduleColorChange() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5296, new Class[0], Void.TYPE);
            return;
        }
        this.handler.removeMessages(2000);
        this.handler.sendEmptyMessageDelayed(2000, 1000);
    }

    /**
     * Title rotation waits 3 seconds between items.
     */
    private void scheduleTitleChange() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5297, new Class[0], Void.TYPE);
            return;
        }
        this.handler.removeMessages(3000);
        this.handler.sendEmptyMessageDelayed(3000, 3000);
    }

    /**
     * Each banner step waits 3 seconds after the last page selection.
     */
    private void scheduleBannerScroll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5298, new Class[0], Void.TYPE);
            return;
        }
        this.handler.removeMessages(1000);
        this.handler.sendEmptyMessageDelayed(1000, 3000);
    }

    private void cancelBannerScroll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5299, new Class[0], Void.TYPE);
        } else {
            this.handler.removeMessages(1000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Selects the new dot and clears the old one; the child count check skips dot work when none
     * were built, as with a single item.
     */
    @Override
    public void onPageSelected(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, 5300, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, 5300, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (i + 1 <= this.dotLayout.getChildCount()) {
            View selectedDot = this.dotLayout.getChildAt(i);
            if (selectedDot != null) {
                selectedDot.setSelected(true);
            }
            View previousDot = this.dotLayout.getChildAt(this.currentPosition);
            if (previousDot != null && i != this.currentPosition) {
                previousDot.setSelected(false);
            }
        }
        // Any page change, by timer or by hand, restarts the 3-second wait before the next
        // automatic step; the message is posted even while auto scrolling is off, and handleMsg
        // then ignores it.
        cancelBannerScroll();
        scheduleBannerScroll();
        // Stored after the dot swap, because the swap needs the previous page index.
        this.currentPosition = i;
        // The bounds check skips the callback when the pager reports a page beyond the list.
        if (this.listener != null && this.dataList != null && this.dataList.size() > this.currentPosition) {
            this.listener.onItemDisplay(this.dataList.get(this.currentPosition), this.config);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Resets the tick count and enables auto scrolling, then schedules the first message for the
     * configured style; with no config, style or data, or with an unknown style, only those two
     * fields change.
     */
    public void start() {
        // 65535 stays when no style matches and falls to the default case.
        char styleIndex = 65535;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5301, new Class[0], Void.TYPE);
            return;
        }
        this.tickCount = 0;
        this.autoScrolling = true;
        if (this.config != null && this.config.mStyle != null && this.dataList != null && this.dataList.size() > 0) {
            switch (this.config.mStyle) {
                case "only_title":
                    styleIndex = 0;
                    break;
                case "change_colour":
                    styleIndex = 1;
                    break;
                case "with_icon":
                    styleIndex = 2;
                    break;
                case "with_picture":
                    styleIndex = 3;
                    break;
            }
            switch (styleIndex) {
                case 0:
                    scheduleTitleChange();
                    return;
                case 1:
                    scheduleColorChange();
                    return;
                case 2:
                case 3:
                    scheduleBannerScroll();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The three removals cover every message kind this layout posts.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5302, new Class[0], Void.TYPE);
            return;
        }
        this.autoScrolling = false;
        if (this.handler != null) {
            this.handler.removeMessages(3000);
            this.handler.removeMessages(2000);
            this.handler.removeMessages(1000);
        }
    }
}
