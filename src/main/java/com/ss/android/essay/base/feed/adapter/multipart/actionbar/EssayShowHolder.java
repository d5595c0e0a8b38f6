/*
 * Binds an activity feed item as a cover image with a caption and a mask, and carries out the
 * navigation that the click listener picks from the activity's schema. bindData stores the item's
 * essay as the current activity and logs a show event. It then loads the cover at getCoverWidth,
 * which is half of the width left after the divider. getScaledHeight keeps the image's aspect
 * ratio at that width, and the mask is sized to match. The download, channel and detail helpers
 * strip their schema prefix. The channel and detail helpers also parse the rest through parseId.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayActivity;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;

public class EssayShowHolder extends BaseHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the gap between the two columns, read from resources. It stays 0 when the context is
     * null, and the cover then takes half of totalWidth.
     */
    protected int dividerHeight;
    protected final String source;
    protected FeedAdapter adapter;
    /**
     * This stays null until bindData receives an item with an essay. While it is null, the click
     * listener ignores taps.
     */
    protected EssayActivity activity;
    /**
     * The two cover columns and the divider share this width. getCoverWidth halves what is left
     * after the divider is taken off.
     */
    protected int totalWidth;
    protected Context context;
    protected SimpleDraweeView cover;
    private TextView describe;

    private View mask;

    public EssayShowHolder(Context context, View itemView, FeedAdapter adapter, int totalWidth, ColorFilter colorFilter, String schemaUrl, int position) {
        super(itemView);
        this.context = context;
        this.cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        this.describe = (TextView) itemView.findViewById(R.id.iv_describe);
        this.adapter = adapter;
        this.totalWidth = totalWidth;
        this.mask = itemView.findViewById(R.id.v_mask);
        if (this.context != null) {
            this.dividerHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.essay_item_show_recycler_divider_height);
        }
        source = schemaUrl;
    }

    public void bindData(FeedItem item) {
        // When PatchProxy reports a patch for this method, the call is forwarded through
        // changeQuickRedirect and the body below is skipped. The same guard opens every method in
        // these files.
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1669, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1669, new Class[]{FeedItem.class}, Void.TYPE);
        } else if (item != null && item.essay != null) {
            // This cast requires the essay to be an EssayActivity; any other Essay type throws
            // ClassCastException here.
            this.activity = (EssayActivity) item.essay;
            AppLogProxy.getInstance().onEvent(context, "active_personal_show", "show", activity.mActivityId, 0L);
            // A new listener is made on each bind, but it reads this holder's activity field when
            // tapped.
            EssayShowClickListener click = new EssayShowClickListener(this);
            describe.setText(activity.mTitle);
            ImageLoader imageLoader = new ImageLoader(context, cover);
            int coverWidth = getCoverWidth();
            // The height comes from the same cover width, so the cover and the mask get one size.
            // It is 0 when the image or its size is missing.
            int coverHeight = getScaledHeight(activity.mLargeImage);
            imageLoader.loadImage(null, true, activity.mLargeImage, coverWidth, coverHeight, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP, null);

            cover.setOnClickListener(click);
            // The mask is resized to the cover's computed size so that it lies exactly over the
            // cover.
            ViewGroup.LayoutParams params = mask.getLayoutParams();
            params.width = coverWidth;
            params.height = coverHeight;
            mask.setLayoutParams(params);
        }
    }

    public int getScaledHeight(ImageInfo image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 1670, new Class[]{ImageInfo.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 1670, new Class[]{ImageInfo.class}, Integer.TYPE);
        } else {
            // Example: with totalWidth 720 and dividerHeight 20 the width is 350, and a 700x1000
            // image scales to 1000 * (350 / 700) = 500.
            int width = getCoverWidth();

            int imageHeight;
            int imageWidth;
            // A null image or a zero dimension gives 0 instead of dividing by zero.
            imageWidth = image != null ? image.mWidth : 0;
            imageHeight = image != null ? image.mHeight : 0;

            // keep the image's aspect ratio at the cover width
            return (int) (imageWidth == 0 || imageHeight == 0 ? 0 : imageHeight * ((float) width / imageWidth));
        }
    }

    public int getCoverWidth() {
        // Shifting right by one halves the remainder and rounds down, so (721 - 20) >> 1 = 350.
        return (totalWidth - dividerHeight) >> 1;
    }

    void openInBrowser(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 1671, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 1671, new Class[]{String.class}, Void.TYPE);
        } else {
            // The URL opens in SimpleBrowserActivity with the whole schema set as the intent data.
            Intent intent = new Intent(context, SimpleBrowserActivity.class);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    final void downloadFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 1672, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 1672, new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                // This cuts "download:".length() characters from the front, so it assumes the URL
                // starts with that prefix. A string shorter than the prefix throws, the error is
                // printed, and no download starts.
                url = url.substring("download:".length());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AppUtil.startDownload(url, null, context, true);
        }
    }

    final void openChannel(String channelIdStr) {
        if (PatchProxy.isSupport(new Object[]{channelIdStr}, this, changeQuickRedirect, false, 1673, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelIdStr}, this, changeQuickRedirect, false, 1673, new Class[]{String.class}, Void.TYPE);
        } else {
            // "bar:42" parses to 42 and opens channel 42 with the "bar_feed" source. A bad id
            // parses to 0, and the guard below then opens nothing. The long id is narrowed to int
            // for ChannelActivity.start.
            long barId = parseId(channelIdStr, "bar:".length());
            if (barId > 0)
                ChannelActivity.start(context, (int) barId, "bar_feed");
        }
    }

    final void openDetail(String detailIdStr) {
        if (PatchProxy.isSupport(new Object[]{detailIdStr}, this, changeQuickRedirect, false, 1674, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailIdStr}, this, changeQuickRedirect, false, 1674, new Class[]{String.class}, Void.TYPE);
        } else {
            // "detail: 123 " parses to 123 because parseId trims whitespace. DetailActivity is
            // told to load the item by that id, and ids of 0 or below open nothing.
            long detailId = parseId(detailIdStr, "detail:".length());
            if (detailId > 0) {
                Context detailContext = context;
                Intent intent = new Intent(detailContext, DetailActivity.class);
                intent.putExtra("get_detail_by_id", true);
                intent.putExtra("detail_id", detailId);
                detailContext.startActivity(intent);
            }
        }
    }

    /**
     * Parses the text after prefixLength characters as a long, with surrounding whitespace
     * trimmed. Any failure, such as a null or too-short string or non-digits, is printed and
     * returns 0, which both callers treat as no id.
     */
    private long parseId(String actionDesc, int prefixLength) {
        if (PatchProxy.isSupport(new Object[]{actionDesc, new Integer(prefixLength)}, this, changeQuickRedirect, false, 1675, new Class[]{String.class, Integer.TYPE}, Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[]{actionDesc, new Integer(prefixLength)}, this, changeQuickRedirect, false, 1675, new Class[]{String.class, Integer.TYPE}, Long.TYPE);
        } else {
            long id;
            try {
                id = Long.parseLong(actionDesc.substring(prefixLength).trim());
            } catch (Exception e) {
                e.printStackTrace();
                id = 0;
            }
            return id;
        }
    }
}
