/*
 * Click handler for a comment picture control in CommentDialog. It logs a "detail"/"comment_pic"
 * event when the dialog has an item, then posts a new CommentPicEvent on the default EventBus for
 * its subscribers.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.CommentPicEvent;

import de.greenrobot.event.EventBus;

public class CommentPicClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

	final CommentDialog host;

	CommentPicClickListener(CommentDialog owner) {
		host = owner;
	}

	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4596, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4596, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Logging is skipped when there is no item, but the event is posted either way.
        if (host.item != null) {
			AppLogProxy.getInstance().onEvent(
					host.context, "detail", "comment_pic", host.item.mItemId, 0L);
		}
        EventBus.getDefault().post(new CommentPicEvent());
	}

}
