/*
 * Reuses BaseFollowFanFragment for paging, the list and its buttons, and overrides only where the
 * blacklist differs. Pages come from FetchMoreFansThread, the button runs PostUserIdsTask, and
 * this class translates or handles those replies before passing everything else to the base class.
 * Bit 1 of each FollowFanItem's status holds its blocked state.
 */
package com.ss.android.essay.base.followfans.ui;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.task.FetchMoreFansThread;
import com.ss.android.essay.base.followfans.task.PostUserIdsTask;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

/**
 * The users the signed-in user blocked, each with a button that unblocks them (and blocks them
 * again). Pages come back as 1061 / 1062, block and unblock results as 1005 / 1006.
 */
public class BlackListFragment extends BaseFollowFanFragment {

    @Override
    public void loadButtonTexts() {
        followTip = getString(R.string.blacklist_block);
        followedTip = getString(R.string.blacklist_unblock);
    }

    @Override
    public void requestData() {
        loading = true;
        new FetchMoreFansThread(weakHandler, createRequestParams()).start();
    }

    @Override
    public boolean onFollowClick(View view, FollowFanItem item) {
        // When offline, only a toast is shown, and the item's status and running flag stay
        // untouched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UIUtils.displayToast(context, R.string.network_unavailable);
            return true;
        }
        // The event name follows the current state, before the task flips it: a blocked user (bit
        // 1 set) logs unblock.
        reportEvent((item.status & 1) != 0 ? "unblock" : "block");
        startFollowTask(item);
        return true;
    }

    /** Status bit 1 means blocked: the task unblocks a blocked user and blocks an unblocked one. */
    @Override
    public Runnable createFollowTask(FollowFanItem item) {
        PostUserIdsTask task = new PostUserIdsTask();
        task.context = context;
        // Set when bit 1 is clear, meaning the user is not blocked yet; for example, status 2
        // gives true and status 1 gives false.
        task.useAltUrl = (item.status & 1) == 0;
        task.handler = weakHandler;
        task.userId = item.id;
        task.extra = item;
        // Marked as running here; the 1005 or 1006 reply clears the flag.
        item.running = true;
        return task;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1061 || msg.what == 1062) {
            // Copied rather than edited, so the original message keeps its what; 1061 becomes 1055
            // and 1062 becomes 1056 for the base class.
            Message page = Message.obtain(msg);
            page.what = msg.what == 1061 ? 1055 : 1056;
            super.handleMsg(page);
            return;
        }
        // Block results need the item in obj; a 1005 or 1006 carrying any other obj falls through
        // to the base class.
        if ((msg.what == 1005 || msg.what == 1006) && msg.obj instanceof FollowFanItem) {
            if (!isViewValid()) {
                // When the view is gone, the reply is dropped and item.running stays true.
                return;
            }
            FollowFanItem item = (FollowFanItem) msg.obj;
            item.running = false;
            if (msg.what == 1005) {
                // A success flips the state: a blocked status (bit 1 set, such as 1 or 3) becomes
                // 2, and any other status becomes 1.
                item.status = (item.status & 1) != 0 ? 2 : 1;
            } else {
                // A failure leaves the status unchanged, so the button keeps its old label.
                UIUtils.displayToast(getActivity(), R.string.please_try_again);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        super.handleMsg(msg);
    }

    @Override
    public void setFollowButtonBackground(TextView followBtn, FollowFanItem item) {
        followBtn.setBackgroundResource(R.drawable.bg_blacklist_button);
        // With bit 1 set, the button shows followedTip, the unblock text from loadButtonTexts;
        // otherwise it shows the block text.
        followBtn.setText((item.status & 1) != 0 ? followedTip : followTip);
    }

    @Override
    public void showEmptyView() {
        noContentLayout.setVisibility(View.VISIBLE);
        // The second tip line is hidden; only noContentTip carries the empty-list text.
        noContentTip2.setVisibility(View.GONE);
        noContentTip.setVisibility(View.VISIBLE);
        noContentTip.setText(R.string.blacklist_empty);
    }
}
