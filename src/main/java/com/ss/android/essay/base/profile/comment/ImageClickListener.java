/*
 * Treats a tap on any image of a comment's image grid as a tap on the comment content, by calling
 * the holder's contentListener with the grid view.
 */
package com.ss.android.essay.base.profile.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;

public class ImageClickListener implements MultiImageGrid.OnImageItemClickListener {

    public static ChangeQuickRedirect redirect;

    final ProfileCommentAdapter.ViewHolder holder;

    ImageClickListener(ProfileCommentAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 3466, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 3466, new Class[]{int.class}, void.class);
        } else {
            // The tapped image's position is not passed on; the content listener sees only the
            // grid.
            holder.contentListener.onClick(holder.imageGrid);
        }
    }
}
