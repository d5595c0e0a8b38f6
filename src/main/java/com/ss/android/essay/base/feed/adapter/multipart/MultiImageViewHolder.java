/*
 * Binds a feed item whose essay is a multi-image post into a grid view. bindData hides the row and
 * returns early unless the essay is flagged multi-image. It then sets padding, stores the item,
 * wires two click listeners, and hands the thumbnail and large image lists to the grid. Taps on
 * the grid reach openDetail through MultiImageClickListener, which reads the feedItem field
 * written here, so a successful bindData must come before any tap. A time window on the essay
 * decides whether the empty view is shown.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;

/**
 * 多图展示
 * 
 */
public final class MultiImageViewHolder extends BaseHolder
{
    /**
     * While PatchProxy reports support for a method through this field, that method's call goes to
     * accessDispatch and its local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final View rootView;

    private final ColorFilter colorFilter;
    private final MultiImageGrid imageGrid;
    final Context context;
    private View emptyView;

    final String sourceTag;
    private final FeedAdapter adapter;

    /**
     * Set only by a bindData call that passes the multi-image check; click listeners and canShare
     * read it, and it stays null until then.
     */
    FeedItem feedItem;

    public MultiImageViewHolder(final Context context, final View rootView, final ColorFilter colorFilter, final String sourceTag,
            final FeedAdapter adapter)
    {
        super(rootView);
        if (context == null)
        {
            throw new IllegalArgumentException("context is null!");
        }
        if (rootView == null)
        {
            throw new IllegalArgumentException("root view is null!");
        }
        this.rootView = rootView;
        this.context = context;

        // The empty view may be missing from the layout, which is why bindData null-checks it
        // before every use.
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.imageGrid = (MultiImageGrid) rootView.findViewById(R.id.multi_image_grid);

        this.colorFilter = colorFilter;

        this.sourceTag = sourceTag;
        this.adapter = adapter;
        // Grid padding is 0, and item spacing comes from a dimension resource, truncated to whole
        // pixels.
        this.imageGrid.setPaddingAndSpacing(0, (int) context.getResources().getDimension(R.dimen.multi_image_view_holder));
    }

    public void bindData(final FeedItem feedItem)
    {
        if (PatchProxy.isSupport(new Object[] { feedItem }, this, patchRedirect, false, 1707, new Class[] { FeedItem.class },
                Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { feedItem }, this, patchRedirect, false, 1707, new Class[] { FeedItem.class },
                    Void.TYPE);
            return;
        }
        // Both views start hidden, so a recycled holder given a non-multi-image item shows
        // nothing.
        rootView.setVisibility(View.GONE);
        this.imageGrid.setVisibility(View.GONE);

        // On this early return the feedItem field keeps whatever item an earlier successful bind
        // stored.
        if (feedItem == null || feedItem.essay == null || !feedItem.essay.mIsMultiImage) return;

        this.imageGrid.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
        // Horizontal padding is 0. Top padding is 5 dp when EssayAdUtils.hasContent is true and 10
        // dp when it is false.
        final int bigDensity = (int) UIUtils.dip2Px(context, 0);
        final int smallDensity = (int) UIUtils.dip2Px(context, 5);
        int density = smallDensity;
        if (!EssayAdUtils.hasContent(feedItem))
        {
            density = (int) UIUtils.dip2Px(context, 10);
        }
        this.rootView.setPadding(bigDensity, density, bigDensity, 0);

        Essay essay = feedItem.essay;

        this.feedItem = feedItem;
        ArrayList<ImageInfo> images = essay.mMultiImageThumbImageList;
        ArrayList<ImageInfo> largeImages = essay.mMultiImageLargeImageList;

        // New listeners are created on every bind, so each one captures this holder and the
        // current essay with its large image list.
        this.imageGrid.setOnClickListener(new MultiImageClickListener(this));
        this.imageGrid.setMultiImageItemOnClickListener(new MultiImageClickHandler(this, essay, largeImages));

        this.imageGrid.bindImages(images, largeImages, colorFilter, 1, 1);

        // Times are in seconds and both window bounds are exclusive. For example, with start 100
        // and end 200, now 150 hides the empty view and now 200 shows it. Hiding also requires an
        // activity flag above 0 and an EssayTabActivity host.
        long current = System.currentTimeMillis() / 1000;
        if (essay.mIsActivity > 0 && current > essay.mActivityStartTime && current < essay.mActivityEndTime
                && context instanceof EssayTabActivity)
        {
            if (emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
        }
        else
        {
            if (emptyView != null)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires a prior successful bindData, because feedItem and its essay are read without null
     * checks.
     */
    public boolean canShare()
    {
        return feedItem.essay.mCanShare;

    }

    final void openDetail(FeedItem feedItem)
    {
        if (PatchProxy.isSupport(new Object[] { feedItem }, this, patchRedirect, false, 1708, new Class[] { FeedItem.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { feedItem }, this, patchRedirect, false, 1708, new Class[] { FeedItem.class }, Void.TYPE);
            return;
        }
        // If the item, its essay or the adapter is missing, nothing is logged or opened. Otherwise
        // the "detail" event is logged under sourceTag before the adapter opens the item with
        // false as its second argument.
        if (feedItem != null && feedItem.essay != null && adapter != null)
        {
            AppLogProxy.getInstance().onEvent(context, sourceTag, "detail");
            adapter.openDetail(feedItem, false);
        }
    }
}
