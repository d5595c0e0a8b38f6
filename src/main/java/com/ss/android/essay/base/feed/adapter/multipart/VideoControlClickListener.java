/*
 * Dispatches taps on the video overlay's controls by view id: share, replay, and the quick-share
 * buttons. Checked essays get the fake-post toast instead of any share. The share and replay work
 * is handed to the holder's clickCallback, which may be null.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.video2.impls.PlayingVideoHolder;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class VideoControlClickListener implements View.OnClickListener {

	public static ChangeQuickRedirect quickRedirect;

	final VideoContentViewHolder holder;

	VideoControlClickListener(final VideoContentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this, quickRedirect,
				false, 1724, new Class[] { View.class }, void.class)) {
			PatchProxy
					.accessDispatch(new Object[] { view }, this,
							quickRedirect, false, 1724, new Class[] { View.class },
							void.class);
			return;
		}
		final int id = view.getId();
		// Without a play service every control tap is ignored, including share and replay.
		if (holder.playService == null) {
			return;
		}

		if (id == R.id.share) {
			if (holder.essayData.checked) {
				ToastManager.showStickyResource(holder.context,
						2, R.string.fake_post_click);
			} else {
				if (holder.clickCallback != null) {
					holder.clickCallback.onShareClicked();
				}
			}
		} else if (id == R.id.replay) {
			// When a bind is pending, replay acts as a tap on the overlay and clears the flag.
			// Otherwise it hides the end-of-list view, replays through the shared
			// PlayingVideoHolder and notifies the callback.
			if (holder.pendingBind) {
				holder.overlayClickListener.onClick(holder.overlayView);
				holder.pendingBind = false;
			} else {
				holder.listEndView.setVisibility(View.INVISIBLE);
				PlayingVideoHolder.INSTANCE.onListReplay();
				if (holder.clickCallback != null) {
					holder.clickCallback.onReplayClicked();
				}
			}
		} else {
			// Any other id is treated as a quick share. An id not matched below keeps shareType -1
			// and is still passed to onFullScreenShare.
			if (holder.essayData.checked) {
				ToastManager.showStickyResource(holder.context,
						2, R.string.fake_post_click);
			} else {
				// 快捷分享的类型
				int shareType = -1;
				// The four buttons map to types 0, 1, 2 and 4; type 3 is never produced here.
				if (R.id.weixin_quick_share == id) {
					shareType = 0;
				} else if (R.id.weixin_moment_quick_share == id) {
					shareType = 1;
				} else if (R.id.qq_quick_share == id) {
					shareType = 2;
				} else if (R.id.qzone_quick_share == id) {
					shareType = 4;
				}
				if (holder.clickCallback != null) {
					holder.clickCallback.onFullScreenShare(shareType);
				}
			}
		}
	}
}
