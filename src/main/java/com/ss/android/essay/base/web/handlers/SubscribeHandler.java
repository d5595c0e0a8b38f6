/*
 * Applies a subscribe or unsubscribe action from the page to a channel. It updates the in-memory
 * ChannelItem held by DiscoveryListManager, persists the new state through EssayDatabase, and then
 * notifies subscription listeners. Both singletons are fetched with a null context. Requests whose
 * type is not one of the two actions change nothing and send no notice.
 */
package com.ss.android.essay.base.web.handlers;

import android.content.Context;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.channel.DiscoveryListManager;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SubscribeHandler implements BridgeMethod {
    public static ChangeQuickRedirect quickRedirect;

    private WeakReference<Context> contextRef;

    public SubscribeHandler(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void call(InterceptMessage interceptMessage, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4486, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4486, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            updateSubscription(interceptMessage.params);
        }
    }

    private void updateSubscription(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 4487, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 4487, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // optInt yields 0 when id is missing, so such a request looks up channel 0.
            int id = data.optInt("id");
            String type = data.optString("type");

            boolean isSubscribed;

            // Only these two exact type strings act; any other type, including a missing one,
            // returns without notifying.
            if ("user_action:subscribe".equals(type)) {
                isSubscribed = true;
            } else if("user_action:unsubscribe".equals(type)) {
                isSubscribed = false;
            } else {
                return;
            }

            DiscoveryListManager discoveryListManager = DiscoveryListManager.getInstance((Context) null);
            ChannelItem channelItem = discoveryListManager.getChannelItem(id);
            if (channelItem != null) {
                channelItem.is_subscribed = isSubscribed;
                // Subscribing stamps the current time in milliseconds; unsubscribing resets the
                // time to 0.
                channelItem.subscribe_time = isSubscribed ? System.currentTimeMillis() : 0;
                // Persists using the item's own id together with the same flag and time set on the
                // in-memory item, keeping the two in step.
                EssayDatabase.getInstance((Context) null).updateSubscription(channelItem.id, isSubscribed, channelItem.subscribe_time);
                discoveryListManager.notifySubscribeChanged(channelItem, true);
            } else {
                // An unknown channel id still produces a change notice, with a null item and
                // nothing updated.
                discoveryListManager.notifySubscribeChanged(null, true);
            }

        }
    }

}
