/*
 * Reports each frame-rate sample from the feed's FpsListView to EssayMonitor with the labels
 * essay_feed_fps and feed_fps. When PatchProxy reports a redirect for this method, the sample is
 * handed to it instead and nothing is recorded here.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.widget.FpsListView;
import com.ss.android.sdk.EssayMonitor;

public class FeedFpsListener implements FpsListView.FpsListener {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedFpsListener(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFpsUpdated(float fps) {
        if (PatchProxy.isSupport(new Object[]{new Float(fps)}, this, quickRedirect, false, 2056, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(fps)}, this, quickRedirect, false, 2056, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            EssayMonitor.monitorDirectOnTimer("essay_feed_fps", "feed_fps", fps);
        }
    }
}
