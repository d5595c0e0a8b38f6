/*
 * Background task that collects the app log header parameters into a fresh map and saves them with
 * ParamsStore under the owner's context. doInBackground forwards to reportParams, which returns
 * null on its normal path, so the task has no result.
 */
package com.ss.android.newmedia;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.HeaderParamsUtils;
import com.ss.android.common.util.ParamsStore;

import java.util.HashMap;

public class AppLogReportTask extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    AppLogReportTask(BaseAppData owner) {
        super();
        this.owner = owner;
    }

    final BaseAppData owner;

    @Override
    public Object doInBackground(Object[] params) {
        return reportParams((Void[]) params);
    }

    public Void reportParams(Void... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 5694, new Class[]{Void[].class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 5694, new Class[]{Void[].class}, Void.class);
        } else {
            HashMap<String, String> appLogParams = new HashMap<>();
            // The map is filled in place by HeaderParamsUtils and must be complete before it is
            // handed to ParamsStore.save.
            HeaderParamsUtils.putHeaderParams(appLogParams, true);
            ParamsStore.save(owner.mContext, appLogParams);
            return null;
        }
    }
}
