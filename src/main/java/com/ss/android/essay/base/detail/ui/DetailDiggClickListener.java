/*
 * Digg button handler for the detail screen that acts on the current essay. It switches the digg
 * views to their focused drawables, builds a new EssayActionHelper bound to the animation view,
 * casts the vote through it, and refreshes the bottom bar.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.EssayActionHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailDiggClickListener implements View.OnClickListener {
    final DetailActivity activity;
    DetailDiggClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedItem item = activity.dataManager.getCurrentItem();
        // The instanceof test also rejects a null essay, so nothing changes when there is no
        // current essay.
        if (item == null || !(item.essay instanceof Essay)) {
            return;
        }
        Essay essay = item.essay;
        activity.diggTextView.setBackgroundResource(R.drawable.ic_share_detail_digg);
        activity.diggLayout.setBackgroundResource(R.drawable.bg_digg_focus_oval);
        // Each click replaces any earlier shareHelper with a new one, which is given the current
        // essay before voting.
        activity.shareHelper = new EssayActionHelper(activity, AppData.inst(), null, null,
                activity.diggAnimView, null, true, false);
        activity.shareHelper.setItem(essay);
        // The digg event is logged only when the user had not already digged the essay, checked
        // before onVoteClick runs.
        if (!essay.mUserDigg) {
            AppLogProxy.getInstance().onEvent(activity, "detail_toolbar", "digg", item.essay.mItemId, 0L);
        }
        activity.shareHelper.onVoteClick(true);
        activity.updateBottomBar();
    }
}
