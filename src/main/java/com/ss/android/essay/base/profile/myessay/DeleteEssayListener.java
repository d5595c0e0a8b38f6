/*
 * Handles the confirm button of the delete dialog that onItemUpdated opens through indexOfItem.
 * Offline, it only shows a toast. Otherwise it removes the item from the fragment's feedItems and
 * calls appData.deleteMyEssay directly inside onClick, not on a worker thread as deleteEssay does.
 * Unlike deleteEssay, it neither calls onListEmpty nor notifies the parent fragment.
 */
package com.ss.android.essay.base.profile.myessay;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import java.util.ArrayList;

public class DeleteEssayListener implements DialogInterface.OnClickListener
{
    public static ChangeQuickRedirect redirectTarget;
    final MyEssayListFragment owner;
    final FeedItem essay;

    DeleteEssayListener(MyEssayListFragment paramMyEssayFragment, FeedItem paramFeedItem) {
        this.owner = paramMyEssayFragment;
        this.essay = paramFeedItem;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[] { dialogInterface, Integer.valueOf(which) }, this, redirectTarget, false, 3595, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { dialogInterface, Integer.valueOf(which) }, this, redirectTarget, false, 3595, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
        else if (!NetworkUtils.isNetworkAvailable(this.owner.activity))
            UIUtils.displayToast(this.owner.activity, R.string.ss_error_no_connections, Gravity.CENTER);
        else
            if (this.owner.feedItems.remove(this.essay))
            {
                // This runs only if remove found the item, so a repeated click for an item already
                // gone does nothing. The item is wrapped in a one-element list for deleteMyEssay.
                ArrayList<FeedItem> itemList = new ArrayList<FeedItem>();
                itemList.add(this.essay);
                this.owner.appData.deleteMyEssay(itemList);
                this.owner.onDataChanged();
                // getActivity can be null after the fragment is detached, and then the success
                // toast is skipped. The offline toast above uses owner.activity instead.
                FragmentActivity activity = this.owner.getActivity();
                if (activity != null)
                    UIUtils.displayToast(activity, R.string.ugc_toast_delete_success, Gravity.CENTER);
            }
    }
}
