/*
 * Finishes a follow-change prompt for one row item. On confirm, the owner's follow task for the
 * item runs on the owner's executor. On cancel, the item is marked not running and, if its holder
 * still shows it, the row hides its progress bar, shows the action button, may replay the follow
 * animation and is rebound to the item's state.
 */
package com.ss.android.essay.base.followfans.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.followfans.ui.BaseFollowFanFragment.FollowFanAdapter.FollowFanViewHolder;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class LoadCallback implements ConfirmCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseFollowFanFragment owner;
    /**
     * Kept as Object; both branches act only when it is a FollowFanItem, and otherwise the
     * callback does nothing.
     */
    final Object target;

    LoadCallback(BaseFollowFanFragment own, Object obj)
    {
        // 初始化
        owner = own;
        target = obj;
    }

    @Override
    public void onConfirm(boolean ok) {
        FollowFanItem item = null;
        if (PatchProxy.isSupport(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                2405, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 2405, new Class[]{boolean.class}, void.class);
            return;
        }
        if (ok) {
            // 执行
            if (target instanceof FollowFanItem) {
                owner.executor.execute(owner.createFollowTask((FollowFanItem) target));
            }
        } else {
            if (target instanceof FollowFanItem) {
                FollowFanItem targetItem = (FollowFanItem) target;
                targetItem.running = false;
                FollowFanViewHolder holder = null;
                // A holder of another type, or no holder at all, is caught here and leaves item
                // null, so the method returns below.
                try {
                    holder = (FollowFanViewHolder) targetItem.attachedHolder;
                    item = (FollowFanItem) holder.getItemTag();
                } catch (ClassCastException e) {
                } catch (NullPointerException e) {
                    // save from NullPointerException
                }
                // The holder may have been reused for another row while the prompt was open; then
                // item differs from targetItem and the row is left alone.
                if (item != targetItem || targetItem == null || item == null)
                    return; // recycled
                holder.progressBar.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                // The animation replays only when the lowest bit of status is set and the owner is
                // not a BlackListFragment; animationRunning is set here directly as well.
                if ((targetItem.status & 1) != 0 && !(owner instanceof BlackListFragment)) {
                    holder.followAnimView.setVisibility(View.VISIBLE);
                    holder.followAnimView.startAnimation(holder.followAnimation);
                    targetItem.animationRunning = true;
                }
                // Rebinding comes last, after the visibility changes, so the button ends up
                // matching the item's state.
                owner.bindFollowState(holder, targetItem);
            }
        }
    }
}
