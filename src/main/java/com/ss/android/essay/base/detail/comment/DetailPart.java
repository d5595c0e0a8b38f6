/*
 * Adapts the feed's essay item holder for the detail page. It swaps in an action binder that uses
 * the detail view holder as its callback and puts that binder in detail mode. It also logs two
 * events when the share dialog opens and leaves content binding empty. The constructor's order
 * matters, because the binder can only be built after detailCallback is set.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.ItemActionHelper;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.EssayFeedItemHolder;
import com.ss.android.essay.base.share.action.EssayShareHelper;

public final class DetailPart extends EssayFeedItemHolder {

    public static ChangeQuickRedirect patchRedirect15;
    /**
     * Callback handed to ItemActionHelper. It is assigned only after the superclass constructor
     * returns, so any use of it during that constructor sees null.
     */
    private EssayDetailViewHolder detailCallback;

    public DetailPart(EssayDetailViewHolder detailCallback, Context context, View itemView, EssayShareHelper shareHelper, FeedAdapter adapter, String source, int feedType) {
        super(context, itemView, shareHelper, adapter, source, feedType, null, 0);
        this.detailCallback = detailCallback;
        // The superclass constructor built the feed's binder; the detail page's one replaces it.
        initActionBinder();
        // Runs on the replacement binder, so detail mode is set on the binder this holder keeps,
        // not on the earlier one.
        this.actionBinder.setDetailMode(true);
    }

    @Override
    public void initActionBinder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 634, new Class[0], Void.TYPE);
        } else {
            actionBinder = new ItemActionHelper(detailCallback, context, AppData.inst(), diggCountView, buryCountView, diggAnimView, buryAnimView, false, source, feedType, null);
        }
    }

    @Override
    public void onShareDialogShow(Context context, String source) {
        if (PatchProxy.isSupport(new Object[]{context, source}, this, patchRedirect15, false, 635, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, source}, this, patchRedirect15, false, 635, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // The same label is logged under two event categories, so both count each time the
            // dialog opens.
            AppLogProxy.getInstance().onEvent(context, "detail", "detail_more");
            AppLogProxy.getInstance().onEvent(context, "xiangping", "detail_more");
        }
    }

    /**
     * Empty override, so no content binding from the superclass runs for this holder.
     */
    @Override
    public void bindContent() {

    }

}
