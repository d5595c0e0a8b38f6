/*
 * Handles the dislike dialog closing. When the disliked feed item's essay is a video, it posts a
 * ResumeVideoEvent on the EventBus. ChannelEssayListFragment.showFeedbackDialog creates it with
 * the event whose dialog it watches.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ResumeVideoEvent;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

import de.greenrobot.event.EventBus;

public class DislikeDismissListener implements DialogInterface.OnDismissListener {

	public static ChangeQuickRedirect quickRedirect;
	final ChannelEssayListFragment fragment;
	final DislikeEvent item;

	DislikeDismissListener(ChannelEssayListFragment fragment, DislikeEvent item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (PatchProxy.isSupport(new Object[] { dialog }, this, quickRedirect,
				false, 1855, new Class[] { DialogInterface.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { dialog }, this,
					quickRedirect, false, 1855, new Class[] { DialogInterface.class }, void.class);
			return;
		}
		// resume video playback when the dismissed item is a video
		if (item.feedItem.essay != null
				&& ((Essay) item.feedItem.essay).mIsVideo) {
			EventBus.getDefault().post(new ResumeVideoEvent());
			
		}
	}
}
