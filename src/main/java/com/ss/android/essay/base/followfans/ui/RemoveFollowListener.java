/*
 * Dialog button handler for a follow-removal prompt on one item: it records a remove_follow event
 * for the item and then starts the owner's follow task for it.
 */
package com.ss.android.essay.base.followfans.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

public class RemoveFollowListener implements DialogInterface.OnClickListener {
    // 取消关注
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseFollowFanFragment owner;
    final FollowFanItem item;

    RemoveFollowListener(BaseFollowFanFragment own, FollowFanItem itm)
    {
        // 初始化
        owner = own;
        item = itm;
    }

    /**
     * The event is recorded before the task starts; which button was pressed is not checked, so
     * both steps run for any button this listener is attached to.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2402,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2402,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // 启动任务
        owner.trackFollowEvent("remove_follow", item);
        owner.startFollowTask(item);
    }
}
