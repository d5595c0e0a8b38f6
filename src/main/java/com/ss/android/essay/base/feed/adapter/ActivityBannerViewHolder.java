/*
 * Binds an activity entry from the feed into a banner row, showing its summary and its large image
 * scaled to a fixed width. The same click listener is set on the root view and passed to the image
 * loader, so both lead to ActivityBannerClickListener. That listener reads the activity stored by
 * bind and calls back into openUrl, openDownload, openChannel or openDetail. bind must run before
 * any click, since the listener reads the activity field.
 */
package com.ss.android.essay.base.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayActivity;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.BannerItem;

public class ActivityBannerViewHolder extends BaseHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by bind; the click listener reads its banner item and its id from here.
     */
    public EssayActivity activity;
    Context context;
    /**
     * Built around this holder so that a click reaches the open methods below.
     */
    View.OnClickListener clickListener = new ActivityBannerClickListener(this);
    private SimpleDraweeView imageView;
    private TextView summaryText;
    private RelativeLayout buttonHolder;
    private RelativeLayout rootView;
    /**
     * Target width in pixels for the banner image, fixed at construction.
     */
    private int imageWidth;

    public ActivityBannerViewHolder(Context context, View convertView, int width) {
        super(convertView);
        imageWidth = width;
        this.context = context;
        imageView = (SimpleDraweeView) convertView.findViewById(R.id.activity_img);
        summaryText = (TextView) convertView.findViewById(R.id.activity_bottom_description);
        buttonHolder = (RelativeLayout) convertView.findViewById(R.id.activity_btn_holder);
        rootView = (RelativeLayout) convertView.findViewById(R.id.activity_root);
        rootView.setOnClickListener(clickListener);
    }

    public void bind(FeedItem entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, patchRedirect, false, 1332, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entry}, this, patchRedirect, false, 1332, new Class[]{FeedItem.class}, Void.TYPE);
        } else if (entry != null && entry.essay != null) {
            // Cast without a type check; for this row the entry's essay is expected to be an
            // EssayActivity.
            activity = (EssayActivity) entry.essay;
            int width = imageWidth;
            //取图片高度
            int height = (int) (((double) activity.mLargeImage.mHeight * imageWidth) / activity.mLargeImage.mWidth);
            ImageLoader imageLoader = new ImageLoader(context, imageView);
            // The middle image goes first and the large image second, with the computed size and
            // the same click listener as the root.
            imageLoader.loadImage(activity.mMiddleImage, false, activity.mLargeImage, width, height, null, clickListener);
            summaryText.setText(activity.mSummary);
        }
    }

    void openUrl(BannerItem bannerItem) {
        if (PatchProxy.isSupport(new Object[]{bannerItem}, this, patchRedirect, false, 1333, new Class[]{BannerItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem}, this, patchRedirect, false, 1333, new Class[]{BannerItem.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        // The whole banner url becomes the browser's data uri, with no marker stripped.
        intent.setData(Uri.parse(bannerItem.url));
        // The title extra is added only when the title is non-empty.
        if (!StringUtils.isEmpty(bannerItem.title)) {
            intent.putExtra("title", bannerItem.title);
        }
        context.startActivity(intent);
    }

    final void openDownload(BannerItem bannerItem) {
        if (PatchProxy.isSupport(new Object[]{bannerItem}, this, patchRedirect, false, 1334, new Class[]{BannerItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem}, this, patchRedirect, false, 1334, new Class[]{BannerItem.class}, Void.TYPE);
            return;
        }
        String url;
        try {
            // Drops the marker's length from the front, assuming the url starts with it; on any
            // exception the download is not started.
            url = bannerItem.url.substring("download:".length());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AppUtil.startDownload(url, null, context, true);
    }

    final void openChannel(BannerItem bannerItem) {
        if (PatchProxy.isSupport(new Object[]{bannerItem}, this, patchRedirect, false, 1335, new Class[]{BannerItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem}, this, patchRedirect, false, 1335, new Class[]{BannerItem.class}, Void.TYPE);
            return;
        }
        // parseId returns 0 on failure, so a malformed id opens nothing; the long is narrowed to
        // int for the channel screen.
        long channelId = parseId(bannerItem.url, "bar:".length());
        if (channelId > 0) {
            ChannelActivity.start(context, (int) channelId, "bar_feed");
        }
    }

    final void openDetail(BannerItem bannerItem) {
        if (PatchProxy.isSupport(new Object[]{bannerItem}, this, patchRedirect, false, 1336, new Class[]{BannerItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem}, this, patchRedirect, false, 1336, new Class[]{BannerItem.class}, Void.TYPE);
            return;
        }
        long detailId = parseId(bannerItem.url, "detail:".length());
        if (detailId > 0) {
            Context context = this.context;
            Intent intent = new Intent(context, DetailActivity.class);
            // The detail screen gets only the id plus the get_detail_by_id flag, not an item
            // object.
            intent.putExtra("get_detail_by_id", true);
            intent.putExtra("detail_id", detailId);
            context.startActivity(intent);
        }
    }

    /**
     * Parses the number after a marker of the given length, trimming spaces. Example: "detail: 42
     * " with length 7 leaves " 42 ", which trims to 42. Any failure, such as a null url or
     * non-numeric text, is printed and yields 0.
     */
    private long parseId(String url, int prefixLength) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(prefixLength)}, this, patchRedirect, false, 1337, new Class[]{String.class, Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, new Integer(prefixLength)}, this, patchRedirect, false, 1337, new Class[]{String.class, Integer.TYPE}, Long.TYPE)).longValue();
        }
        long id = 0;
        try {
            id = Long.parseLong(url.substring(prefixLength).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
