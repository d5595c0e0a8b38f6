/*
 * Supplies rows for the conversation list, and every row shares one avatar loader. System messages
 * and ordinary conversations use the same layout but different holder classes, stored in each
 * row's tag. Host lifecycle calls are forwarded to the loader: stop on stop and resume on resume.
 * On destroy, both the loader and its error callback are released.
 */
package com.ss.android.essay.base.pm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.SystemMessage;
import com.ss.android.image.AvatarImageLoader;

import java.util.List;

public class SessionAdapter extends BaseAdapter implements AbsListView.RecyclerListener,
		LifeCycleMonitor {
	private List<Conversation> sessions;
	private DownloadErrorCallback avatarHelper;
	private AvatarImageLoader imageLoader;
	private Context context;

	public SessionAdapter(Context context) {
		this.context = context;
		avatarHelper = new DownloadErrorCallback();
		ImageCacheManager imageCache = new ImageCacheManager(this.context);
		Resources res = this.context.getResources();
		// Avatars are loaded at the session avatar size and corner radius taken from resources,
		// with the default round head drawable given to the loader.
		int avatarSize = res
				.getDimensionPixelOffset(R.dimen.pm_session_avatar_size);
		int avatarRadius = res
				.getDimensionPixelOffset(R.dimen.pm_session_avatar_radius);
		imageLoader = new AvatarImageLoader(R.drawable.default_round_head,
				avatarHelper, imageCache, avatarSize, false, avatarRadius, true);
	}

	public void setSessions(List<Conversation> sessions) {
		this.sessions = sessions;
	}

	@Override
	public int getCount() {
		return sessions != null ? sessions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return sessions != null ? sessions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Conversation session = sessions.get(position);
		// Only SystemMessage instances get type 1 and every other conversation gets 0, matching
		// the two types declared above.
		if (session instanceof SystemMessage)
			return 1;

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int viewType = getItemViewType(position);
		Conversation session = sessions.get(position);
		// 防止错位
		SessionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pm_session_list_item, parent, false);
			// The holder class is picked only when the row is first inflated. The list reuses rows
			// only within one view type, so the cast below gets the matching holder.
			if (viewType == 1) {
				holder = new SystemSessionItem(context, imageLoader);
			} else {
				holder = new SessionViewHolder(context, imageLoader);
			}
			holder.initViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SessionViewHolder) convertView.getTag();
		}
		
		holder.bindSession(session);
		
		return convertView;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
		imageLoader.stop();
	}

	@Override
	public void onDestroy() {
		imageLoader.destroy();
		avatarHelper.release();
	}

	@Override
	public void onResume() {
		imageLoader.resume();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Releasing unbinds the avatar and drops the session reference before the row is reused.
		Object tag = view.getTag();
		if (tag instanceof SessionViewHolder) {
			((SessionViewHolder) tag).release();
		}
	}

}
