/*
 * Handles a tap on a video content action. A checked essay only shows the fake-post toast; any
 * other essay starts full-screen playback through the holder.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ContentActionClickListener implements View.OnClickListener {
	
	public static ChangeQuickRedirect quickRedirect;

	final VideoContentViewHolder holder;

	ContentActionClickListener(final VideoContentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 1727, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 1727, new Class[]{View.class}, void.class);
			return;
		}
		// Reads the holder's essayData at click time rather than keeping its own copy, so a rebind
		// changes what this check sees.
		if (holder.essayData.checked) {
			ToastManager.showStickyResource(holder.context,
					2, R.string.fake_post_click);
		} else {
			holder.playInFullScreen();
		}
	}

}
