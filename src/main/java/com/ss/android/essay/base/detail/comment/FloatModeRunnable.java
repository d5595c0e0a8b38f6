/*
 * Deferred entry into float mode, posted by EssayDetailViewHolder.onScroll with a 5 ms delay on
 * devices it lists. run calls enterFloatMode on the captured service with the same arguments as
 * the direct path, and reads screenWidth from the holder at run time.
 */
package com.ss.android.essay.base.detail.comment;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class FloatModeRunnable implements Runnable {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    /**
     * Title bar height, plus the status bar height on API 19 and up, as computed by the holder
     * when it posted this.
     */
    final int topOffset;
    final EssayDetailViewHolder host;
    final IVideoPlayControlService service;

    FloatModeRunnable(EssayDetailViewHolder essayDetailViewHolder, IVideoPlayControlService iVideoPlayControlService, int topHeight) {
        this.host = essayDetailViewHolder;
        this.service = iVideoPlayControlService;
        this.topOffset = topHeight;
    }

    @Override
    public void run() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 735, new Class[0], Void.TYPE)) {
            Logger.d("MediaPlay_EssayViewHolderInDetail", "post enter float mode");
            this.service.enterFloatMode(53, 0, this.topOffset, this.host.screenWidth / 2, this.host.screenWidth / 2);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 735, new Class[0], Void.TYPE);
        }
    }
}
