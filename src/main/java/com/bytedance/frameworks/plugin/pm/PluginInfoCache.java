/*
 * Persists PluginAttribute configuration as one JSON array string in private SharedPreferences and
 * mirrors it in a static map keyed by package name. loadAttributes rebuilds the map from storage,
 * get loads it lazily on first use, and save replaces both the map and the stored string; all
 * three hold the class lock. isDebugEnabled reads a separate flag from the same preferences.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.dependency.PluginAttribute;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the configuration of the known plugins (package, version, type, built-in file name, how
 * they load) across starts, so that a plugin file found on disk gets what its own descriptor
 * doesn't say. Where a plugin lives and how far it got are found again on each start.
 */
public class PluginInfoCache {

    private static final String PREFS = "plugin_info_cache";
    private static final String KEY_ATTRIBUTES = "attributes";
    private static final String KEY_DEBUG = "debug";

    /**
     * Null until the first loadAttributes or save; get relies on that to trigger a load.
     */
    private static Map<String, PluginAttribute> sAttributes;

    public static synchronized List<PluginAttribute> loadAttributes(Context context) {
        Map<String, PluginAttribute> attributes = new HashMap<String, PluginAttribute>();
        List<PluginAttribute> list = new ArrayList<PluginAttribute>();
        try {
            // A missing key parses as an empty array; a null context or malformed JSON is caught,
            // and the map ends up with whatever was added before the failure.
            JSONArray array = new JSONArray(prefs(context).getString(KEY_ATTRIBUTES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                PluginAttribute attr = fromJson(array.optJSONObject(i));
                if (attr != null) {
                    // With two entries for one package, the map keeps the later one while the
                    // returned list keeps both.
                    attributes.put(attr.mPackageName, attr);
                    list.add(attr);
                }
            }
        } catch (Exception ignored) {
        }
        sAttributes = attributes;
        return list;
    }

    public static boolean isDebugEnabled(Context context) {
        return prefs(context).getBoolean(KEY_DEBUG, false);
    }

    public static synchronized PluginAttribute get(String packageName) {
        if (sAttributes == null) {
            // Uses the host context; if that is null the load is caught and the map becomes empty,
            // so the lookup below returns null.
            loadAttributes(HostContextProvider.getHostContext());
        }
        return sAttributes.get(packageName);
    }

    /**
     * Replaces the stored configuration with these plugins'.
     */
    static synchronized void save(List<PluginAttribute> attributes) {
        Map<String, PluginAttribute> map = new HashMap<String, PluginAttribute>();
        JSONArray array = new JSONArray();
        for (PluginAttribute attr : attributes) {
            // Nameless or null entries are skipped, so they appear neither in the map nor in
            // storage.
            if (attr == null || TextUtils.isEmpty(attr.mPackageName)) {
                continue;
            }
            map.put(attr.mPackageName, attr);
            try {
                // An attribute whose conversion throws stays in the in-memory map but is left out
                // of the stored array.
                array.put(toJson(attr));
            } catch (Exception ignored) {
            }
        }
        // The map is replaced before the write, and apply writes asynchronously, so get sees the
        // new values at once.
        sAttributes = map;
        prefs(HostContextProvider.getHostContext()).edit().putString(KEY_ATTRIBUTES, array.toString()).apply();
    }

    private static JSONObject toJson(PluginAttribute attr) throws Exception {
        JSONObject json = new JSONObject();
        json.put("packageName", attr.mPackageName);
        json.put("versionCode", attr.mVersionCode);
        json.put("pluginName", attr.mPluginName);
        json.put("pluginType", attr.mPluginType);
        json.put("shareRes", attr.mShareRes);
        json.put("standalone", attr.mStandalone);
        json.put("classToVerify", attr.mClassToVerify);
        // The enum is stored by name; on reading, only "RIGHTNOW" maps back to RIGHTNOW and
        // anything else becomes LAZY.
        json.put("loadSign", attr.mLoadSign.name());
        json.put("routerModuleName", attr.mRouterModuleName);
        json.put("routerRegExp", attr.mRouterRegExp);
        return json;
    }

    private static PluginAttribute fromJson(JSONObject json) {
        // Entries without a package name are dropped on load.
        if (json == null || TextUtils.isEmpty(json.optString("packageName"))) {
            return null;
        }
        PluginAttribute attr = new PluginAttribute();
        attr.mPackageName = json.optString("packageName");
        attr.mVersionCode = json.optInt("versionCode");
        // JSONObject.put with a null value removes the key, so a null string saved here comes back
        // as null through the fallback.
        attr.mPluginName = json.optString("pluginName", null);
        attr.mPluginType = json.optInt("pluginType");
        // A missing shareRes reads as true and a missing standalone as false.
        attr.mShareRes = json.optBoolean("shareRes", true);
        attr.mStandalone = json.optBoolean("standalone", false);
        attr.mClassToVerify = json.optString("classToVerify", null);
        attr.mLoadSign = "RIGHTNOW".equals(json.optString("loadSign")) ? PluginAttribute.LoadSign.RIGHTNOW : PluginAttribute.LoadSign.LAZY;
        attr.mRouterModuleName = json.optString("routerModuleName", null);
        attr.mRouterRegExp = json.optString("routerRegExp", null);
        return attr;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
