/*
 * Holds the views of one conversation row and fills them from a Conversation: title, content,
 * formatted time, avatar and unread badge. bindSession must follow initViews, and release undoes
 * the avatar binding when the row is scrapped.
 */
package com.ss.android.essay.base.pm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.image.AvatarImageLoader;

/**
 * 默认的会话列表的item
 * 
 */
public class SessionViewHolder {

	
	protected TextView titleView; // 标题
	protected TextView contentView; // 内容
	protected TextView timeView; // 时间
	protected TextView badgeView;
	protected Context context;
	protected AvatarImageLoader imageLoader;
	protected ImageView avatarView;
	protected Conversation session;

	public SessionViewHolder(Context context, AvatarImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public Conversation getSession() {
		return this.session;
	}

	public void initViews(View convertView) {
		
		avatarView = (ImageView) convertView.findViewById(R.id.pm_session_avatar);
		titleView = (TextView) convertView.findViewById(R.id.pm_session_title);
		contentView = (TextView) convertView.findViewById(R.id.pm_session_content);
		timeView = (TextView) convertView.findViewById(R.id.pm_session_time);
		badgeView = (TextView) convertView.findViewById(R.id.pm_session_badge);
		AppData.inst();
		
	}

	public void bindSession(Conversation session) {
		this.session = session;
		titleView.setText(session.getTitle());
		contentView.setText(session.getContent());
		// The 1000L makes the multiplication use long arithmetic, so a time of 1700 is passed on
		// as 1700000.
		timeView.setText(PrivateMessageManager.getInstance().formatTime(
				session.getTime() * 1000L));
		imageLoader.bindImage(avatarView, session.getAvatarUrl());
		// 刷新未读信息
		int unread = session.getUnreadCount();
		// A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
		// layout, unlike GONE. A count of 3 shows "3".
		if (unread > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(String.valueOf(unread));
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void release() {
		// With the session dropped, getSession returns null for a scrapped row until it is bound
		// again.
		session = null;
		imageLoader.unbindImage(avatarView);
	}
}
