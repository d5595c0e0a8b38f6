/*
 * Describes a video feed part with view type 3 and the shared VideoContentViewHolder as its
 * holder. The channel name, divider height, color filter, wake lock, image loader and adapter
 * stored by the constructor go to each holder it creates. Binding passes the feed item and the
 * showTitle flag to the holder, and reports failure for any other holder type.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.part.FeedPart;

public final class EssayVideoPart extends FeedPart {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String channelName;
    private final int dividerHeight;
    private final ColorFilter colorFilter;
    private final boolean showTitle;
    /**
     * The same wake lock reference goes to every holder this part creates, so they all share it.
     */
    private final PowerManager.WakeLock wakeLock;
    /**
     * This ListeningImageLoader is passed unchanged to each holder.
     */
    private final ListeningImageLoader essayInfo;
    private FeedAdapter adapter;

    EssayVideoPart(FeedItem item, String channelName, int dividerHeight, ColorFilter colorFilter, boolean showTitle, PowerManager.WakeLock wakeLock, ListeningImageLoader essayInfo, FeedAdapter adapter) {
        super(item);
        this.channelName = channelName;
        this.dividerHeight = dividerHeight;
        this.colorFilter = colorFilter;
        this.showTitle = showTitle;
        this.wakeLock = wakeLock;
        this.essayInfo = essayInfo;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return VideoContentViewHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1679, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1679, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else if (context == null || inflater == null) {
            // Without a context and an inflater no holder is made, and null is returned.
            return null;
        } else {
            View view = inflater.inflate(R.layout.item_part_essay_video_content, parent, false);
            // The three boolean arguments are always true for holders made by this part. The other
            // settings come from the constructor.
            return Pair.create(view, new VideoContentViewHolder(context, view, channelName, dividerHeight,
                    colorFilter, wakeLock, essayInfo, true, true, true, adapter));
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1680, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1680, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (holder instanceof VideoContentViewHolder) {
            ((VideoContentViewHolder) holder).bind(item, showTitle);
            // showTitle is taken from the part that binds, so the same holder can show or hide the
            // title depending on which part binds it.
            return true;
        } else {
            return false;
        }
    }

}
