/*
 * Reads an AssetManager's loaded APK paths by reflection. It first tries getApkAssets and each
 * entry's getAssetPath. If that method cannot be called, it asks getCookieName for cookies 1, 2, 3
 * and so on. Failures never escape; they end in an empty or shorter list.
 */
package com.bytedance.frameworks.plugin.utils;

import android.content.res.AssetManager;

import com.bytedance.frameworks.plugin.reflect.ReflectMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the APK paths an AssetManager reads from (through the platform's ApkAssets from API 28,
 * its cookie names before).
 */
public class AssetUtils {

    /**
     * The paths that every new AssetManager starts with (the system's own resources).
     */
    public static List<String> getPresetAssetPaths() {
        try {
            // A fresh AssetManager holds only what the system loads into every instance; any
            // failure to create one gives an empty list.
            return getAssetPaths(AssetManager.class.newInstance());
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    public static List<String> getAssetPaths(AssetManager assets) {
        List<String> paths = new ArrayList<String>();
        if (assets == null) {
            return paths;
        }
        try {
            // Throws where the method is missing, which falls through to the cookie loop below.
            Object[] apkAssets = (Object[]) ReflectMethod.invokeMethod(assets, "getApkAssets");
            for (Object apk : apkAssets) {
                paths.add((String) ReflectMethod.invokeMethod(apk, "getAssetPath"));
            }
            return paths;
        } catch (Exception e) {
            // before API 28: cookies count from 1 until one has no name
        }
        // With three paths, cookies 1 to 3 give names and cookie 4 gives null, ending the loop; an
        // exception ends it as well.
        for (int cookie = 1; ; cookie++) {
            try {
                Object name = ReflectMethod.invokeMethod(assets, "getCookieName", new Object[]{cookie}, new Class[]{int.class});
                if (name == null) {
                    break;
                }
                paths.add((String) name);
            } catch (Exception e) {
                break;
            }
        }
        return paths;
    }

    public static String describe(AssetManager assets) {
        // Prints the list as [a, b], or [] when assets is null.
        return String.valueOf(getAssetPaths(assets));
    }
}
