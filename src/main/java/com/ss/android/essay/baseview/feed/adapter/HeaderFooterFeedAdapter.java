/*
 * Lets a RecyclerView adapter show extra rows before and after the list content that subclasses
 * supply. Header rows are registered either as plain Views, which get a type number handed out
 * from a descending counter, or as ViewTypeDelegate objects that name their own type; both are
 * kept in the ordered headers list and indexed by type in two SparseArrays. getItemCount,
 * getItemViewType and onBindViewHolder all read positions in the same layout: headers first, then
 * content, then footers. onCreateViewHolder maps a type back to a delegate or a stored View, or
 * otherwise calls the subclass. Detaching from the RecyclerView wipes all registrations and resets
 * both type counters.
 */
package com.ss.android.essay.baseview.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 支持添加头、尾部item 的adapter 基类.
 */
public abstract class HeaderFooterFeedAdapter extends RecyclerView.Adapter{

    /**
     * Shared by all instances. When it is set and PatchProxy.isSupport accepts the method's index
     * number, each method's first block hands the call to PatchProxy.accessDispatch and returns
     * that result instead of running the body below it.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static int TYPE_HEADER_ITEM = -999; //插入view 类型header时传入的type

    /**
     * isHeaderViewType accepts (-1500, -1000]: -1000 and -1499 pass, -1500 does not. A delegate
     * passed to insertPair must report a type in this range or an IllegalArgumentException is
     * thrown.
     */
    public static int TYPE_HEADER_BASE = -1000; //header view type 上限，合法范围为(TYPE_DEFAULT_HEADER_BASE, TYPE_HEADER_BASE]

    /**
     * allocateViewType throws once the counter reaches this value, so automatically assigned
     * header types run from -1500 down to -1999, which is 500 values.
     */
    public static int TYPE_DEFAULT_HEADER_LIMIT = -2000; //view 自动分配type时，range 下限

    public static int TYPE_DEFAULT_HEADER_BASE = -1500; //view 自动分配type时，初始值

    /**
     * The footer counter also counts down from here, and allocateViewType does not check it
     * against any limit.
     */
    public static int TYPE_FOOTER_LIMIT = -2500; //footer view 自动分配type时的初始值

    /**
     * 用于分配type给header view
     */
    protected int nextDefaultHeaderType = TYPE_DEFAULT_HEADER_BASE;//用于分配type给header view

    /**
     * 用于分配type给footer view
     */
    protected int nextFooterType = TYPE_FOOTER_LIMIT;//用于分配type给footer view

    protected Context context;

    /**
     * List order is adapter order: the pair at index i is shown at adapter position i. A null
     * second element marks a header that is a plain View.
     */
    protected List<Pair<View, ViewTypeDelegate>> headers = new ArrayList<>();//header view 容器

    protected List<Pair<View, ViewTypeDelegate>> footers = new ArrayList<>();//footer view 容器

    /**
     * Keyed by the type allocated in insertPair. onCreateViewHolder reads it only when no delegate
     * is registered under the same type.
     */
    protected SparseArray<View> headerViews = new SparseArray<View>();//通过type拿header view

    /**
     * Keyed by each delegate's getViewType(). Only the first delegate registered for a type is
     * stored, and onCreateViewHolder checks it before headerViews.
     */
    protected SparseArray<ViewTypeDelegate> headerDelegates = new SparseArray<>();

    /**
     * The context is used to build placeholder views and is passed to delegates' createViewHolder.
     */
    public HeaderFooterFeedAdapter(Context context) {
        this.context = context;
    }


