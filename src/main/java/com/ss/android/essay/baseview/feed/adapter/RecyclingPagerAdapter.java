package com.ss.android.essay.baseview.feed.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.SpipeItem;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Simple wrapper around {@link PagerAdapter} that does recycling of views.  This class
 * allows you to limit memory usage by reusing views already generated during {@link PagerAdapter}
 * navigation.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * When PatchProxy.isSupport reports a patch for a method's number, the method returns what
     * accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Weak so the adapter does not keep a removed page alive; once it is collected, the next
     * setPrimaryItem treats any object as a new page.
     */
    private WeakReference<?> primaryItem;

    public interface FeedItemHolder {
        SpipeItem getFeedItem();
        void setActive(boolean active);
        float getVisibleRatio();
    }

    private LinkedList<View> currentViews;
    /**
     * Used only with several view types: one pool per type, indexed by getViewType.
     */
    private LinkedList<View>[] viewPools;
    /**
     * Views currently added to the container; views waiting in a pool are not included.
     */
    private HashSet<View> allViews;

    @SuppressWarnings("unchecked")
    public RecyclingPagerAdapter() {
        // Called from the constructor, so a subclass override runs before the subclass's fields
        // are set and must not depend on them. The value is fixed for the adapter's lifetime.
        int viewTypeCount = getViewTypeCount();
        if (1 == viewTypeCount) {
            currentViews = new LinkedList<View>();
        } else {
            viewPools = new LinkedList[viewTypeCount];
            for (int i = 0; i < viewTypeCount; i++) {
                viewPools[i] = new LinkedList<View>();
            }
        }
        allViews = new HashSet<View>();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeRedirect, false, 5201, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeRedirect, false, 5201, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.setPrimaryItem(container, position, object);

        if (object == null) {
            // A null object clears the reference without calling setActive(false) on the previous
            // page.
            primaryItem = null;
        } else {
            Object item = primaryItem != null ? primaryItem.get() : null;
            // setActive is called only when the primary page changes, and the old page is
            // deactivated before the new one is activated.
            if (item != object) {
                primaryItem = new WeakReference<>(object);

                if (item instanceof View) {
                    Object tag = ((View) item).getTag();
                    if (tag instanceof FeedItemHolder) {
                        ((FeedItemHolder) tag).setActive(false);
                    }
                }

                if (object instanceof View) {
                    Object tag = ((View) object).getTag();
                    if (tag instanceof FeedItemHolder) {
                        ((FeedItemHolder) tag).setActive(true);
                    }
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeRedirect, false, 5202, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeRedirect, false, 5202, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        if (1 < getViewTypeCount()) {
            // With several types, currentViews is pointed at the pool for this position's type
            // before a view is taken from it.
            currentViews = viewPools[getViewType(position)];
        }

        View v = null;
        if (currentViews.size() > 0) {
            v = currentViews.removeFirst();
        }
        // convertView is null when the pool is empty, so createView must be able to build a view
        // from scratch.
        v = createView(position, v, container);
        container.addView(v);

        allViews.add(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeRedirect, false, 5203, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeRedirect, false, 5203, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        if (object != null) {
            // Assumes object is the View returned by instantiateItem.
            View v = (View) object;
            container.removeView(v);

            if (1 < getViewTypeCount()) {
                currentViews = viewPools[getViewType(position)];
            }

            // Added at the front and taken from the front, so the most recently removed view is
            // reused first.
            currentViews.addFirst(v);

            allViews.remove(v);

            // Called after the view is pooled and dropped from allViews, as bindView's contract
            // states.
            bindView(v, position);
        }
    }

    /**
     * Create a {@link View} for the specified position in the adapter
     *
     * @param position    The position to create a view for
     * @param convertView The old view to reuse, if possible
     * @param container   The container that this view will be added to
     * @return A {@link View} corresponding to the data at the specified position
     */
    public abstract View createView(int position, View convertView, ViewGroup container);

    /**
     * Called after a view has been removed from the container and put back into its pool
     *
     * @param convertView The view that was removed
     * @param position    The position of the view in the adapter
     */
    public abstract void bindView(View convertView, int position);

    /**
     * @return The number of different item view types
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Return an integer here representing the type of View. Note: Integers must be in the
     * range 0 to getViewTypeCount() - 1
     *
     * @param position The position to fetch view type for
     * @return The integer view type for the given position
     * @see #getViewTypeCount()
     */
    public int getViewType(int position) {
        return 0;
    }

    public Iterable<View> getViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5204, new Class[0], Iterable.class)) {
            return (Iterable) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5204, new Class[0], Iterable.class);
        }
        // Iterates the live set: adding or destroying pages during iteration makes the HashSet
        // iterator throw ConcurrentModificationException.
        return new ViewIterator(allViews.iterator());
    }

    static class ViewIterator implements Iterator, Iterable<View> {
        public static ChangeQuickRedirect changeRedirect;
        final Iterator<View> delegate;

        public ViewIterator(Iterator<View> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean hasNext() {
            return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5198, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5198, new Class[0], Boolean.TYPE)).booleanValue() : delegate.hasNext();
        }

        @Override
        public Object next() {
            return nextView();
        }

        public View nextView() {
            return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5199, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5199, new Class[0], View.class) : delegate.next();
        }

        @Override
        public void remove() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5200, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5200, new Class[0], Void.TYPE);
                return;
            }
            throw new UnsupportedOperationException("this is a readonly iterator");
        }

        @Override
        public Iterator<View> iterator() {
            // Returns itself, so each object from getViews can be traversed only once; call
            // getViews again to iterate again.
            return this;
        }
    }
}
