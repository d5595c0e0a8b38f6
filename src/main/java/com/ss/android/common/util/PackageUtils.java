/*
 * Static wrappers around PackageManager, ActivityManager, system settings and system properties.
 * Most of them turn a null or empty argument, or any thrown exception, into false, null or an
 * empty result instead of passing it on. The only state is the cached process name, filled by the
 * first successful lookup in getCurProcessName and then relied on by isMainProcess,
 * isCurrentProcess and isProcessAllowed. getNetworkType forwards to NetworkUtils, so callers get
 * the same "ac" strings.
 */
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Package, process and device helpers: installed apps and their launch intents, intents that can
 * be handled, the current process, the ROM, permissions.
 */
public class PackageUtils {

    /**
     * Once a lookup finds a name it is kept here and never cleared. It is read and written without
     * a lock, so concurrent first calls may each run the lookup.
     */
    private static String sProcessName;

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isInstalledApp(context, packageName);
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // A package that is installed but disabled reads as false here, while isInstalledApp
            // still reports true for it.
            return info != null && info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /** The intent that starts the package's launcher activity, or null when it has none. */
    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // NEW_TASK lets the intent be started from a context that is not an activity, such
                // as a service or the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /** The launch intent of the package, brought to the front as an existing task would be. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = getLaunchIntentForPackage(context, packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Flags 0 means every matching activity counts, not only those in the default
            // category, so this check is broader than resolveActivity.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            return list != null && !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static boolean canResolve(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // resolveActivity is tried first, and the broader query of isIntentAvailable is the
            // fallback, so either check succeeding is enough.
            return intent.resolveActivity(context.getPackageManager()) != null || isIntentAvailable(context, intent);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        try {
            // checkCallingOrSelfPermission also passes when this process itself holds the
            // permission, so during an IPC call it does not prove the caller has it.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /** The name of the process this code runs in. */
    public static String getCurProcessName(Context context) {
        // Three sources are tried in order: the cache, then the ActivityManager list of running
        // processes matched by pid, then the /proc cmdline file. The first two store the name in
        // the cache when they find it.
        String name = sProcessName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (context != null) {
            try {
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            sProcessName = info.processName;
                            return sProcessName;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            try {
                String line = reader.readLine();
                if (line != null) {
                    // cmdline holds the process arguments separated by NUL bytes, so the name is
                    // the text before the first NUL; for example "pkg:push\0" gives "pkg:push".
                    // ISO-8859-1 maps every byte to one char, so the bytes always decode.
                    int end = line.indexOf('\0');
                    sProcessName = end >= 0 ? line.substring(0, end) : line.trim();
                }
            } finally {
                reader.close();
            }
        } catch (Exception ignored) {
        }
        // The package-name fallback is returned but not cached, so later calls repeat all the
        // lookups.
        if (TextUtils.isEmpty(sProcessName) && context != null) {
            // Under a host that reports no process, the app runs in its main process.
            return context.getPackageName();
        }
        return sProcessName;
    }

    /** True in the app's main process (named as the package), false in ":push" and the like. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurProcessName(context);
        return name != null && name.equals(context.getPackageName());
    }

    /** True when this code runs in the process of the given name. */
    public static boolean isCurrentProcess(Context context, String processName) {
        String name = getCurProcessName(context);
        return name != null && name.equals(processName);
    }

    /** Push work is allowed in the main process and the app's own ":push" process. */
    public static boolean isProcessAllowed(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurProcessName(context);
        // Example: for package a.b, the names a.b and a.b:push pass, while a.b:web or another
        // app's process fail.
        return name != null && (name.equals(context.getPackageName()) || name.equals(context.getPackageName() + ":push"));
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkAccessType(context);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** The ROM's name and version: MIUI, EMUI or Flyme when detected, else the build's display id. */
    public static String getRomName(Context context) {
        // The checks run in a fixed order and the first match wins. When none match, the build's
        // display id is returned as it is.
        if (isMiui()) {
            // The property is joined as it is; isMiui has just checked that it is not empty.
            return "miui_" + getSystemProperty("ro.miui.ui.version.name") + "_" + Build.VERSION.INCREMENTAL;
        }
        String emui = getSystemProperty("ro.build.version.emui");
        if (isEmui(emui)) {
            return emui + "_" + Build.DISPLAY;
        }
        if (isFlyme()) {
            return Build.DISPLAY;
        }
        return Build.DISPLAY;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEmui(String emuiVersion) {
        // True either when the version property holds the marker or when the build brand matches,
        // so a device of that brand counts even with an empty property.
        return (!TextUtils.isEmpty(emuiVersion) && emuiVersion.toLowerCase().contains("emotionui"))
                || (Build.BRAND != null && Build.BRAND.toLowerCase().contains("huawei"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** True when the system setting named settingKey holds comparableValue. */
    public static boolean checkSetting(Context context, String settingKey, String comparableValue) {
        if (context == null || TextUtils.isEmpty(settingKey)) {
            return false;
        }
        try {
            String value = Settings.System.getString(context.getContentResolver(), settingKey);
            // Compared as exact strings, so a setting stored as "1" matches only "1". A missing
            // setting or a null comparableValue gives false.
            return value != null && value.equals(comparableValue);
        } catch (Exception e) {
            return false;
        }
    }

    /** Puts a home screen shortcut that launches the given package. */
    public static void addShortcut(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            if (launch == null) {
                return;
            }
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // "duplicate" set to false asks the launcher not to add a second shortcut when one
            // already exists.
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, pm.getApplicationLabel(info));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context.createPackageContext(packageName, 0), info.icon));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
                    .setComponent(new ComponentName(packageName, launch.getComponent().getClassName())));
            // Any failure, such as the package vanishing between the two lookups, is swallowed,
            // and the caller gets no sign that no shortcut was added.
            context.sendBroadcast(shortcut);
        } catch (Exception ignored) {
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is reached by
            // reflection. Any failure to find or call it yields null, which the callers treat as
            // an absent property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
