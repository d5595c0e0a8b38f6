/*
 * Background job behind sendSubscribe: sends one subscribe or unsubscribe request for a channel,
 * stores the new state in the database when the server accepts it, and always reports back to the
 * main thread as message 102.
 */
package com.ss.android.essay.base.channel;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

public class SubscribeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChannelItem item;
    final DiscoveryListManager manager;
    final boolean subscribe;

    SubscribeTask(DiscoveryListManager manager, ChannelItem item, boolean subscribe) {
        this.manager = manager;
        this.item = item;
        this.subscribe = subscribe;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 457, new Class[0], Void.TYPE);
            return;
        }
        boolean success = this.manager.requestSubscribe(this.item.id, this.subscribe);
        if (success) {
            // The database changes only after success, so a failed request leaves the stored state
            // as it was.
            EssayDatabase.getInstance(this.manager.context).setSubscribed(this.item, this.subscribe);
        }
        // The message is sent on failure too, with arg2 0, so handleSubscribeResult can clear
        // isSubscribing; arg1 records the requested direction.
        Message message = Message.obtain(this.manager.mainHandler, 102);
        message.obj = this.item;
        message.arg1 = this.subscribe ? 1 : 0;
        message.arg2 = success ? 1 : 0;
        this.manager.mainHandler.sendMessage(message);
    }
}
