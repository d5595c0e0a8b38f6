/*
 * Holds the views and state shared by one row of a private-message list. bindView looks up the
 * time, avatar and username views once and wires the avatar tap, and bind then fills them from a
 * Message2 and stores the row's list position. The stored message and position are what the click
 * listeners, removeMessage and logEvent read later, so bindView has to run before bind, and bind
 * before any of those. The session view is held weakly and is notified by position.
 */
package com.ss.android.essay.base.pm.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.model.Message2;

import java.lang.ref.WeakReference;

public class PmBaseHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected View itemView;
    /**
     * Held weakly, so the session view can be collected while holders still exist; both places
     * that read it check the reference and its target for null.
     */
    protected WeakReference<PMSessionView> listener;
    protected Message2 message;
    private TextView timeView;
    private SimpleDraweeView avatarView;
    /**
     * Set by bind and handed back to the session view in the onItemChanged and onMediaStateChanged
     * callbacks.
     */
    protected int position;
    private TextView usernameView;

    public void bindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3265, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3265, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.itemView = view;
        this.timeView = (TextView) this.itemView.findViewById(R.id.send_time);
        this.avatarView = (SimpleDraweeView) this.itemView.findViewById(R.id.pm_avatar);
        this.avatarView.setOnClickListener(new AvatarClickListener(this));
        this.usernameView = (TextView) this.itemView.findViewById(R.id.pm_username);
    }

    public void bind(Message2 message, boolean showTime, int position) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(showTime ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 3266, new Class[]{Message2.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(showTime ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 3266, new Class[]{Message2.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.message = message;
        this.position = position;
        if (showTime) {
            this.timeView.setVisibility(0);
            // sortTime is cast to long before the multiplication by 1000, so the product is
            // computed in long arithmetic and cannot overflow int; the value is passed to
            // formatTime as milliseconds.
            this.timeView.setText(PrivateMessageManager.getInstance().formatTime(((long) message.sortTime) * 1000));
        } else {
            this.timeView.setVisibility(8);
        }
        // message.sender and its avatarUrl must be non-null here, because Uri.parse rejects a null
        // string.
        this.avatarView.setImageURI(Uri.parse(this.message.sender.avatarUrl));
        // findViewById returns null when the row layout has no pm_username view; when the view is
        // present, this base bind always hides it.
        if (this.usernameView != null) {
            this.usernameView.setVisibility(8);
        }
    }

    /**
     * Does nothing in the base class; PmImageHolder overrides it to dismiss an open popup.
     */
    public void recycle() {
    }

    public void setListener(PMSessionView listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3267, new Class[]{PMSessionView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3267, new Class[]{PMSessionView.class}, Void.TYPE);
        } else {
            this.listener = new WeakReference(listener);
        }
    }

    public void removeMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3268, new Class[0], Void.TYPE);
            return;
        }
        // The manager cancels the message by id first; the session view is then asked to refresh
        // the stored position, and if the view is gone only the cancel happens.
        PrivateMessageManager.getInstance().cancelMessage(this.message.messageId);
        if (this.listener != null) {
            PMSessionView listener = (PMSessionView) this.listener.get();
            if (listener != null) {
                listener.onItemChanged(this.position);
            }
        }
    }

    public Message2 getMessage() {
        return this.message;
    }

    public void logEvent(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3269, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3269, new Class[]{String.class}, Void.TYPE);
        } else {
            // Every event is logged under the "chat" category with the given type; itemView must
            // already be set by bindView.
            AppLogProxy.getInstance().onEvent(this.itemView.getContext(), "chat", type);
        }
    }
}
