/*
 * Extends EssayActionHelper by refreshing the detail holder's digg counts after the parent handles
 * a vote click, and again after it handles the server's action data. With a null holder it behaves
 * exactly like the parent.
 */
package com.ss.android.essay.base.app;

import android.content.Context;
import android.widget.TextView;

import com.ss.android.essay.base.detail.comment.EssayDetailViewHolder;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.sdk.app.ActionData;
import com.ss.android.sdk.view.ActionAnimView;

/**
 * The digg and bury buttons of an item's detail page: besides what the feed's buttons do, the
 * page's bottom bar shows the new counts after each vote and after the server's answer.
 */
public class ItemActionHelper extends EssayActionHelper {
    private final EssayDetailViewHolder detailHolder;

    public ItemActionHelper(EssayDetailViewHolder detailHolder, Context context, AppData appData, TextView diggView,
                            TextView buryView, ActionAnimView diggAnim, ActionAnimView buryAnim,
                            boolean detailMode, String sourceTag, int position, ItemActionCallback feedListener) {
        // All other arguments go unchanged to EssayActionHelper.
        super(context, appData, diggView, buryView, diggAnim, buryAnim, detailMode, sourceTag, position, feedListener);
        this.detailHolder = detailHolder;
    }

    @Override
    public void onVoteClick(boolean digg) {
        // The parent's handling comes first, so the refresh runs after whatever the parent
        // changed.
        super.onVoteClick(digg);
        if (this.detailHolder != null) {
            this.detailHolder.refreshDiggCounts();
        }
    }

    @Override
    public void handleActionData(boolean digg, ActionData actionData) {
        // The same refresh follows once the server's action data has been handled.
        super.handleActionData(digg, actionData);
        if (this.detailHolder != null) {
            this.detailHolder.refreshDiggCounts();
        }
    }
}
