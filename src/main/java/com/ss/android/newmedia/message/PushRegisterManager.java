/*
 * Singleton that collects the push-registration outcome of each sender and uploads them to a
 * server. reportRegisterSuccess and reportRegisterFailure start PushSuccessTask or PushFailTask.
 * Each task writes its entry into pendingResults under the class lock and then sends message 0 to
 * resultHandler. handleMsg runs on the main looper, turns the map into a JSONArray and starts a
 * PushResultPostTask. That task records lastSentJson when the server accepts the data, so a later
 * message 1 can skip sending identical content again.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushRegisterManager implements WeakHandler.IHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile PushRegisterManager instance;

    /**
     * key : sender, value: json obj
     */
    Map<Integer, JSONObject> pendingResults = new LinkedHashMap<>();
    /**
     * Holds the JSON text of the last senders array the server reported as "success"; it stays
     * null until the first accepted upload.
     */
    String lastSentJson;

    /**
     * Bound to the main looper, so handleMsg always runs on the main thread, whichever background
     * task sent the message.
     */
    WeakHandler resultHandler = new WeakHandler(Looper.getMainLooper(), this);

    public static PushRegisterManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 117,
                new Class[0], PushRegisterManager.class)) {
            return (PushRegisterManager) PatchProxy.accessDispatch(new Object[0], null,
                    patchRedirect, true, 117, new Class[0], PushRegisterManager.class);
        }
        if (instance == null) {
            synchronized (PushRegisterManager.class) {
                if (instance == null) {
                    instance = new PushRegisterManager();
                }
            }
        }
        return instance;
    }

    private PushRegisterManager() {
    }

    public void reportRegisterSuccess(Context context, int sender, String pushId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(sender),
                pushId}, this, patchRedirect, false, 118, new Class[]{Context.class,
                int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(sender),
                    pushId}, this, patchRedirect, false, 118, new Class[]{Context.class,
                    int.class, String.class}, Void.TYPE);
            return;
        }
        // Reports with a null context or an empty pushId are dropped silently, and no task is
        // started for them.
        if (context != null && !StringUtils.isEmpty(pushId)) {
            // Only the application context is passed to the background task, which keeps the
            // caller's context out of a task whose lifetime it does not control.
            context = context.getApplicationContext();
            AsyncTaskUtils.executeAsyncTask(new PushSuccessTask(this, sender, pushId, context));
        }
    }

    public void reportRegisterFailure(Context context, int sender, String msg) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(sender),
                msg}, this, patchRedirect, false, 119, new Class[]{Context.class,
                int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(sender),
                    msg}, this, patchRedirect, false, 119, new Class[]{Context.class,
                    int.class, String.class}, Void.TYPE);
            return;
        }
        // A failure with a null context or an empty message is ignored in the same way.
        if (context != null && !StringUtils.isEmpty(msg)) {
            context = context.getApplicationContext();
            AsyncTaskUtils.executeAsyncTask(new PushFailTask(this, sender, msg, context));
        }
    }


    /**
     * Copies the map's values, in insertion order, into a new array, and the map's keys are left
     * out. For a null or empty map the result is an empty array, never null. Callers hold the
     * class lock while calling it.
     */
    final JSONArray toJsonArray(Map<Integer, JSONObject> resultMap) {
        if (PatchProxy.isSupport(new Object[]{resultMap}, this, patchRedirect, false, 121,
                new Class[]{Map.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{resultMap}, this,
                    patchRedirect, false, 121, new Class[]{Map.class}, JSONArray.class);
        }
        JSONArray jsonArray = new JSONArray();
        if (resultMap != null && !resultMap.isEmpty()) {
            try {
                for (Map.Entry<Integer, JSONObject> entry : resultMap.entrySet()) {
                    jsonArray.put(entry.getValue());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return jsonArray;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 122,
                new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 122,
                    new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }
        // Message 0 always triggers an upload of the current results. Message 1 triggers one only
        // when the results differ from the last accepted upload.
        switch (msg.what) {
            case 0:
            case 1:
                JSONArray results;
                synchronized (PushRegisterManager.class) {
                    results = toJsonArray(pendingResults);
                }
                if (results != null) {
                    // Example: if lastSentJson is "[{\"sender\":1,\"errcode\":0,...}]" and the map
                    // serialises to the same text, message 1 posts nothing, while message 0 would
                    // still post.
                    if (msg.what != 1 || lastSentJson == null || !lastSentJson.equals
                            (results.toString())) {
                        AsyncTaskUtils.executeAsyncTask(new PushResultPostTask(this, results));
                    }
                }
                break;
        }
    }
}
