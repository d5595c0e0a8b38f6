/*
 * Opens the full-size image preview for a hot comment. A tap on an image in the comment's
 * MultiImageGrid posts an ImagePreviewPresenter on the default EventBus, carrying the comment's
 * large image list and the tapped position.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.preview.ImagePreviewPresenter;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

/**
 * 热评大图预览.
 *
 */
public class LargeImageClickListener implements MultiImageGrid.OnImageItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final HotCommentLayout hotLayout;
    final CommentItem commentItem;

    LargeImageClickListener(HotCommentLayout hotLayout, CommentItem commentItem) {
        this.hotLayout = hotLayout;
        this.commentItem = commentItem;
    }

    @Override
    public void onItemClick(int clickPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickPosition)}, this, changeQuickRedirect, false, 2190, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickPosition)}, this, changeQuickRedirect, false, 2190, new Class[]{int.class},
                    void.class);
            return;
        }
        // The preview is not opened here but left to whatever subscriber receives the posted
        // event; clickPosition is passed alongside mLargeImageInfos and the comment itself.
        EventBus.getDefault().post(new ImagePreviewPresenter(null, commentItem.mLargeImageInfos, clickPosition, true, commentItem));
    }
}
