/*
 * Handles taps on message list rows by looking at the tapped view's tag. A system-session row
 * opens the fragment's system notification list. A conversation row logs an enter_chat event and
 * starts the private-message screen for that user. That screen is started for result with request
 * code 1, so the fragment's activity-result handling gets the reply under that code.
 */
package com.ss.android.essay.base.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.pm.adapter.SessionViewHolder;
import com.ss.android.essay.base.pm.adapter.SystemSessionItem;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.ui.PMSessionActivity;

public class MessageItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final MessageTabFragment fragment;

    MessageItemClickListener(MessageTabFragment msgFragment) {
        fragment = msgFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // If PatchProxy reports a replacement for this method, accessDispatch runs it and the
        // return skips the local logic.
        if (PatchProxy.isSupport(new Object[]{parent, v, new Integer(pos), new Long(id)}, this, quickRedirect, false, 2899, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, v, new Integer(pos), new Long(id)}, this, quickRedirect, false, 2899, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The tag decides the action, not the position or id, so rows with no tag or another tag
        // type are ignored.
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof SystemSessionItem) {
                fragment.openSystemNotifications(); // Open system notification list
            } else if (tag instanceof SessionViewHolder) {
                Conversation session = ((SessionViewHolder) tag).getSession();
                // A holder with no session does nothing, and no event is logged.
                if (session != null) {
                    AppLogProxy.getInstance().onEvent(fragment.getActivity(), "notification", "enter_chat");

                    // The receiving activity must read the peer's data under the same three keys:
                    // user_id, user_name and user_avatar_url.
                    Intent intent = new Intent(fragment.getActivity(), PMSessionActivity.class);
                    intent.putExtra("user_id", session.getUserId());
                    intent.putExtra("user_name", session.getUserName());
                    intent.putExtra("user_avatar_url", session.getAvatarUrl());
                    fragment.startActivityForResult(intent, 1);
                }
            }
        }
    }
}
