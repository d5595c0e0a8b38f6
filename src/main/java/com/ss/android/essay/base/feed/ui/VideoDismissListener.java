/*
 * Dialog dismiss listener tied to a DislikeEvent. On dismiss, it posts a ResumeVideoEvent on the
 * default EventBus, but only when the event's feed item has an essay whose mIsVideo flag is set.
 * For a non-video essay or a null essay it does nothing. The essay field is cast to Essay before
 * the flag is read.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ResumeVideoEvent;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;

import de.greenrobot.event.EventBus;

public class VideoDismissListener implements DialogInterface.OnDismissListener {
	public static ChangeQuickRedirect changeRedirect;
	
	final EssayBaseFragment2 fragment;
	final DislikeEvent feedItem;
	
	VideoDismissListener(EssayBaseFragment2 fragment, DislikeEvent feedItem) {
		this.fragment = fragment;
		this.feedItem = feedItem;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeRedirect, false, 1939, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeRedirect, false, 1939, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
		if (null != this.feedItem.feedItem.essay && ((Essay)this.feedItem.feedItem.essay).mIsVideo) {
			EventBus.getDefault().post(new ResumeVideoEvent());
		}
	}
}
