/*
 * Handles a tap in the detail screen's more-action dialog for an essay. Action -7 saves the
 * essay's media to the device: videos go through the static video download using the 720p video
 * info, GIFs are downloaded under a timestamped .gif name, and other images use the download with
 * fallback under a timestamped .jpg name. Every other action is passed to the activity's share
 * manager with the feed item, if a share manager exists.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageDownloader;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;

public class DetailSaveDialogListener implements MoreActionDialog.ActionCallback {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;
    final Essay essay;
    final FeedItem feedItem;

    DetailSaveDialogListener(DetailActivity act, Essay item, FeedItem feed) {
        super();
        activity = act;
        essay = item;
        feedItem = feed;
    }

    @Override
    public void onActionClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 943, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 943, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // action -7 saves the media to the device
        if (-7 == which) {
            if (((Essay) essay).mIsVideo) {
                VideoInfo videoInfo = essay.m720PVideoInfo;
                ImageDownloader.downloadVideo(activity, videoInfo, essay);
            } else {
                ImageDownloader mImageDownloader = new ImageDownloader(activity);
                if (essay.mIsGif) {
                    // File names come from System.currentTimeMillis(), so saves made in different
                    // milliseconds get distinct names.
                    mImageDownloader.downloadImage(essay.mLargeImage, System.currentTimeMillis() + ".gif");
                } else {
                    mImageDownloader.downloadImageWithFallback(essay.mLargeImage, System.currentTimeMillis() + ".jpg");
                }
            }
        } else if (activity.shareManager != null)
            activity.shareManager.onMenuItemClick(feedItem, which);
    }

}
