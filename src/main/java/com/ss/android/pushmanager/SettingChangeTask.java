/*
 * Runs one SettingChange's apply() on an AsyncTask worker thread, doing nothing when the change is
 * null. Any Throwable from apply() is caught and dropped, so the caller never learns whether the
 * save worked.
 */
package com.ss.android.pushmanager;

import android.os.AsyncTask;

public class SettingChangeTask extends AsyncTask<Void, Void, Void> {

    final com.ss.android.pushmanager.SettingChange callback;
    final d target;

    SettingChangeTask(d api, com.ss.android.pushmanager.SettingChange settingChange) {
        this.target = api;
        this.callback = settingChange;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        try {
            com.ss.android.pushmanager.SettingChange settingChange = this.callback;
            if (settingChange != null) {
                settingChange.apply();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
