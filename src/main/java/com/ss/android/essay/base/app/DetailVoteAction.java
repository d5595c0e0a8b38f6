/*
 * Specializes EssayActionHelper for the detail screen: it keeps an EssayDetailViewHolder and calls
 * notifyEssayUpdated on it whenever the parent's initSkippedIds hook runs, which updateViewState
 * does right after inserting the logged-in user as a voter.
 */
package com.ss.android.essay.base.app;

import android.content.Context;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.comment.EssayDetailViewHolder;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.sdk.view.ActionAnimView;

public class DetailVoteAction extends EssayActionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and dereferenced by initSkippedIds without a null check, so the
     * constructor needs a non-null holder.
     */
    private EssayDetailViewHolder detailPresenter;

    public DetailVoteAction(EssayDetailViewHolder detailPresenter,
                            Context context, AppData appData, TextView diggView,
                            TextView buryView, ActionAnimView diggAnim,
                            ActionAnimView buryAnim, boolean detailMode,
                            String sourceTag, int position,
                            ItemActionCallback feedListener) {
        super(context, appData, diggView, buryView, diggAnim, buryAnim,
                detailMode, sourceTag, position, feedListener);
        this.detailPresenter = detailPresenter;
    }

    /**
     * Replaces the parent's empty hook with a notifyEssayUpdated call on the detail holder.
     */
    @Override
    public void initSkippedIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 385, new Class[0], Void.TYPE);
        } else {
            this.detailPresenter.notifyEssayUpdated();
        }
    }
}
