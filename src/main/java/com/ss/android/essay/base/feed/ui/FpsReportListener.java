/*
 * Sends frame-rate samples from the feed list to monitoring. Each value given to onFpsUpdated is
 * passed to EssayMonitor.monitorDirectOnTimer with the names "essay_feed_fps" and "feed_fps".
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.widget.FpsListView;
import com.ss.android.sdk.EssayMonitor;

public class FpsReportListener implements FpsListView.FpsListener {
    public static ChangeQuickRedirect patchRedirect;
    final BaseFeedFragment feedFragment;
    
    FpsReportListener(BaseFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }
    
    @Override
    public void onFpsUpdated(float fps) {
        // The float is boxed into a Float because PatchProxy takes its arguments as an Object
        // array.
        if (PatchProxy.isSupport(new Object[]{new Float(fps)}, this, patchRedirect, false, 1934, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(fps)}, this, patchRedirect, false, 1934, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            EssayMonitor.monitorDirectOnTimer("essay_feed_fps", "feed_fps", fps);
        }
    }
}
