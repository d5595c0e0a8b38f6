/*
 * Sync adapter whose sync run ignores the account, extras, authority and provider, and only passes
 * its context to the PushBridge singleton, which forwards it to a registered callback.
 */
package com.bytedance.ies.common.push.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.bytedance.ies.common.push.bridge.PushBridge;

/**
 * 同步适配器，同步时只把Context分发给PushBridge
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // The base adapter runs this on its own worker thread, so the PushBridge callback is
        // invoked on that thread too.
        notifyPushBridge();
    }

    private void notifyPushBridge() {
        if (getContext() != null) {
            PushBridge.instance.dispatch(getContext());
        }
    }
}
