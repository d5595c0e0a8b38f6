/*
 * Loads message updates for a list and turns each JSON entry into a MessageUpdate through
 * parseItem and parseMessage. Entries are removed on two paths: removeMessage drops one known
 * update, and onProgress drops every update tied to a comment id. Both notify listeners through
 * dispatchResult, and only when the list actually changed. The list type decides the request URL
 * and whether type filtering is supported.
 */
package com.ss.android.essay.base.message;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.TimeCallback;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDataLoader extends UserListManager implements TimeCallback {

    public static ChangeQuickRedirect patchRedirect26;

    @Override
    public ListItem parseItem(JSONObject json) throws JSONException {
        return parseMessage(json);
    }

    public MessageDataLoader(Context context, long userId, int listType) {
        super(context, userId, listType);
    }

    public MessageUpdate parseMessage(JSONObject json) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect26, false, 2984, new Class[]{JSONObject.class}, MessageUpdate.class)) {
            return (MessageUpdate) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect26, false, 2984, new Class[]{JSONObject.class}, MessageUpdate.class);
        }
        return MessageUpdate.fromJson(json);
    }

    @Override
    public void onProgress(long current) {
        if (PatchProxy.isSupport(new Object[]{new Long(current)}, this, patchRedirect26, false, 2987, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(current)}, this, patchRedirect26, false, 2987, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Scans from the end so that removing an entry never shifts one not yet visited. For
        // comment ids [5, 7, 5] and current 5, it removes index 2, keeps index 1, removes index 0,
        // leaves [7] and dispatches once.
        boolean changed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((MessageUpdate) items.get(i)).commentId == current) {
                items.remove(i);
                changed = true;
            }
        }
        if (changed) {
            dispatchResult(true, 0, -1, null);
        }
    }

    public void removeMessage(MessageUpdate update) {
        if (PatchProxy.isSupport(new Object[]{update}, this, patchRedirect26, false, 2985, new Class[]{MessageUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{update}, this, patchRedirect26, false, 2985, new Class[]{MessageUpdate.class}, Void.TYPE);
        } else if (items.remove(update)) {
            dispatchResult(true, 0, 0, null);
        }
    }

    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect26, false, 2986, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect26, false, 2986, new Class[0], String.class);
        }
        // List type 3 keeps the superclass URL; every other type loads notifications.
        if (listType == 3) {
            return super.getBaseUrl();
        } else {
            return SpipeData.URL_NOTIFICATIONS;
        }
    }

    @Override
    public boolean supportsTypeFilter() {
        // Type filtering is offered for every list type except 3, the same type that keeps the
        // superclass URL.
        return listType != 3;
    }
}
