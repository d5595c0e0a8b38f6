/*
 * Feed part for the operation bar row. It reports view type 8 and OperationEntryHolder as its
 * holder class. createViewAndHolder inflates the row layout and wraps it in a new
 * OperationEntryHolder. bindItem later hands that holder this part's essay. Every method except
 * the constructor first checks the PatchProxy redirect hook.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.OperationEntryHolder;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.part.BaseFeedPart;

public final class OperationBarItemModel extends BaseFeedPart {
    public static ChangeQuickRedirect patchRedirect;

    OperationBarItemModel(final FeedItem mData) {
        super(mData);
    }

    @Override
    public int getViewType() {
        // The recycler uses this constant to match this part to views built by
        // createViewAndHolder, so it must stay distinct from other parts' view types.
        return 8;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return OperationEntryHolder.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewAndHolder(final Context context, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, layoutInflater, viewGroup}, this, patchRedirect, false, 1629, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)){
            return (Pair<View, ? extends RecyclerView.ViewHolder>) PatchProxy.accessDispatch(new Object[]{context, layoutInflater, viewGroup}, this, patchRedirect, false, 1629, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else {
            // Returns null rather than a pair when either argument is missing; callers must handle
            // that.
            if (context == null || layoutInflater == null) {
                return null;
            }
            // attachToRoot is false, so the parent supplies layout params only and the view stays
            // detached.
            final View view = layoutInflater.inflate(R.layout.item_part_essay_operation_bar, viewGroup, false);
            return Pair.create(view, new OperationEntryHolder(context, view));
        }
    }

    @Override
    public boolean bindItem(final Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, 1630, new Class[]{Object.class}, Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, 1630, new Class[]{Object.class}, Boolean.TYPE);
        } else {
            // Any object that is not an OperationEntryHolder, null included, is rejected with
            // false and not bound.
            if (o instanceof OperationEntryHolder) {
                ((OperationEntryHolder) o).bind(this.data.essay);
                return true;
            }
            return false;
        }
    }
}
