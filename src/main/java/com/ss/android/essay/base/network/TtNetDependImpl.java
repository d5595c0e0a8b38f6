/*
 * Implements the TTNetDepend callbacks by forwarding them to app services: the application context
 * from AppActivity, whether the cronet plugin is installed, the address from LocationRefresher,
 * GETs through NetworkUtils, error codes from AppLog, and key-value storage in
 * MultiProcessSharedProvider. Several callbacks answer with fixed values or only log: hosts, app
 * key, channel and shared ints are not looked up, and the three event hooks write the same log
 * line without forwarding the event. Most methods begin with the PatchProxy check and return the
 * dispatched result when a redirect is reported.
 */
package com.ss.android.essay.base.network;

import android.content.Context;
import android.location.Address;

import com.bytedance.frameworks.plugin.util.LogUtil;
import com.bytedance.ttnet.TTNetDepend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.module.plugin.PluginUtils;

import java.util.Map;

import org.json.JSONObject;

public class TtNetDependImpl implements TTNetDepend {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public Context getContext() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3227, new Class[0], Context.class) ? (Context) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3227, new Class[0], Context.class) : AppActivity.getAppContext();
    }

    @Override
    public String[] getHosts() {
        // An empty array rather than null, so a caller iterating it sees no hosts.
        return new String[0];
    }

    @Override
    public boolean isCronetPluginInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3228, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3228, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The plugin is looked up by this package name on each call; nothing is cached, and every
        // answer is logged.
        boolean ret = PluginUtils.isPluginInstalled("com.bytedance.common.plugin.cronet");
        LogUtil.info("TTNetDepend", "isCronetPluginInstalled:" + ret);
        return ret;
    }

    @Override
    public String getAppKey() {
        // Null rather than an empty string, as getChannel also returns.
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public void onMobEvent(Context context, String eventName, String params) {
        if (PatchProxy.isSupport(new Object[]{context, eventName, params}, this, quickRedirect, false, 3229, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, eventName, params}, this, quickRedirect, false, 3229, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // The event name and params are dropped; only a fixed message is logged.
            LogUtil.info("TTNetDepend", "mobOnEvent called.");
        }
    }

    @Override
    public void onMobEventJson(Context context, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{context, params}, this, quickRedirect, false, 3231, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, params}, this, quickRedirect, false, 3231, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        } else {
            LogUtil.info("TTNetDepend", "mobOnEvent called.");
        }
    }

    @Override
    public Address getAddress(Context context) {
        // Delegates to the LocationRefresher instance for the given context and returns its
        // address as is.
        return PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 3232, new Class[]{Context.class}, Address.class) ? (Address) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 3232, new Class[]{Context.class}, Address.class) : LocationRefresher.getInstance(context).getAddress();
    }

    @Override
    public String doGet(int aid, String url) throws Exception {
        // The aid argument is not forwarded; executeGet receives -1 in its place, and its
        // exceptions reach the caller through the throws clause.
        return PatchProxy.isSupport(new Object[]{new Integer(aid), url}, this, quickRedirect, false, 3233, new Class[]{Integer.TYPE, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(aid), url}, this, quickRedirect, false, 3233, new Class[]{Integer.TYPE, String.class}, String.class) : NetworkUtils.executeGet(-1, url);
    }

    @Override
    public int handleException(Throwable ex, String[] formatedResponseMessage) {
        // The return code and any filled message come from AppLog.getErrorCode.
        return PatchProxy.isSupport(new Object[]{ex, formatedResponseMessage}, this, quickRedirect, false, 3234, new Class[]{Throwable.class, String[].class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{ex, formatedResponseMessage}, this, quickRedirect, false, 3234, new Class[]{Throwable.class, String[].class}, Integer.TYPE)).intValue() : AppLog.getErrorCode(ex, formatedResponseMessage);
    }

    @Override
    public void onEventLog(String eventName, JSONObject params) {
        // Like the two mob-event hooks, logs the same fixed text and drops the event.
        if (PatchProxy.isSupport(new Object[]{eventName, params}, this, quickRedirect, false, 3235, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, params}, this, quickRedirect, false, 3235, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            LogUtil.info("TTNetDepend", "mobOnEvent called.");
        }
    }

    @Override
    public String getSharedString(Context context, String key, String defValue) {
        // Reads the same MultiProcessSharedProvider store that putSharedValues writes, passing
        // defValue through to the reader.
        return PatchProxy.isSupport(new Object[]{context, key, defValue}, this, quickRedirect, false, 3236, new Class[]{Context.class, String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context, key, defValue}, this, quickRedirect, false, 3236, new Class[]{Context.class, String.class, String.class}, String.class) : MultiProcessSharedProvider.getReader(context).getString(key, defValue);
    }

    @Override
    public int getSharedInt(Context context, String key, int defValue) {
        // Returns 0 for any key without reading the store, even when defValue is nonzero.
        return 0;
    }

    @Override
    public void putSharedValues(Context context, Map<String, ?> values) {
        if (PatchProxy.isSupport(new Object[]{context, values}, this, quickRedirect, false, 3237, new Class[]{Context.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, values}, this, quickRedirect, false, 3237, new Class[]{Context.class, Map.class}, Void.TYPE);
            return;
        }
        // Any Throwable, from opening the editor through apply, is swallowed without logging, so
        // the caller never learns of a failed write.
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            // A null map puts nothing and skips apply.
            if (values != null) {
                for (Map.Entry<String, ?> value : values.entrySet()) {
                    Object content = value.getValue();
                    // Only Integer, Long, Float, Boolean and String values are stored; others,
                    // including Double and null, are skipped silently, so {"a": 1, "b": 2.5}
                    // stores only a.
                    if (content instanceof Integer) {
                        editor.putInt(value.getKey(), ((Integer) content).intValue());
                    } else if (content instanceof Long) {
                        editor.putLong(value.getKey(), ((Long) content).longValue());
                    } else if (content instanceof Float) {
                        editor.putFloat(value.getKey(), ((Float) content).floatValue());
                    } else if (content instanceof Boolean) {
                        editor.putBoolean(value.getKey(), ((Boolean) content).booleanValue());
                    } else if (content instanceof String) {
                        editor.putString(value.getKey(), (String) content);
                    }
                }
                // apply runs once, after every entry has been put on the editor.
                editor.apply();
            }
        } catch (Throwable th) {
        }
    }
}
