/*
 * Comment list adapter for the detail page. It keeps CommentAdapter's behaviour, passing null as
 * the third constructor argument, and adds one analytics event each time a comment's digg control
 * is clicked.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.data.CommentItem;

public class CommentDigController extends CommentAdapter {

    public static ChangeQuickRedirect patchRedirect;

    public CommentDigController(Context context, boolean detailMode) {
        super(context, detailMode, null);
    }

    @Override
    public void onDiggClick(CommentItem item, CommentViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{item, holder}, this, patchRedirect, false, 734, new Class[]{CommentItem.class, CommentViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item, holder}, this, patchRedirect, false, 734, new Class[]{CommentItem.class, CommentViewHolder.class}, Void.TYPE);
            } else {
                // The base handling runs first; the event then logs tag xiangping and label
                // detail_dig_comment, with the item's group id as its value.
                super.onDiggClick(item, holder);

                AppLogProxy.getInstance().onEvent(
                        context, "xiangping", "detail_dig_comment", item.mGroupId, 0L);
            }
    }
}
