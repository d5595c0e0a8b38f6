/*
 * Shows an essence feed entry as a cover image with a title and an icon-decorated button, and
 * opens the entry's URL in SimpleBrowserActivity when tapped. EssenceCard builds an
 * EssenceViewHolder sized to the screen width minus a 12dp margin on each side. It binds the
 * holder only when the feed item's essay is an EssayEssence. bindEssence loads the cover and sets
 * the title, then attaches one EssenceCardClickListener to both the image loader and the root
 * view. That listener calls back into the holder's openUrl.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.data.EssayEssence;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.baseview.feed.card.FeedCard;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;

public final class EssenceCard extends FeedCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handed to each holder that createViewHolder builds.
     */
    private final ColorFilter colorFilter;

    public EssenceCard(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item,
            ColorFilter colorFilter) {
        super(item);
        this.colorFilter = colorFilter;
    }

    @Override
    public int getItemViewType() {
        // Same view type as EssenceMultiImageCard, although each card names a different holder
        // class.
        return 13;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return EssenceViewHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        // PatchProxy redirect check; a redirected call returns the dispatched Pair and skips the
        // inflation below.
        if (PatchProxy.isSupport(new Object[]{context, layoutInflater, parent}, this, changeQuickRedirect, false, 1553, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, layoutInflater, parent}, this, changeQuickRedirect, false, 1553, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        }
        // A missing context or inflater yields null instead of a Pair, so the caller has to handle
        // a null result.
        if (context == null || layoutInflater == null) {
            return null;
        }
        // The width is the screen width minus 12dp on each side. For example, a 1080px screen at
        // density 3 gives 1080 - 2*36 = 1008px. The cast to int happens after the subtraction.
        int imageWidth = (int) (UIUtils.getScreenWidth(context) - 2 * UIUtils.dip2Px(context, 12));
        // Inflated without a root, so the parent argument is not used and the layout's root params
        // are not resolved against a parent.
        View view = layoutInflater.inflate(R.layout.item_part_essay_essence,
                null);
        EssenceViewHolder holder = new EssenceViewHolder(context, view, colorFilter, imageWidth);

        return Pair.create(view, holder);
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1554, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1554, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Both the holder type and the essay type must match; otherwise nothing is bound and false
        // is returned.
        if ((holder instanceof EssenceViewHolder) && feedItem.essay instanceof EssayEssence) {
            ((EssenceViewHolder) holder).bindEssence((EssayEssence) feedItem.essay);
            return true;
        }
        return false;
    }

    /**
     * Caches the title, cover and button views plus a fixed image width at construction;
     * bindEssence then fills them for each item, and openUrl launches the browser screen.
     */
    static final class EssenceViewHolder extends BaseHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        final Context context;
        private final SimpleDraweeView coverImage;
        private final TextView titleView;
        private final TextView essenceButton;
        private final View rootView;
        private final int imageWidth;

        private final ColorFilter colorFilter;

        public EssenceViewHolder(Context context, View view,
                final ColorFilter colorFilter, int imageWidth) {
            super(view);

            // These checks run after super(view), so a null view has already reached BaseHolder
            // before this exception is thrown.
            if (context == null) {
                throw new IllegalArgumentException("context is null!");
            }

            if (view == null) {
                throw new IllegalArgumentException("view is null");
            }

            this.context = context;
            this.colorFilter = colorFilter;
            this.imageWidth = imageWidth;
            this.rootView = view;

            coverImage = (SimpleDraweeView) view.findViewById(R.id.image);
            titleView = (TextView) view.findViewById(R.id.title);
            essenceButton = (TextView) view.findViewById(R.id.essence_btn);

            Drawable drawableEssence = this.context.getResources().getDrawable(R.drawable.ic_essence);
            Drawable drawableArrow = this.context.getResources().getDrawable(R.drawable.ic_arrow);
            // setCompoundDrawables draws with each drawable's own bounds, so they are set by hand.
            // The essence icon is 14dp square, and the arrow is 6dp wide and 10dp tall. Both start
            // 1dp below the top edge.
            drawableEssence.setBounds(0, (int) UIUtils.dip2Px(this.context, 1), (int) UIUtils.dip2Px(this.context, 14), (int) UIUtils.dip2Px(this.context, 15));
            drawableArrow.setBounds(0, (int) UIUtils.dip2Px(this.context, 1), (int) UIUtils.dip2Px(this.context, 6), (int) UIUtils.dip2Px(this.context, 11));

            // Puts the essence icon on the left of the button text and the arrow on the right,
            // with nothing above or below.
            essenceButton.setCompoundDrawables(drawableEssence, null, drawableArrow, null);
        }

        public void bindEssence(EssayEssence essence) {
            // PatchProxy redirect check; a redirected call skips the binding below.
            if (PatchProxy.isSupport(new Object[]{essence}, this, changeQuickRedirect, false, 1551, new Class[]{EssayEssence.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{essence}, this, changeQuickRedirect, false, 1551, new Class[]{EssayEssence.class}, Void.TYPE);
                return;
            }
            // On a null essence the views are left as they are, so a recycled holder keeps the
            // previous item's image, title and click listener.
            if (essence == null) {
                return;
            }

            // One listener instance is shared by the image loader and the root view, so tapping
            // either one opens the same URL and logs the same event.
            EssenceCardClickListener clickListener = new EssenceCardClickListener(this, essence);
            ImageLoader imageLoader = new ImageLoader(context, coverImage);
            // Passes the middle and large images with a target size of imageWidth by 223dp, plus
            // the click listener.
            imageLoader.loadImage(essence.mMiddleImage, true,
                    essence.mLargeImage, imageWidth,
                    (int) UIUtils.dip2Px(context, 223),
                    null, clickListener);

            titleView.setText(essence.getTitle());
            rootView.setOnClickListener(clickListener);
        }

        /**
         * Does nothing when the URL is null or empty. The title extra is added only when the title
         * is non-empty, so the browser screen may receive no title.
         */
        final void openUrl(String openUrl, String title) {
            if (PatchProxy.isSupport(new Object[]{openUrl, title}, this, changeQuickRedirect, false, 1552, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{openUrl, title}, this, changeQuickRedirect, false, 1552, new Class[]{String.class, String.class}, Void.TYPE);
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