    /**
     * 子类可重写生成header ViewHolder
     * 默认处理header item为基本view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 5205, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 5205, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        RecyclerView.ViewHolder viewHolder = null;
        // Because -2000 is below -1000, this test is the same as viewType <= -1000. Every header,
        // auto-assigned and footer type takes this branch, so getContentViewType must return
        // values above -1000 or content rows would be treated as headers.
        if (viewType <= TYPE_DEFAULT_HEADER_LIMIT || viewType <= TYPE_HEADER_BASE) {
            //check is header or footer item
            ViewTypeDelegate delegate;
            View view;
            // Delegates are looked up first, so a delegate registered under a type wins over a
            // View stored under that same type.
            delegate = headerDelegates.get(viewType);
            if(delegate != null){
                //try create by type delegate
                viewHolder = delegate.createViewHolder(context, parent, viewType);
                // A delegate may return null. Substituting a zero-size placeholder means
                // RecyclerView still gets a non-null holder.
                if (viewHolder == null) {
                    viewHolder = createPlaceholderHolder();
                }
            }else{
                // A type found in neither map also gets the zero-size placeholder.
                view = headerViews.get(viewType);
                if(view != null){
                    // The stored View itself becomes the holder's itemView; it is not inflated
                    // again.
                    viewHolder = wrapViewHolder(view);
                }else {
                    viewHolder = createPlaceholderHolder();
                }
            }

        } else {
            // Types above -1000 belong to the subclass's own content rows.
            viewHolder = createContentViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    /***
     * 内容holder生成,业务子类实现
     *
     * @param parent
     * @param viewType
     * @return 内容holder
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 子类需重写 {@link #getContentCount()}
     * 综合位置处理holder 内容，区分header， footer 和 content
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 5206, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 5206, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (holder == null || position < 0) {
            return;
        }
        // Example layout: 2 headers, 5 content items and 1 footer. Positions 0–1 are headers, 2–6
        // are content (real positions 0–4), and 7 is the footer.
        final int headerCount = headers.size();
        if (position < headerCount) {
            //render header
            ViewTypeDelegate delegate = headers.get(position).second;
            if (delegate != null) {
                delegate.bindViewHolder(holder);
            }

            // A header with no layout params gets staggered-grid params that match the parent's
            // width and wrap their content height. The next check can then apply to it as well.
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT));

            }
            // Full span makes the header stretch across every column of a
            // StaggeredGridLayoutManager. Params of any other type are left as they are.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
            return;
        }
        // getContentCount is called again on every bind. It must return the same value
        // getItemCount used, or positions will be split wrongly.
        final int contentCount = getContentCount();
        if (position < headerCount + contentCount) {
            //render content
            bindContentViewHolder(holder, position - headerCount);
        } else if (position < footers.size() + contentCount + headerCount) {
            //render footer
            ViewTypeDelegate delegate = footers.get(position - headerCount - contentCount).second;
            if (delegate != null) {
                delegate.bindViewHolder(holder);
            }
            return;
        }

    }

    /**
     * 子类复写
     * 内容数据填充
     *
     * @param viewHolder
     * @param realPosition 去掉头部后的位置
     */
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int realPosition);

    /**
     * 子类复写
     * 返回内容长度不包含首尾视图
     *
     * @return 内容长度
     */
    public abstract int getContentCount();

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5207, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5207, new Class[0], Integer.TYPE);
        }

        // Total row count is headers + content + footers, matching the position ranges used in
        // getItemViewType and onBindViewHolder.
        return headers.size() + getContentCount() + footers.size();
    }

    /**
     * 获取接口内容type数值
     *
     * @param realPosition 去掉头部后的位置
     * @return 内容type
     */
    public abstract int getContentViewType(int realPosition);

    /**
     * 区分header/footer/content item
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 5208, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 5208, new Class[]{Integer.TYPE}, Integer.TYPE);
        }

        final int headerCount = headers.size();
        final int footerCount = footers.size();
        final int contentCount = getContentCount();
        // Negative positions get -1. That value is above -1000, so onCreateViewHolder would send
        // it to createContentViewHolder.
        if (position < 0) {
            return -1;
        }
        if (position < headerCount) {
            //header
            Pair<View, ViewTypeDelegate> delegateHeaderPair = getPairAt(headers, position);
            if (delegateHeaderPair != null) {
                if (delegateHeaderPair.second != null) {
                    // A delegate header reports its own type, which insertPair has already checked
                    // against the header range.
                    return delegateHeaderPair.second.getViewType();
                } else {
                    if (delegateHeaderPair.first != null) {
                        // A plain-View header reports the type stored in its tag. For example, the
                        // first View added after construction or detach gets -1500.
                        return getStoredViewType(delegateHeaderPair.first);
                    }

                }
            }
        }
        // Content types come from the subclass, with the header count removed from the position
        // first.
        if (position < headerCount + contentCount) {
            //content
            return getContentViewType(position - headerCount);
        } else if (position < footerCount + headerCount + contentCount) {
            //footer
            Pair<View, ViewTypeDelegate> delegateFooterPair = getPairAt(footers, position - headerCount - contentCount);
            if (delegateFooterPair != null) {
                if (delegateFooterPair.second != null) {
                    return delegateFooterPair.second.getViewType();
                } else {
                    if (delegateFooterPair.first != null) {
                        return getStoredViewType(delegateFooterPair.first);
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Returns null for a null list or an out-of-range index instead of throwing.
     */
    public Pair<View, ViewTypeDelegate> getPairAt(List<Pair<View, ViewTypeDelegate>> list, int position) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(position)}, this, patchRedirect, false, 5209, new Class[]{List.class, Integer.TYPE}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{list, new Integer(position)}, this, patchRedirect, false, 5209, new Class[]{List.class, Integer.TYPE}, Pair.class);
        }

        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /***
     * 子类可调用此接口添加header item
     *
     * @param view 抽象成view
     */
    public void addHeader(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 5210, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 5210, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // No insert notification is sent, so an attached RecyclerView only shows the new header
        // after a later notify call.
        appendHeader(view, false);
    }

    /**
     * 添加头部数据
     *
     * @param view     视图内容
     * @param isRender 是否调用 notifyItemInserted
     */
    public void appendHeader(View view, boolean isRender) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isRender ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5211, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isRender ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5211, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // headers.size() is the one index past the end that insertPair accepts, so this appends.
        insertHeader(view, headers.size(), isRender);
    }

    /**
     * 插入头部数据
     *
     * @param view         视图内容
     * @param headPosition 插入位置,超出边界将不处理
     * @param isRender     是否调用 notifyItemInserted
     */
    public void insertHeader(final View view, final int headPosition, boolean isRender) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(headPosition), new Byte(isRender ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5213, new Class[]{View.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(headPosition), new Byte(isRender ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5213, new Class[]{View.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (view != null) {
            insertPair(view, null, TYPE_HEADER_ITEM, headPosition, isRender);
        }
    }

    /**
     * 在指定位置插入头部，有delegate时按delegate的type登记，否则为view分配type
     *
     * @param view
     * @param viewTypeDelegate
     * @param viewType
     * @param insert
     * @param isRender 是否调用 notifyItemInserted
     */
    private void insertPair(View view, ViewTypeDelegate viewTypeDelegate, int viewType, int insert, boolean isRender) {
        if (PatchProxy.isSupport(new Object[]{view, viewTypeDelegate, new Integer(viewType), new Integer(insert), new Byte(isRender ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5214, new Class[]{View.class, ViewTypeDelegate.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, viewTypeDelegate, new Integer(viewType), new Integer(insert), new Byte(isRender ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5214, new Class[]{View.class, ViewTypeDelegate.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Valid insert indexes are 0 through headers.size() inclusive. With 3 headers, index 4 or
        // -1 is silently ignored, and nothing is registered or notified.
        if (view != null && !(insert < 0 || insert > headers.size())) {
            int storedViewType = 0;
            if (viewTypeDelegate != null) {
                storedViewType = viewTypeDelegate.getViewType();
                // This check runs before any state changes, so a bad delegate type leaves the
                // adapter as it was.
                if (!isHeaderViewType(storedViewType)) {
                    throw new IllegalArgumentException("viewType must be in (TYPE_DEFAULT_HEADER_BASE, TYPE_HEADER_BASE] ");
                }
                // If another delegate already holds this type, the earlier one stays registered,
                // but this pair is still added to headers.
                if (headerDelegates.get(storedViewType) == null) {
                    headerDelegates.put(viewTypeDelegate.getViewType(), viewTypeDelegate);
                }
            } else {//view
                // Each call takes a fresh type, so adding the same View twice registers it under
                // two types (for example -1500, then -1501). The tag keeps only the newer one.
                storedViewType = allocateViewType(view, true);
                headerViews.put(storedViewType, view);
                //set view tag
                view.setTag(0x04000000, storedViewType);
            }

            // Headers sit at the front of the adapter, so the list index is also the adapter
            // position passed to notifyItemInserted.
            headers.add(insert, new Pair<View, ViewTypeDelegate>(view, viewTypeDelegate));
            if (isRender) {
                notifyItemInserted(insert);
            }

        }
    }

    /**
     * 头的数量
     * @return 头部数量
     */
    public int getHeaderCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5215, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5215, new Class[0], Integer.TYPE);
        }

        return headers.size();
    }

    /**
     * 删除头部视图
     *
     * @param view
     */
    public void removeHeader(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 5222, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 5222, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Only the first pair holding this exact View instance is removed. The headerViews entry
        // for its tagged type is dropped even when no pair matched, and a removal is only notified
        // when a pair was found.
        if (view != null) {
            int i = removeFromList(view, headers); //从集合删除
            int type = getStoredViewType(view);
            headerViews.remove(type);
            if (i != -1) {
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * 从集合中删除头部或尾部视图
     *
     * @param view
     * @param viewPairs
     * @return 被删除的位置，未找到时返回-1
     */
    public final int removeFromList(View view, List<Pair<View, ViewTypeDelegate>> viewPairs) {
        if (PatchProxy.isSupport(new Object[]{view, viewPairs}, this, patchRedirect, false, 5224, new Class[]{View.class, List.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{view, viewPairs}, this, patchRedirect, false, 5224, new Class[]{View.class, List.class}, Integer.TYPE);
        }

        if (viewPairs != null) {
            final ListIterator<Pair<View, ViewTypeDelegate>> iterator = viewPairs.listIterator();
            while (iterator.hasNext()) {
                Pair<View, ViewTypeDelegate> next = iterator.next();
                if (next == null) {
                    continue;
                }

                // Compares by reference, not with equals.
                if (next.first == view) {
                    // After next(), nextIndex() points one past the matched element, so
                    // subtracting 1 gives that element's index. A match at index 2 gives 3 − 1 =
                    // 2. The index is read before remove() shifts the list.
                    final int nextIndex = iterator.nextIndex();
                    iterator.remove();
                    return nextIndex - 1;
                }
            }
        }
        return -1;
    }

    /**
     * 生成一个不占空间的占位holder
     *
     * @return 占位holder
     */
    public RecyclerView.ViewHolder createPlaceholderHolder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5225, new Class[0], RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5225, new Class[0], RecyclerView.ViewHolder.class);
        }

        View itemView = new View(context);
        // The 0×0 layout params keep the placeholder from taking up any space in the list.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        itemView.setLayoutParams(layoutParams);
        return new BaseHolder(itemView);
    }

    /**
     * 封装view
     *
     * @param view
     * @return 封装后的holder
     */
    public RecyclerView.ViewHolder wrapViewHolder(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 5226, new Class[]{View.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 5226, new Class[]{View.class}, RecyclerView.ViewHolder.class);
        }
        return new BaseHolder(view);
    }

    private int allocateViewType(View view, boolean createAsNew) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(createAsNew ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5227, new Class[]{View.class, Boolean.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{view, new Byte(createAsNew ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5227, new Class[]{View.class, Boolean.TYPE}, Integer.TYPE);
        }
        int viewType = 0;
        // true draws from the header counter and false from the footer counter. In this class,
        // insertPair is the only caller, and it passes true.
        if (createAsNew) {
            // The check runs before the decrement. Types -1500 through -1999 are handed out; once
            // the counter reaches -2000, the next call throws.
            if (nextDefaultHeaderType <= TYPE_DEFAULT_HEADER_LIMIT) {
                throw new IllegalStateException("default header view type is full!");
            }
            viewType = nextDefaultHeaderType--;
        } else {
            viewType = nextFooterType--;
        }
        return viewType;
    }

    /**
     * 获取view type
     *
     * @param view
     * @return 存在view tag中的type，没有时返回0
     */
    private int getStoredViewType(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 5228, new Class[]{View.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 5228, new Class[]{View.class}, Integer.TYPE);
        }

        // Returns 0 when the View is null or its tag is missing or not an Integer.
        int viewType = 0;
        if (view != null) {
            Object tag = view.getTag(0x04000000);
            if (tag instanceof Integer) {
                viewType = (Integer) tag;
            }
        }
        return viewType;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, patchRedirect, false, 5229, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, patchRedirect, false, 5229, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }

        super.onDetachedFromRecyclerView(recyclerView);
        // Everything registered is dropped, so headers must be added again after the adapter is
        // reattached.
        headers.clear();
        footers.clear();
        headerDelegates.clear();
        headerViews.clear();

        // Counters go back to their starting values, so allocated types start again at -1500.
        nextDefaultHeaderType = TYPE_DEFAULT_HEADER_BASE;
        nextFooterType = TYPE_FOOTER_LIMIT;
    }

    public final boolean isHeaderViewType(int viewType) {
        return viewType > TYPE_DEFAULT_HEADER_BASE && viewType <= TYPE_HEADER_BASE;
    }

    /**
     * Supplies its own header type and holders. getViewType must stay in (-1500, -1000] and keep
     * returning the same value. createViewHolder may return null. The boolean from bindViewHolder
     * is not read by this adapter.
     */
    interface ViewTypeDelegate {
        int getViewType();
        boolean bindViewHolder(RecyclerView.ViewHolder holder);
        RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);
    }
}
