/*
 * Long-press handler on the comment detail list that opens the options menu for the pressed row
 * through showCommentMenu, which checks the row range and builds the delete, reply and report
 * actions.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentLongClickListener implements AdapterView.OnItemLongClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;

    CommentLongClickListener(CommentDetailDialog outer) {
        this.outer = outer;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, quickRedirect, false, 1122, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, quickRedirect, false, 1122, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        } else {
            outer.showCommentMenu(position);
            // Always returns true, which consumes the long press so no item click follows, even
            // when showCommentMenu ignored the row.
            return true;
        }
    }
}
