/*
 * Passes clicks and displays of diversion items from a DiversionLayout to the owning
 * VideoContentViewHolder. Each event is tagged with a source type: 2 when the holder's context is
 * a DetailActivity, otherwise 1. Clicks are always passed on. Displays are passed on only while
 * the holder's listEndView is non-null and has part of itself visible on screen, so a display
 * event from an off-screen layout is dropped.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.baseview.feed.widget.DiversionLayout;
import com.ss.android.essay.mi_videoplay.model.DiversionData;

public class VideoDiversionListener implements DiversionLayout.OnDiversionItemListener {

    public static ChangeQuickRedirect quickRedirect;
    final VideoContentViewHolder holder;

    VideoDiversionListener(VideoContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(DiversionData data, DiversionData.DiversionConfig config) {
        if (PatchProxy
                .isSupport(new Object[] { data, config }, this, quickRedirect,
                        false, 1725, new Class[] { DiversionData.class, DiversionData.DiversionConfig.class },
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { data, config },
                    this, quickRedirect, false, 1725,
                    new Class[] { DiversionData.class, DiversionData.DiversionConfig.class },
                    Void.TYPE);
            return;
        }
        // For example, a holder shown inside a DetailActivity reports sourceType 2, and one in any
        // other context, such as a feed screen, reports 1.
        int sourceType = holder.context instanceof DetailActivity ? 2
                : 1;
        holder.handleDiversionClick(data, config, sourceType);
    }

    @Override
    public void onItemDisplay(DiversionData data, DiversionData.DiversionConfig config) {
        if (PatchProxy
                .isSupport(new Object[] { data, config }, this, quickRedirect,
                        false, 1726, new Class[] { DiversionData.class, DiversionData.DiversionConfig.class },
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { data, config },
                    this, quickRedirect, false, 1726,
                    new Class[] { DiversionData.class, DiversionData.DiversionConfig.class },
                    Void.TYPE);
            return;
        }
        // getLocalVisibleRect returns false when no part of the view is visible. The Rect is only
        // a scratch output and is discarded.
        if (holder.listEndView != null && holder.listEndView.getLocalVisibleRect(new Rect())) {
            int sourceType = holder.context instanceof DetailActivity ? 2 : 1;
            holder.onDiversionDisplay(data, config, sourceType);
        }
    }
}
