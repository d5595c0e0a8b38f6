/*
 * Replaces ActivityThread's mInstrumentation with this instance and keeps the previous one in
 * base. A stub launch intent carries three extras, target_activityinfo, stub_activityinfo and
 * target_intent, and every override reads them through info, which yields null instead of
 * throwing. newActivity swaps the class and loader. callActivityOnCreate recognises the swapped
 * instance by its class name and restores the real intent and assets. callActivityOnDestroy
 * reports the same stub/target pair recorded at creation.
 */
package com.bytedance.frameworks.plugin.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.bytedance.frameworks.plugin.activitymanager.PluginActivityManager;
import com.bytedance.frameworks.plugin.compat.ActivityThreadCompat;
import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.core.PluginResourceHook;
import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.util.Map;
import java.util.WeakHashMap;

import reflect.android.app.ActivityThread;

/**
 * Takes the place of the process's Instrumentation: when the host's stub activity is launched for
 * a plugin activity, the plugin's activity class is made instead, gets the intent it was started
 * with and the plugins' resources, and the activity manager is told of its creation and end.
 * Everything else goes to the Instrumentation it replaced.
 */
public class InstrumentationHook extends Instrumentation {

    /**
     * Null until onHook succeeds; the overrides are only reached once this instance is installed,
     * so they dereference base directly.
     */
    private Instrumentation base;

    /**
     * Needed because after onCreate the activity's intent is the target intent, which need not
     * carry the extras; weak keys let entries go with their activities.
     */
    private final Map<Activity, ActivityInfo[]> launched = new WeakHashMap<Activity, ActivityInfo[]>();

    public void onHook() {
        try {
            Object activityThread = ActivityThreadCompat.currentActivityThread();
            Instrumentation current = (Instrumentation) ActivityThread.mInstrumentation.get(activityThread);
            // No instrumentation yet, or one that is already a hook: leave it, so repeat calls
            // never wrap a hook inside a hook.
            if (current == null || current instanceof InstrumentationHook) {
                return;
            }
            base = current;
            ReflectField.writeField(activityThread, "mInstrumentation", this);
        } catch (Exception e) {
            LogUtil.error("Hook Instrumentation failed", e);
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        ActivityInfo target = info(intent, "target_activityinfo");
        if (target != null) {
            PluginClassLoader loader = PluginClassLoader.get(target.packageName);
            // If the plugin isn't loaded yet, falls through and the stub's own class is created.
            if (loader != null) {
                return base.newActivity(loader, target.name, intent);
            }
        }
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        Intent intent = activity.getIntent();
        ActivityInfo target = info(intent, "target_activityinfo");
        // The class-name check skips a stub that fell back to its own class in newActivity, so
        // only a real plugin instance is treated.
        if (target != null && activity.getClass().getName().equals(target.name)) {
            Intent targetIntent = intent.getParcelableExtra("target_intent");
            if (targetIntent != null) {
                // Swapped before base.callActivityOnCreate, so the activity's onCreate already
                // sees the intent it was started with.
                activity.setIntent(targetIntent);
            }
            AssetManager assets = PluginResourceHook.getInstance().getAssets();
            if (assets != null) {
                PluginResourceHook.getInstance().updateActivityAssets(activity, assets);
            }
            ActivityInfo stub = info(intent, "stub_activityinfo");
            // The stub info may be null here and is stored as is.
            launched.put(activity, new ActivityInfo[]{stub, target});
            PluginActivityManager.onActivityCreated(stub, target);
        }
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        ActivityInfo target = info(intent, "target_activityinfo");
        if (target != null) {
            // The manager is told using the stub-side intent before the activity is handed the
            // original one.
            PluginActivityManager.onActivityNewIntent(info(intent, "stub_activityinfo"), target, intent);
            Intent targetIntent = intent.getParcelableExtra("target_intent");
            if (targetIntent != null) {
                intent = targetIntent;
            }
        }
        base.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        Intent intent = activity.getIntent();
        ActivityInfo target = info(intent, "target_activityinfo");
        // The pair recorded at creation wins; the extras of the current intent are only a fallback
        // for activities not recorded here.
        ActivityInfo[] infos = launched.remove(activity);
        if (infos != null) {
            PluginActivityManager.onActivityDestroy(infos[0], infos[1]);
        } else if (target != null) {
            PluginActivityManager.onActivityDestroy(info(intent, "stub_activityinfo"), target);
        }
        // The replaced Instrumentation always runs last, whether or not the activity was a
        // plugin's.
        base.callActivityOnDestroy(activity);
    }

    private static ActivityInfo info(Intent intent, String key) {
        try {
            return intent != null ? (ActivityInfo) intent.getParcelableExtra(key) : null;
        } catch (RuntimeException e) {
            // extras of a class this process can't read
            return null;
        }
    }
}
