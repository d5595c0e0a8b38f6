/*
 * Touch listener on the comment fragment's list that closes the share-comment popup once a finger
 * moves beyond the system touch slop. On ACTION_DOWN (0) it stores the raw touch point in
 * extraCount (y) and extraIndex (x). On ACTION_MOVE (2) it compares the current point against that
 * stored point, and any other action returns at once. When the move exceeds the slop on either
 * axis, it dismisses commentPopup if showing, calls clearDispatchTouchListener on the list if it
 * is an FpsListView, logs an out_comment/quit event, and clears commentItem and anchorLocation.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.baseview.feed.widget.FpsListView;

public class FeedTouchDismissListener implements FpsListView.TouchListener {
    public static ChangeQuickRedirect quickRedirect;
    final FeedItemCommentFragment fragment;

    FeedTouchDismissListener(FeedItemCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDispatchTouch(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, 2014, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, 2014, new Class[]{MotionEvent.class}, Void.TYPE);
        } else if (this.fragment.showShareCommentPopup()) {
            switch (event.getAction()) {
                case 0:
                    // For a down event the stored point equals the current one up to int
                    // truncation, so the slop test below fails and only move events can dismiss.
                    this.fragment.extraCount = (int) event.getRawY();
                    this.fragment.extraIndex = (int) event.getRawX();
                    break;
                case 2:
                    break;
                default:
                    return;
            }
            // Example: with a slop of 24 pixels, a down at y=500 followed by a move to y=530 gives
            // 30 > 24, so the popup closes; a move to y=520 gives 20 and does nothing.
            if (Math.abs(event.getRawY() - ((float) this.fragment.extraCount)) > ((float) ViewConfiguration.get(this.fragment.getContext()).getScaledTouchSlop()) || Math.abs(event.getRawX() - ((float) this.fragment.extraIndex)) > ((float) ViewConfiguration.get(this.fragment.getContext()).getScaledTouchSlop())) {
                if (!(this.fragment.commentPopup == null || !this.fragment.commentPopup.isShowing() || this.fragment.commentPopup == null)) {
                    this.fragment.commentPopup.dismiss();
                }
                if (!(this.fragment.listView == null || !(this.fragment.listView instanceof FpsListView) || this.fragment.listView == null)) {
                    ((FpsListView) this.fragment.listView).clearDispatchTouchListener();
                }
                // The event carries the essay's mItemId and is sent only when both commentItem and
                // its essay are present.
                if (!(this.fragment.commentItem == null || this.fragment.commentItem == null || this.fragment.commentItem.essay == null)) {
                    AppLogProxy.getInstance().onEvent(this.fragment.activity, "out_comment", "quit", this.fragment.commentItem.essay.mItemId, 0);
                }
                // commentItem is cleared only after it has been used for the log above.
                this.fragment.commentItem = null;
                this.fragment.anchorLocation = null;
            }
        }
    }
}
