/*
 * Shows an essence feed entry as a title, a button and a grid of thumbnail images, and opens the
 * entry's URL in SimpleBrowserActivity when tapped. The card requires a MultiPartAdapterCallback
 * and reads its font size each time it binds an EssenceMultiImageHolder. Binding happens only when
 * the feed item's essay is an EssayEssence marked as multi-image. Taps on the button, on the grid
 * as a whole, and on single grid images go through two listener classes. Both call the holder's
 * openUrl and log the same event.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.feed.data.EssayEssence;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.baseview.feed.card.FeedCard;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;

public final class EssenceMultiImageCard extends FeedCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ColorFilter colorFilter;
    /**
     * Source of the title font size; read at each bind rather than stored, so a size change shows
     * on the next bind.
     */
    private final MultiPartAdapterCallback adapter;

    public EssenceMultiImageCard(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item,
            ColorFilter colorFilter, MultiPartAdapterCallback adapter) {
        super(item);
        this.colorFilter = colorFilter;
        // Rejected here because bindViewHolder calls adapter.getFontSize() without a null check.
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null!");
        }
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType() {
        // Shares this view type with EssenceCard, although the two return different holder
        // classes.
        return 13;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return EssenceMultiImageHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        // PatchProxy redirect check; a redirected call returns the dispatched Pair.
        if (PatchProxy.isSupport(new Object[]{context, layoutInflater, parent}, this, changeQuickRedirect, false, 1548, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, layoutInflater, parent}, this, changeQuickRedirect, false, 1548, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        }
        // A missing context or inflater yields null instead of a Pair.
        if (context == null || layoutInflater == null) {
            return null;
        }
        // Inflated without a root, so the parent argument goes unused.
        View view = layoutInflater.inflate(R.layout.item_part_essay_essence_multi_image,
                null);
        EssenceMultiImageHolder holder = new EssenceMultiImageHolder(context, view, colorFilter);

        return Pair.create(view, holder);
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1549, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1549, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // The multi-image flag is not checked here. An EssayEssence without it still returns true,
        // but bindEssence then leaves the views unchanged.
        if ((holder instanceof EssenceMultiImageHolder) && feedItem.essay instanceof EssayEssence) {
            ((EssenceMultiImageHolder) holder).bindEssence(
                    (EssayEssence) feedItem.essay, adapter.getFontSize());
            return true;
        }
        return false;
    }

    /**
     * Holds the title, button and image grid views; bindEssence fills them and wires the listeners
     * for one essence, and openUrl launches the browser screen.
     */
    static final class EssenceMultiImageHolder extends BaseHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        final Context context;
        private final MultiImageGrid imageGrid;
        private final ColorFilter colorFilter;
        private final TextView titleView;
        private final View essenceButton;


        public EssenceMultiImageHolder(Context context, View view,
                final ColorFilter colorFilter) {
            super(view);
            // These checks run after super(view) has already received the view.
            if (context == null) {
                throw new IllegalArgumentException("context is null!");
            }

            if (view == null) {
                throw new IllegalArgumentException("view is null");
            }

            this.context = context;
            this.colorFilter = colorFilter;
            titleView = (TextView) view.findViewById(R.id.title);
            essenceButton = view.findViewById(R.id.essence_btn);

            imageGrid = (MultiImageGrid) view.findViewById(R.id.multi_image_grid);
        }

        public void bindEssence(EssayEssence essence, int fontSize) {
            // PatchProxy redirect check; the int font size is boxed for the dispatch arrays.
            if (PatchProxy.isSupport(new Object[]{essence, new Integer(fontSize)}, this, changeQuickRedirect, false, 1546, new Class[]{EssayEssence.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{essence, new Integer(fontSize)}, this, changeQuickRedirect, false, 1546, new Class[]{EssayEssence.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Returns early when the essence is null or not flagged as multi-image, leaving any
            // earlier item's content in place.
            if (essence == null || !essence.mIsMultiImage) {
                return;
            }

            EssenceMultiImageClickListener clickListener = new EssenceMultiImageClickListener(this, essence);
            titleView.setText(essence.getTitle());
            // The size is in dip units, so a font size of 16 renders as 16dp text.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
            // Only the button gets this listener here; the root view has none, unlike EssenceCard.
            essenceButton.setOnClickListener(clickListener);

            ArrayList<ImageInfo> thumbImages = essence.mMultiImageThumbImageList;

            // A tap on the grid as a whole uses the shared click listener. Taps on single images
            // go to a MultiImageItemClickListener, which also opens the essence's URL.
            imageGrid.setOnClickListener(clickListener);
            imageGrid.setMultiImageItemOnClickListener(new MultiImageItemClickListener(this,essence));
            // Passes the thumbnail list and this holder's color filter; the remaining arguments
            // are fixed constants.
            imageGrid.bindImages(thumbImages, null, colorFilter, 1, 1);
        }

        /**
         * Does nothing when the URL is null or empty; the title extra is added only when it is
         * non-empty.
         */
        void openUrl(String openUrl, String title) {
            if (PatchProxy.isSupport(new Object[]{openUrl, title}, this, changeQuickRedirect, false, 1547, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{openUrl, title}, this, changeQuickRedirect, false, 1547, new Class[]{String.class, String.class}, Void.TYPE);
            } else if (!StringUtils.isEmpty(openUrl)) {
                Intent intent = new Intent(context, SimpleBrowserActivity.class);
                intent.setData(Uri.parse(openUrl));
                if (!StringUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                context.startActivity(intent);

            }
        }

    }

}
