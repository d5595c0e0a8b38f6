/*
 * Registers a local account for the app and enables automatic and periodic sync for it. The
 * content provider authority comes from a subclass through getAuthority, and registerSyncAccount
 * does the whole job in one call, printing and swallowing any failure.
 */
package com.bytedance.ies.common.push.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 模拟同步，注册一个空帐号
 */
public abstract class SyncAccount {

    public void registerSyncAccount(Context context) {
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                // The account name is the app label. If labelRes is 0 or missing, getString throws
                // and the catch below absorbs it.
                String accountName = context.getString(context.getApplicationInfo().labelRes);

                if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(packageName)) {

                    Account account = new Account(accountName, packageName);
                    AccountManager accountManager = AccountManager.get(context);
                    // No password or extras are set. The call returns false when the account
                    // already exists, so sync settings are applied only on first registration.
                    boolean addResult = accountManager.addAccountExplicitly(account, null, null);

                    if (addResult) {
                        ContentResolver.setIsSyncable(account, getAuthority(), 1);
                        ContentResolver.setSyncAutomatically(account, getAuthority(), true);
                        // The interval is in seconds: 15 * 60 = 900, so a sync runs every 15
                        // minutes with an empty extras bundle.
                        ContentResolver.addPeriodicSync(account, getAuthority(),
                                new Bundle(),
                                15 * 60);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步使用的 content provider.
     * 
     * @return the authority
     */
    public abstract String getAuthority();
}
