/*
 * Deferred step run for a DetailCommentController: it jumps the comment list to a stored position,
 * hides the video part's download control and, when the page was opened from the feed at a
 * positive position, sets the video play container's visibility through IVideoPlayControlService.
 * It reads and clears scroll state that it shares with the controller.
 */
package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class DelayedSelectRunnable implements Runnable {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    final DetailCommentController target;
    final int position;

    DelayedSelectRunnable(DetailCommentController detailCommentController, int i) {
        this.target = detailCommentController;
        this.position = i;
    }

    @Override
    public void run() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 700, new Class[0], Void.TYPE)) {
            // The jump happens only while pendingScrollPosition still equals commentsAdded;
            // setting it to -1 makes it fire at most once for that match, and a mismatch skips
            // only the jump, not the steps below.
            if (this.target.pendingScrollPosition == this.target.commentsAdded) {
                this.target.pendingScrollPosition = -1;
                this.target.commentListView.setSelection(this.position);
            }
            this.target.detailPager.getVideoPart().setDownloadVisible(false);
            IVideoPlayControlService iVideoPlayControlService = com.bytedance.ies.sm.ServiceLocator.getService(IVideoPlayControlService.class);
            // The service lookup may return null, and then the container is left alone; position 0
            // also leaves it alone.
            if (iVideoPlayControlService != null && this.position > 0 && this.target.isFromFeed) {
                iVideoPlayControlService.setContainerVisibility(4);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 700, new Class[0], Void.TYPE);
        }
    }
}
