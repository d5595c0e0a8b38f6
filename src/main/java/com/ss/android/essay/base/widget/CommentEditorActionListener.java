/*
 * Handles the editor action on a CommentDialog2 text field, such as the keyboard's send key. It
 * logs an "out_comment"/"send_keyboard" event with the dialog's essay item id and then asks the
 * dialog to submit the comment. It reads host.context and host.item.essay directly, so the dialog
 * must hold an item with an essay before any action fires.
 */
package com.ss.android.essay.base.widget;

import android.view.KeyEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class CommentEditorActionListener implements TextView.OnEditorActionListener {

    public static ChangeQuickRedirect patchRedirect;

	final CommentDialog2 host;

	CommentEditorActionListener(CommentDialog2 owner) {
		host = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, patchRedirect, false, 4583, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, patchRedirect, false, 4583, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
			// Every action id is treated as a send; neither actionId nor event is inspected.
			AppLogProxy.getInstance().onEvent(host.context,
			        "out_comment",
			        "send_keyboard", host.item.essay.mItemId, 0L);
			host.submitComment();
		// Returning false leaves the action unconsumed, so the TextView's own handling for that
		// action still runs.
		return false;
	}

}
