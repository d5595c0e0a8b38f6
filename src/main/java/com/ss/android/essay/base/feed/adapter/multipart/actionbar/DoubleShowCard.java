/*
 * A feed card that turns one feed item into a list row drawn with the double show layout. The
 * constructor stores the item together with the adapter, context, column count, color filter,
 * source tag, avatar flag and layout type. createViewHolder inflates the layout and hands all of
 * those settings to a new EssayVideoViewHolder. bindViewHolder later pushes the card's feed item
 * into that holder.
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
import com.ss.android.essay.base.feed.adapter.multipart.EssayVideoViewHolder;
import com.ss.android.essay.baseview.feed.card.FeedCard;

public class DoubleShowCard extends FeedCard {
    /**
     * Static hook read by PatchProxy.isSupport at the start of each method; when a call is
     * redirected, the result comes from accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected FeedAdapter feedAdapter;
    protected Context context;
    protected int columnCount;
    protected ColorFilter colorFilter;
    protected String sourceTag;
    protected boolean showAvatar;
    /**
     * Used only by createViewHolder, which passes it straight to the EssayVideoViewHolder
     * constructor.
     */
    private int layoutType;

    DoubleShowCard(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item, FeedAdapter feedAdapter, Context context, int columnCount, ColorFilter colorFilter, String sourceTag, boolean showAvatar, int layoutType) {
        super(item);

        this.feedAdapter = feedAdapter;
        this.context = context;
        this.columnCount = columnCount;
        this.colorFilter = colorFilter;
        this.sourceTag = sourceTag;
        this.showAvatar = showAvatar;
        this.layoutType = layoutType;
    }

    @Override
    public int getItemViewType() {
        // A fixed view type for this card, distinct from the 13 returned by EssenceCard and
        // EssenceMultiImageCard.
        return 26;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return EssayVideoViewHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        // PatchProxy redirect check: if a replacement is registered for this method, its Pair is
        // returned instead of inflating here.
        if (PatchProxy.isSupport(new Object[]{context, layoutInflater, parent}, this, changeQuickRedirect, false, 1542, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, layoutInflater, parent}, this, changeQuickRedirect, false, 1542, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        }
        // Inflating with the parent but attachToRoot false lets the parent's layout params apply
        // while leaving the RecyclerView to attach the view itself.
        View view = layoutInflater.inflate(R.layout.item_part_essay_show_double, parent, false);
        // Uses the context captured at construction rather than the context argument of this
        // method.
        EssayVideoViewHolder holder = new EssayVideoViewHolder(this.context, view, feedAdapter, columnCount, colorFilter, sourceTag,showAvatar,layoutType);

        return new Pair<View, EssayVideoViewHolder>(view, holder);
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1543, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1543, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Any other holder type returns false, so the caller can tell that nothing was bound.
        if (holder instanceof EssayVideoViewHolder) {
            ((EssayVideoViewHolder) holder).bindFeed(feedItem);
            return true;
        }

        return false;
    }
}
