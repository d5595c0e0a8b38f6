/*
 * Shows share targets as swipeable pages, each page a GridView driven by one PageItem's adapter
 * and click listener. instantiateItem takes a page view that destroyItem queued earlier, or none,
 * and bindPageView either inflates a fresh view or reuses the queued one, then rebinds it to the
 * page at that position. Every method first asks PatchProxy.isSupport, and when that is true the
 * result comes from accessDispatch and the local body is skipped.
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 与ViewPager配合使用的适配器类，每次装载一个page
 *
 */
public class MorePagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect redirect;

    /**
     * Data for one page. bindPageView calls notifyDataSetChanged on adapter without a check, so
     * every page needs a non-null adapter.
     */
    public static class PageItem {
        public ShareItemAdapter adapter;
        public AdapterView.OnItemClickListener itemClickListener;
    }

    private LayoutInflater inflater;

    private int columns;

    /**
     * Page views taken out of the container by destroyItem. instantiateItem takes them back in the
     * order they were added.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();

    /**
     * A copy of the caller's list, so later changes to that list do not change the page count. A
     * null or empty list gives zero pages.
     */
    private List<PageItem> pages = new ArrayList<>();

    public MorePagerAdapter(Context context, List<PageItem> pages, int columns) {
        inflater = LayoutInflater.from(context);
        this.columns = columns;
        if (pages != null && !pages.isEmpty()) {
            this.pages.addAll(pages);
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4029, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4029, new Class[0], Integer.TYPE)).intValue();
        }
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key, so a plain identity check
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, redirect, false, 4030, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, redirect, false, 4030, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, redirect, false, 4031, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, redirect, false, 4031, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        View view;
        // A null view tells bindPageView to inflate a new page instead of reusing one.
        if (!recycledViews.isEmpty()) {
            view = recycledViews.removeFirst();
        } else {
            view = null;
        }

        view = bindPageView(view, position, container);
        container.addView(view);
        return view;
    }

    private View bindPageView(View recycledView, int position, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{recycledView, Integer.valueOf(position), container}, this, redirect, false, 4032, new Class[]{View.class, Integer.TYPE, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{recycledView, Integer.valueOf(position), container}, this, redirect, false, 4032, new Class[]{View.class, Integer.TYPE, ViewGroup.class}, View.class);
        }
        GridHolder gridHolder;
        // A new view is inflated with no parent because instantiateItem adds it to the container.
        // The GridHolder in its tag saves a findViewById on reuse, which works only because every
        // queued view was built here.
        if (recycledView == null) {
            recycledView = inflater.inflate(R.layout.detail_more_pager_adapter, null, false);
            gridHolder = new GridHolder();
            gridHolder.gridView = (GridView)recycledView.findViewById(R.id.grid_view);
            recycledView.setTag(gridHolder);
        } else {
            gridHolder = (GridHolder) recycledView.getTag();
        }
        PageItem item = pages.get(position);
        int pageColumns = columns;
        if (item.adapter != null) {
            int count = item.adapter.getCount();
            // A page with fewer items than columns gets one column per item. For example, 4
            // columns with a 2-item adapter gives 2 on that page only.
            if (pageColumns > count)
                pageColumns = count;
        }
        // Columns, adapter and listener are set on every bind because a reused view still holds
        // the previous page's values.
        gridHolder.gridView.setNumColumns(pageColumns);
        gridHolder.gridView.setAdapter(item.adapter);
        gridHolder.gridView.setOnItemClickListener(item.itemClickListener);
        // Forces the grid to redraw from the adapter's current data, even when the view and
        // adapter were already bound.
        item.adapter.notifyDataSetChanged();
        return recycledView;
    }

    private static class GridHolder {
        public GridView gridView;
    }

}
