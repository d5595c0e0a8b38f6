/*
 * Binds a session-list row; SystemMessage conversations are filled here and every other
 * conversation goes to the parent holder's bindSession. A system row shows a fixed label as title,
 * the last message or a default text when that is empty, a formatted time, a rounded avatar and an
 * unread badge. The constructor reads the label, default text and avatar radius from resources
 * once, and the avatar bitmap is decoded on the first system bind and reused after that.
 */
package com.ss.android.essay.base.pm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.SystemMessage;
import com.ss.android.image.AvatarImageLoader;
import com.ss.android.image.CachePaths;

public class SystemSessionItem extends SessionViewHolder {
    /**
     * Robust patch hook: when a patch claims a method, the patched code runs and the original body
     * is skipped.
     */
    public static ChangeQuickRedirect patchRedirect28;

    private final int avatarRadius;
    private String systemLabel;
    private String defaultContent;
    /**
     * Null until the first system bind decodes and rounds the drawable; later binds of this holder
     * reuse it.
     */
    private Bitmap avatarBitmap;

    public SystemSessionItem(Context context, AvatarImageLoader avatarLoader) {
        super(context, avatarLoader);
        this.avatarRadius = this.context.getResources().getDimensionPixelOffset(R.dimen.pm_session_avatar_radius);
        this.systemLabel = this.context.getString(R.string.system_msg_label);
        this.defaultContent = this.context.getString(R.string.system_msg_content_default);
    }

    @Override
    public void bindSession(Conversation conversation) {
        if (PatchProxy.isSupport(new Object[]{conversation}, this, patchRedirect28, false, 3320, new Class[]{Conversation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{conversation}, this, patchRedirect28, false, 3320, new Class[]{Conversation.class}, Void.TYPE);
            return;
        }
        if (conversation instanceof SystemMessage) {
            titleView.setText(systemLabel);

            String content = conversation.getLastMessage();
            if (TextUtils.isEmpty(content)) {
                contentView.setText(defaultContent);
            } else {
                contentView.setText(content);
            }

            // getLastTime is multiplied by 1000 before formatting, so it is read as seconds and
            // formatTime gets milliseconds; 90 becomes 90000.
            timeView.setText(PrivateMessageManager.getInstance().formatTime(conversation.getLastTime() * 1000L));

            if (avatarBitmap == null) {
                avatarBitmap = CachePaths.roundBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.system_session), avatarRadius);
            }

            // If decoding or rounding returns null, the avatar view keeps whatever image it
            // already had.
            if (avatarBitmap != null) {
                avatarView.setImageBitmap(avatarBitmap);
            }

            int unreadCount = conversation.getUnreadCount();
            if (unreadCount > 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(String.valueOf(unreadCount));
            } else {
                // A count of zero or below hides the badge with INVISIBLE, which keeps its layout
                // space, unlike GONE.
                badgeView.setVisibility(View.INVISIBLE);
            }
        } else {
            super.bindSession(conversation);
        }
    }
}
