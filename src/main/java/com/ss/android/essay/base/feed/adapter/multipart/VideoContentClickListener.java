/*
 * Handles a tap on a video's content area. It ignores floating holders and taps within 300 ms of
 * the last accepted one. It toggles the player controls when this holder is already playing or the
 * play service is not set up, and otherwise starts playback unless a load is in progress.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class VideoContentClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect quickRedirect;

	final VideoContentViewHolder holder;

	VideoContentClickListener(final VideoContentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this, quickRedirect,
				false, 1728, new Class[] { View.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { view }, this, quickRedirect,
					false, 1728, new Class[] { View.class }, void.class);
			return;
		}
		if (holder.isFloating()) {
			return;
		}
		final long currentTime = System.currentTimeMillis();
		// The static sequenceNumber holds the time of the last accepted tap and is shared by all
		// holders. A tap passes if it comes 300 ms or more later, or if the clock reads at or
		// before the stored time. Example: with 1000 stored, a tap at 1200 is dropped and one at
		// 1300 passes.
		if (currentTime <= VideoContentViewHolder.sequenceNumber
				|| currentTime - VideoContentViewHolder.sequenceNumber >= 300) {
			// 防止重复点击
			VideoContentViewHolder.sequenceNumber = System.currentTimeMillis();
			final IVideoPlayControlService playService = ServiceLocator
					.getService(IVideoPlayControlService.class);
			// A missing service counts as not set up, which leads to the controller branch, where
			// the null check then skips the toggle.
			final boolean enable = playService != null
					&& playService.isEnvSetUp(holder.context);
			if (holder.isPlayingHere() || !enable) {
				Logger.d("MediaPlay_VideoContentViewHolder",
						"video content holder clicked showorhide controller view");
				if (playService != null) {
					playService.showOrHideControllerView();
				}
			} else {
				if (holder.videoLoading) {
					Logger.d("MediaPlay_VideoContentViewHolder",
							"downloading gif, do nothing");
				} else {
					Logger.d("MediaPlay_VideoContentViewHolder",
							"video content holder clicked play video username:"
									+ (holder.essay == null ? "null"
											: holder.essay.mUserName));
					// 点击后播放视频
					if (holder.essay != null) {
						// With a null essay nothing plays, though the tap still reset the 300 ms
						// window.
						holder.play(holder.context, true, false);
					}
				}
			}
		}
	}
}
