/*
 * Opens a large image dialog for one or more images of a feed item, optionally with comment
 * actions, when executed as a BaseEvent. Either constructor copies the images into its own list
 * and fixes the start index. execute checks the index and context, builds or reuses one
 * LargeImageDialog, fills and shows it, then pauses or unbinds a video tied to an essay.
 */
package com.ss.android.essay.base.preview;

import android.content.Context;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.widget.LargeImageDialog;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击大图预览事件处理类
 */
public class ImagePreviewPresenter implements BaseEvent {
    public static ChangeQuickRedirect redirect;

    /**
     * 存放多个图片
     */
    private final List<ImageInfo> images = new ArrayList<ImageInfo>();

    /**
     * 打开时显示的图片索引
     */
    private final int index;

    /**
     * Controls whether the dialog's actions are shown.
     */
    private final boolean canComment;

    /**
     * 点击对应的详情页data.
     */
    private final FeedItem essay;

    private LargeImageDialog dialog;

    private final CommentItem comment;

    /**
     * Rejects a null image; the start index is always 0.
     */
    public ImagePreviewPresenter(FeedItem essay, ImageInfo image, boolean canComment, CommentItem comment) {
        if (image == null)
            throw new IllegalArgumentException("no input imageinfo");
        this.images.add(image);
        this.index = 0;
        this.canComment = canComment;
        this.essay = essay;
        this.comment = comment;
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect this presenter; the
     * index is not checked until execute.
     */
    public ImagePreviewPresenter(FeedItem essay, List<ImageInfo> images, int index, boolean canComment, CommentItem comment) {
        if (images == null) {
            throw new IllegalArgumentException("no input imageinfos");
        }
        this.images.addAll(images);
        this.index = index;
        this.canComment = canComment;
        this.essay = essay;
        this.comment = comment;
    }

    @Override
    public void execute(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1315, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1315, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Each invalid case silently does nothing: with 3 images, index 3 or -1 returns here, as
        // does any context that is not an AbsActivity.
        if (images.isEmpty() || index < 0 || index >= images.size() || context == null || !(context instanceof AbsActivity)) {
            return;
        }
        AbsActivity abs = (AbsActivity) context;
        if (!abs.isViewValid()) {
            return;
        }
        // A call while the dialog is showing does nothing, so repeated taps do not reset its
        // images.
        if(dialog == null || !dialog.isShowing()) {
            if (dialog == null) {
                ImageCacheManager imageCacheManager = new ImageCacheManager(context);
                dialog = new LargeImageDialog(abs, imageCacheManager);
            }
            // All data is set on each show, so a reused dialog shows this presenter's current
            // fields.
            dialog.setActionsVisible(canComment);
            dialog.setFeedItem(essay);
            dialog.setCommentItem(comment);
            dialog.setImages(images, index);
            dialog.show();
            IVideoPlayControlService videoService = ServiceLocator.getService(IVideoPlayControlService.class);
            if (videoService != null) {
                Object obj = videoService.getTag();
                // Only an Essay tag acts: a non-GIF item on a non-system player is paused,
                // anything else is unbound from this context.
                if (obj instanceof Essay) {
                    if (!((Essay) obj).mIsGif && !videoService.isSystemPlayer()) {
                        videoService.pause();
                    } else {
                        videoService.unbind(context);
                    }
                }
            }
        }
    }
}
