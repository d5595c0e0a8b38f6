/*
 * Background task that records one push channel's registration failure and shares it. It builds an
 * error entry for the sender and stores it in the manager's shared pendingResults map, replacing
 * any earlier entry for that sender. It then sends the whole map as a JSON array to the push
 * dependency. Finally it sends message 0 to the manager's handler, which uploads the collected
 * results.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.os.AsyncTask;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushFailTask extends AsyncTask {
    public static ChangeQuickRedirect patchRedirect;

    final PushRegisterManager manager;

    final int sender;

    final String errorMessage;

    final Context context;


    PushFailTask(PushRegisterManager manager, int sender, String errorMessage, Context context) {
        this.manager = manager;
        this.sender = sender;
        this.errorMessage = errorMessage;
        this.context = context;

    }

    @Override
    public Object doInBackground(Object[] params) {
        // When a hot patch is registered for this method, the patched body's result is returned
        // and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect,
                false, 115, new Class[]{Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect,
                    false, 115, new Class[]{Object[].class}, Object.class);
        }
        try {
            JSONObject json = new JSONObject();
            json.put("sender", sender);
            // An errcode of 1 marks a failure entry; PushSuccessTask writes 0 together with a
            // token instead of errmsg.
            json.put("errcode", 1);
            json.put("errmsg", errorMessage);

            if (Logger.debug()) {
                Logger.d("PushRegisterResultHandler", "onPushRegisterFail json = " + json);
            }

            JSONArray results;
            // The lock is on the class, the same lock PushSuccessTask and handleMsg use, so the
            // map is never read while another task is writing to it.
            synchronized (PushRegisterManager.class) {
                manager.pendingResults.put(sender, json);
                results = manager.toJsonArray(manager.pendingResults);
            }

            if (results != null) {
                Map<String, String> params1 = new LinkedHashMap<>();
                params1.put("push_register_results", results.toString());
                MessageNotifier.getPushDepend().sendRegisterResults(context, params1);
            }
            // This is inside the try block, so if building the JSON or sending it throws, message
            // 0 is not sent and no upload is started from this failure.
            manager.resultHandler.sendEmptyMessage(0);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
