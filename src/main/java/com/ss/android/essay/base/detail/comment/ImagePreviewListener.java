/*
 * Click handler for one image in a comment's image grid. It posts an ImagePreviewPresenter on the
 * default EventBus with the comment's large image list, the clicked index and the comment, and
 * leaves opening the preview to whoever subscribes. The comment is read from the holder at click
 * time, so it follows whatever comment the holder shows then.
 */
package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.preview.ImagePreviewPresenter;

import de.greenrobot.event.EventBus;

public class ImagePreviewListener implements MultiImageGrid.OnImageItemClickListener {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    final CommentAdapter.CommentViewHolder comment;

    ImagePreviewListener(CommentAdapter.CommentViewHolder commentViewHolder) {
        this.comment = commentViewHolder;
    }

    @Override
    public void onItemClick(int i) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, PATCH_PatchRedirect, false, 647, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // i is passed through as given, so it indexes mLargeImageInfos the way the grid
            // numbered its items.
            EventBus.getDefault().post(new ImagePreviewPresenter(null, this.comment.comment.mLargeImageInfos, i, true, this.comment.comment));
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, PATCH_PatchRedirect, false, 647, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }
}
