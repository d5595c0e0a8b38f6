/*
 * Handles the action chosen in the share dialog. Download is handled entirely here: a video goes
 * to ImageDownloader.downloadVideo with its 720p info, a GIF is saved as .gif, and other images go
 * through the fallback download as .jpg. Every other action goes to the holder's EssayShareHelper,
 * and favorite first logs a fav event.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.image.ImageDownloader;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;

public class ShareDialogListener implements MoreActionDialog.ActionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssayFeedItemHolder holder;
    final Essay essay;
    final FeedItem essayData;

    ShareDialogListener(EssayFeedItemHolder holder, Essay essay, FeedItem essayData) {
        this.holder = holder;
        this.essay = essay;
        this.essayData = essayData;
    }

    @Override
    public void onActionClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1475,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1475,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // -7: 下载
        if (-7 == which) {
            // The video/GIF branch is chosen from the holder's essay field, while the image passed
            // below comes from the essay captured in the constructor.
            if (holder.essay.mIsVideo) {
                VideoInfo videoInfo = holder.essay.m720PVideoInfo;
                ImageDownloader.downloadVideo(holder.context, videoInfo, holder.essay);
            } else {
                AppLogProxy.getInstance().onEvent(holder.context, holder.source,
                        "pic_download_button");
                final ImageDownloader downloader = new ImageDownloader((Activity) holder.context);
                if (holder.essay.mIsGif) {
                    // The file name is the current time in milliseconds followed by the extension.
                    downloader.downloadImage(essay.mLargeImage, System.currentTimeMillis() +
                            ".gif");
                } else {
                    downloader.downloadImageWithFallback(essay.mLargeImage,
                            System.currentTimeMillis() + ".jpg");
                }
            }
            // Returns so a download never reaches the share helper.
            return;
        }

        // -2: 收藏
        if (-2 == which) {
            // Favorite only adds a log event here and then falls through to the same forwarding as
            // other actions.
            AppLogProxy.getInstance().onEvent(holder.context, holder.source, "fav");
        }
        // With a null helper, actions other than download do nothing beyond the fav log.
        if (holder.dialogListener != null) {
            holder.dialogListener.onMenuItemClick(essayData, which);
        }
    }
}
