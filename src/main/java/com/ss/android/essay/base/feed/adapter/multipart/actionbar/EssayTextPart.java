/*
 * Describes a text-only feed part with view type 1 and EssayTextHolder as its holder, built on the
 * shared activity content holder. createViewHolder inflates the text layout and passes on the
 * settings stored by the constructor. bindViewHolder binds the feed item with the font size read
 * from the list adapter callback at that moment. The nested holder changes only how the content
 * text is produced: long text is cut and a read-more string is appended.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.ActivityContentHolder;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.part.FeedPart;

public final class EssayTextPart extends FeedPart {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is passed to the holder as its scrollToTargetComment argument.
     */
    private final boolean showSource;
    private final FeedAdapter adapter;
    private final int position;
    private final String essayId;
    /**
     * This is required, and the constructor rejects null, because bindViewHolder reads the font
     * size from it on every bind.
     */
    private final MultiPartAdapterCallback listAdapter;
    private final String channelName;
    private final String categoryName;

    EssayTextPart(
            FeedItem item, boolean showSource, FeedAdapter adapter, int position, String essayId, MultiPartAdapterCallback listAdapter, String channelName, String categoryName) {
        super(item);
        this.showSource = showSource;
        this.adapter = adapter;
        this.position = position;
        this.essayId = essayId;
        this.channelName = channelName;
        this.categoryName = categoryName;
        if (listAdapter == null) {
            throw new IllegalArgumentException("adapter is null!");
        }
        this.listAdapter = listAdapter;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return EssayTextHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1677, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1677, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else if (context == null || inflater == null) {
            // Without a context and an inflater no view or holder is made, and null is returned in
            // place of a pair.
            return null;
        } else {
            View view = inflater.inflate(R.layout.item_essay_text, parent, false);
            return Pair.create(view, new EssayTextHolder(context, view, showSource, adapter, position, essayId, channelName, categoryName));
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1678, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1678, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (holder instanceof EssayTextHolder) {
            ((EssayTextHolder) holder).bind(item, listAdapter.getFontSize());
            // The font size is fetched on every bind, so a new size shows when rows are bound
            // again.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overrides only getContentText of ActivityContentHolder.
     */
    private static class EssayTextHolder extends ActivityContentHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public EssayTextHolder(Context context, View itemView, boolean scrollToTargetComment, FeedAdapter adapter, int position, String essayId, String channelName, String categoryName) {
            super(context, itemView, scrollToTargetComment, adapter, position, essayId, channelName, categoryName);
        }

        @Override
        public String getContentText(Context context, Essay essay) {
            if (PatchProxy.isSupport(new Object[]{context, essay}, this, changeQuickRedirect, false, 1676, new Class[]{Context.class, Essay.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context, essay}, this, changeQuickRedirect, false, 1676, new Class[]{Context.class, Essay.class}, String.class);
            }
            String realValue = essay.mContent;

            // long texts are cut and end with a "read more" hint
            if (!StringUtils.isEmpty(realValue)) {
                // Example: a 350-character text becomes its first 299 characters followed by the
                // read-more string, while a 300-character text is kept whole.
                if (realValue.length() > 300) {
                    realValue = realValue.substring(0, 299) + context.getString(R.string.read_more);
                }
            } else {
                // Content that StringUtils reports as empty becomes "", so the method never
                // returns null.
                realValue = "";
            }

            return realValue;
        }

    }
}
