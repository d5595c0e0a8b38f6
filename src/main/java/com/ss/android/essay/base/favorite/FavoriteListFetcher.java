/*
 * Background job started by FavoriteManager.fetchFavorites: it first fills the favorite id set
 * from the local database, then asks the server for the favorite list at most about once a day.
 */
package com.ss.android.essay.base.favorite;

import android.app.AlarmManager;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;

public class FavoriteListFetcher implements Runnable {

    public static ChangeQuickRedirect redirect;
    final FavoriteManager manager;
    final Context context;

    FavoriteListFetcher(FavoriteManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1316, new Class[0], Void.TYPE);
            return;
        }
        // get favorites from db.
        manager.loadFavorites(context);
        // get favorites from server.
        long requestFavoriteTime = AppData.inst().getRequestMyFavoriteListTime();
        // INTERVAL_DAY is 86,400,000 ms, so a last request 25 hours ago gives 90,000,000 and
        // triggers a request, while one 2 hours ago does not. The stored time is written by
        // FavoriteManager.handleMsg, not here.
        if (System.currentTimeMillis() - requestFavoriteTime > AlarmManager.INTERVAL_DAY)
            manager.requestFavorites(context);
    }

}
