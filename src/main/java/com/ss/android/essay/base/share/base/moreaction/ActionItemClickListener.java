/*
 * Turns a tap on an action-bar grid cell into a callback plus an analytics event, then closes the
 * dialog. ActionAdapter stores an ActionViewHolder as each cell's view tag. This listener reads
 * the ActionTag bound to that holder and passes the tag's type to the dialog's ActionCallback. It
 * logs a "more_operations" event for some types and dismisses.
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class ActionItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MoreActionDialog dialog;

    ActionItemClickListener(MoreActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When PatchProxy reports support for this method id on changeQuickRedirect, the call goes
        // to accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4010, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4010, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Object tag = view.getTag();
        // A view whose tag is not an ActionViewHolder is ignored completely, without a callback, a
        // log event or a dismiss.
        if (tag instanceof MoreActionDialog.ActionViewHolder) {
            MoreActionDialog.ActionViewHolder holder = (MoreActionDialog.ActionViewHolder) tag;

            // The callback runs before logging. A holder with no ActionTag, or a dialog with no
            // listener, skips both steps but still reaches dismiss below.
            if (holder.tag != null && dialog.actionListener != null) {
                dialog.actionListener.onActionClick(dialog, holder.tag.type);
                // Only the copy, favorite, report, cancel and save types log an event. Unfavorite
                // (-3), delete (-4) and any other type fall through to default and log nothing.
                switch (holder.tag.type) {
                    case -1:
                        // copy url
                        AppLogProxy.getInstance().onEvent(dialog.activity, "more_operations" , "copy");
                        break;
                    case -2:
                        // favorite (add)
                        AppLogProxy.getInstance().onEvent(dialog.activity, "more_operations" , "fav");
                        break;
                    case -5:
                        // report
                        AppLogProxy.getInstance().onEvent(dialog.activity, "more_operations" , "report");
                        break;
                    case -6:
                        // cancel
                        AppLogProxy.getInstance().onEvent(dialog.activity, "more_operations" , "cancel");
                        break;
                    case -7:
                        //save
                        AppLogProxy.getInstance().onEvent(dialog.activity, "more_operations" , "save");
                        break;
                    default:
                        break;
                }
            }

            dialog.dismiss();
        }
    }
}
