/*
 * AsyncTask that opens the private "misc_config" preferences on a worker thread and passes them to
 * the given callback. It always returns null.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrefsLoadTask extends AsyncTask<Void, Integer, Void> {
    public static ChangeQuickRedirect quickRedirect;
    final Context context;
    final PrefsLoader.PrefsCallback callback;

    PrefsLoadTask(Context context, PrefsLoader.PrefsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, quickRedirect, false, 5168, new Class[]{Void[].class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, quickRedirect, false, 5168, new Class[]{Void[].class}, Void.class);
        } else {
            // String literals are interned, so every block locking on "misc_config" shares one
            // lock. Callbacks from overlapping load tasks therefore run one at a time.
            synchronized ("misc_config") {
                SharedPreferences prefs = this.context.getSharedPreferences("misc_config", 0);
                // With a null callback the preferences are opened but nothing reads them.
                if (this.callback != null) {
                    this.callback.onPrefsLoaded(prefs);
                }
            }

            return null;
        }
    }
}
