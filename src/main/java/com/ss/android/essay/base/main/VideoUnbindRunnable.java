/*
 * Runnable that unbinds the video play service from FeedHost's activity and then makes the host's
 * top video holder visible again. The service instance is fixed at construction, so run uses it
 * rather than looking one up.
 */
package com.ss.android.essay.base.main;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class VideoUnbindRunnable implements Runnable{

    final IVideoPlayControlService videoService;

    final FeedHost host;

    VideoUnbindRunnable(FeedHost feedHost, IVideoPlayControlService videoService) {
        this.host = feedHost;
        this.videoService = videoService;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2659, new Class[0], Void.TYPE);
        } else {
            // getActivity is read when the runnable runs, not when it is built. Unbinding happens
            // before the holder is shown.
            videoService.unbind(host.getActivity());
            host.topVideoHolder.setVisibility(View.VISIBLE);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
