/*
 * Supplies the push-window library with app-side services through the IPushWindowDepend callbacks.
 * String reads and typed bulk writes go to the multi-process shared store, events are logged and
 * forwarded to AppLogProxy, and incoming push messages are handed to PushNotifier. Each guarded
 * method first asks PatchProxy whether the static patchRedirect replaces it; if so, it returns the
 * dispatched result instead of running its own body. Debug mode is fixed off, and the notification
 * icon is the app icon.
 */
package com.ss.android.essay.base.push;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.push.window.oppo.OppoPushWindowManager;

import java.util.Map;

import org.json.JSONObject;

public class OppoPushWindowDepend implements com.ss.android.push.window.oppo.IPushWindowDepend {
    /**
     * Patch hook that every guarded method in this class checks before running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public String getString(Context context, String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defValue}, this, patchRedirect, false, 3822, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, defValue}, this, patchRedirect, false, 3822, new Class[]{Context.class, String.class, String.class}, String.class);
        }
        // Reads from the same multi-process store that putAll writes to.
        return MultiProcessSharedProvider.getReader(context).getString(key, defValue);
    }

    @Override
    public void putAll(Context context, Map<String, ?> map) {
        if (PatchProxy.isSupport(new Object[]{context, map}, this, patchRedirect, false, 3823, new Class[]{Context.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, map}, this, patchRedirect, false, 3823, new Class[]{Context.class, Map.class}, Void.TYPE);
            return;
        }
        // Any Throwable raised while editing is caught and dropped, so a storage failure never
        // reaches the push library; apply is then never reached.
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            if (map != null) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are written; any other
                    // type, and a null value, is skipped silently. For example {a=1, b=2L, c=[x]}
                    // stores a as an int, stores b as a long, and ignores c.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                }
                // Applied once after the loop, so all entries go out in one edit; a null map skips
                // both the loop and apply.
                editor.apply();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public int getIconId() {
        return R.mipmap.icon;
    }

    @Override
    public void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{context, category, tag, label, new Long(value), new Long(extValue), extJson}, this, patchRedirect, false, 3824, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, category, tag, label, new Long(value), new Long(extValue), extJson}, this, patchRedirect, false, 3824, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // Logs every argument, including the raw extJson, at debug level before forwarding.
        Log.d("OppoPushWindowDepend", "onEvent() called with: context = [" + context + "], category = [" + category + "], tag = [" + tag + "], label = [" + label + "], value = [" + value + "], ext_value = [" + extValue + "], ext_json = [" + extJson + "]");
        // The event is passed on unchanged to the app's logging proxy.
        AppLogProxy.getInstance().onEvent(context, category, tag, label, value, extValue, extJson);
    }

    @Override
    public void onPushMessage(Context context, OppoPushWindowManager.PushMessage message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, patchRedirect, false, 3825, new Class[]{Context.class, OppoPushWindowManager.PushMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, patchRedirect, false, 3825, new Class[]{Context.class, OppoPushWindowManager.PushMessage.class}, Void.TYPE);
        } else if (message != null) {
            // Null messages are dropped. Otherwise the message id, content and extra go to
            // PushNotifier together with the application context, rather than the caller's
            // context.
            PushNotifier.handleMessage(context.getApplicationContext(), 1, message.messageId, message.content, message.extra, true);
        }
    }
}
