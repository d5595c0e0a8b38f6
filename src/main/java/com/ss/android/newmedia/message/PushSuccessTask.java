/*
 * Background task that records one sender's successful push registration. It stores an entry with
 * errcode 0 and the token under the sender in the manager's shared pendingResults map, and it
 * sends the full set to the push dependency. It then always sends message 0 to the manager's
 * handler so the results get uploaded.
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

public class PushSuccessTask extends AsyncTask {
    public static ChangeQuickRedirect patchRedirect;

    final PushRegisterManager manager;

    final int sender;

    final String pushId;

    final Context context;

    PushSuccessTask(PushRegisterManager manager, int sender, String pushId, Context context) {
        this.manager = manager;
        this.sender = sender;
        this.pushId = pushId;
        this.context = context;
    }


    @Override
    public Object doInBackground(Object[] params) {
        // When a patch is registered, the patched result is returned and this body is skipped.
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect,
                false, 114, new Class[]{Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect,
                    false, 114, new Class[]{Object[].class}, Object.class);
        }

        try {
            JSONObject json = new JSONObject();
            json.put("sender", sender);
            json.put("errcode", 0);
            json.put("token", pushId);

            if (Logger.debug()) {
                Logger.d("PushRegisterResultHandler", "onPushRegisterSuccess json = " + json);
            }

            JSONArray results;
            // The class-level lock is shared with PushFailTask and handleMsg, so the map is
            // updated and read as one step.
            synchronized (PushRegisterManager.class) {
                manager.pendingResults.put(sender, json);
                results = manager.toJsonArray(manager.pendingResults);
            }

            if (results != null) {
                Map<String, String> params1 = new LinkedHashMap<>();
                params1.put("push_register_results", results.toString());
                MessageNotifier.getPushDepend().sendRegisterResults(context, params1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Unlike PushFailTask, this runs outside the try block, so message 0 is sent even when
        // building or forwarding the JSON failed.
        manager.resultHandler.sendEmptyMessage(0);
        return null;
    }
}
