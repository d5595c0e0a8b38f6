/*
 * Installed as the Handler.Callback of ActivityThread's main handler (its mH field), so
 * handleMessage runs before the handler's own dispatch. It rewrites a RECEIVER message's data in
 * place when the broadcast intent carries the stub extras, then defers to whatever callback was
 * there before. Each rewritten broadcast's stub and target infos are kept under the broadcast's
 * token until stubReceiverFinish removes them and reports the finish. onHook must have run before
 * any redirect can happen.
 */
package com.bytedance.frameworks.plugin.hook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bytedance.frameworks.plugin.activitymanager.PluginActivityManager;
import com.bytedance.frameworks.plugin.compat.ActivityThreadCompat;
import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import reflect.android.app.ActivityThread;

/**
 * Sees the messages of the process's main handler first: a broadcast sent to a stub receiver for a
 * plugin receiver is handed to the plugin receiver, with the intent it was sent with, and when that
 * receiver finishes the activity manager is told.
 */
public class ActivityThreadHandlerHook implements Handler.Callback {

    /** ActivityThread.H.RECEIVER */
    private static final int RECEIVER = 113;

    /**
     * One shared instance, so the map filled by handleMessage and emptied by stubReceiverFinish is
     * the same one.
     */
    private static final ActivityThreadHandlerHook sInstance = new ActivityThreadHandlerHook();

    /**
     * ConcurrentHashMap rejects null keys, which is why both the writer and the remover check the
     * token for null first.
     */
    private final Map<IBinder, ActivityInfo[]> stubReceivers = new ConcurrentHashMap<IBinder, ActivityInfo[]>();
    private Handler.Callback base;

    public static ActivityThreadHandlerHook currentActivityThreadHandlerHook() {
        return sInstance;
    }

    public void onHook() {
        try {
            Handler handler = (Handler) ActivityThread.mH.get(ActivityThreadCompat.currentActivityThread());
            Handler.Callback current = (Handler.Callback) ReflectField.readField(handler, "mCallback");
            // Makes a repeated onHook a no-op; without it base would point at this instance and
            // handleMessage would call itself forever.
            if (current == this) {
                return;
            }
            base = current;
            ReflectField.writeField(handler, "mCallback", this);
        } catch (Exception e) {
            LogUtil.error("Hook ActivityThread handler failed", e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == RECEIVER && msg.obj != null) {
            redirectReceiver(msg.obj);
        }
        // With no earlier callback this returns false, and standard Handler dispatch then runs the
        // handler's own handleMessage on the already rewritten data.
        return base != null && base.handleMessage(msg);
    }

    public void stubReceiverFinish(IBinder token) {
        ActivityInfo[] infos = token != null ? stubReceivers.remove(token) : null;
        if (infos != null) {
            // Index 0 is the stub and index 1 the target, the order redirectReceiver stores them
            // in.
            PluginActivityManager.onReceiverFinished(infos[0], infos[1]);
        }
    }

    private void redirectReceiver(Object receiverData) {
        try {
            Intent intent = (Intent) ReflectField.readField(receiverData, "intent");
            Intent targetIntent = intent != null ? (Intent) intent.getParcelableExtra("target_intent") : null;
            ActivityInfo target = intent != null ? (ActivityInfo) intent.getParcelableExtra("target_activityinfo") : null;
            ActivityInfo stub = intent != null ? (ActivityInfo) intent.getParcelableExtra("stub_activityinfo") : null;
            // A broadcast missing any of the three extras is left untouched, so ordinary receivers
            // pass through unchanged.
            if (targetIntent == null || target == null || stub == null) {
                return;
            }
            // Both fields are replaced before the real handler sees the message, so the plugin
            // receiver gets its original intent and its own info.
            ReflectField.writeField(receiverData, "intent", targetIntent);
            ReflectField.writeField(receiverData, "info", target);
            IBinder token = (IBinder) ReflectField.readField(receiverData, "mToken");
            if (token != null) {
                stubReceivers.put(token, new ActivityInfo[]{stub, target});
            }
        } catch (Exception e) {
            // A reflection failure after the intent was written leaves the message partly
            // rewritten; it is still passed on.
            LogUtil.error("Redirect receiver failed", e);
        }
    }
}
