/*
 * Describes one feed part that shows an activity cover, using view type 29 and EssayShowHolder as
 * its holder class. createViewHolder inflates the activity layout and builds the holder from the
 * values given to the constructor. bindViewHolder passes this part's feed item to that holder and
 * succeeds only when the holder is an EssayShowHolder.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.part.FeedPart;

public class EssayShowPart extends FeedPart {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected int dividerHeight;
    protected ColorFilter colorFilter;
    protected Context context;
    protected FeedAdapter adapter;
    protected String schemaUrl;
    private int position;

    EssayShowPart(FeedItem item, FeedAdapter adapter, Context context, int dividerHeight, ColorFilter colorFilter, String schemaUrl, int position) {
        super(item);
        this.adapter = adapter;
        this.context = context;
        this.dividerHeight = dividerHeight;
        this.colorFilter = colorFilter;
        this.schemaUrl = schemaUrl;
        this.position = position;
    }

    @Override
    public int getViewType() {
        // This view type keeps the part's rows apart from the other parts shown here: text (1),
        // video (3) and refresh indicator (14).
        return 29;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return EssayShowHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1666, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1666, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else {
            final View view = inflater.inflate(R.layout.item_part_essay_show_activity, parent, false);
            // The holder gets this part's stored context, not the context argument. dividerHeight
            // fills the holder's totalWidth parameter, so getCoverWidth halves this value minus
            // the holder's own divider.
            EssayShowHolder holder = new EssayShowHolder(this.context, view, adapter, dividerHeight, colorFilter, schemaUrl, position);
            return new Pair<>(view, holder);
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1667, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1667, new Class[]{Object.class}, Boolean.TYPE);
        } else if (holder instanceof EssayShowHolder) {
            ((EssayShowHolder) holder).bindData(item);
            return true;
        } else {
            // Returning false tells the caller that this holder was not bound by this part.
            return false;
        }
    }

}
