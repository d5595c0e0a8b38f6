/*
 * Loads plugin APK resources into a running Android process. It builds or extends an AssetManager
 * that holds the host APK, the plugin paths added earlier and the new path, then pushes that
 * AssetManager into the Resources objects the framework already holds. replaceResources drives the
 * flow: AssetPathManager produces the AssetManager, updateExistingResources rewires the host and
 * accepted plugin applications and activities, createResources builds a matching Resources
 * instance, and refreshResources repoints every live Resources reference tracked by ActivityThread
 * or ResourcesManager. All framework internals are reached through reflection, with handles chosen
 * per API level in the static initializer. The singleton keeps its path list across calls, so each
 * plugin is stacked on the ones added before.
 */
package com.bytedance.frameworks.plugin.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.compat.ActivityThreadCompat;
import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;
import com.bytedance.frameworks.plugin.utils.AssetUtils;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginResourceHook {

    private static final String TAG = PluginResourceHook.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile PluginResourceHook instance;

    // for API level > 18
    static Class resourcesManagerClass = null;
    /**
     * Handle to ResourcesManager.getInstance, resolved only above API 18; it stays null on older
     * levels or if the lookup threw.
     */
    static Method getInstanceMethod = null;



    /**
     * activeResourcesField is:
     * <p/>
     * API <= 18:
     * => android.app.ActivityThread #  HashMap<ResourcesKey, WeakReference<Resources> > mActiveResources
     * <p/>
     * 18 < API < 24:
     * => android.app.ResourcesManager # ArrayMap<ResourcesKey, WeakReference<Resources> > mActiveResources
     * <p/>
     * 24 <= API:
     * => android.app.ResourcesManager # collection of WeakReference<Resources> mResourceReferences
     */
    static Field activeResourcesField = null;

    /**
     * API < 24
     * => android.content.res.Resources # AssetManager mAssets;
     */
    static Field assetsField = null;

    static {
        // Each branch resolves the handles its API level needs; a failed lookup is swallowed and
        // leaves the later handles null, so refreshResources will then fail inside its own catch.
        if (Build.VERSION.SDK_INT <= 18) {
            Class activityThreadClass = null;
            try {
                activityThreadClass = Class.forName("android.app.ActivityThread");
                activeResourcesField = activityThreadClass.getDeclaredField("mActiveResources");
                activeResourcesField.setAccessible(true);

                // mAssets still lives directly on Resources at these levels, so refreshResources
                // can write it through this handle.
                assetsField = Resources.class.getDeclaredField("mAssets");
                assetsField.setAccessible(true);
            } catch (Throwable e) {
            }
        } else if (Build.VERSION.SDK_INT < 24) {
            try {
                resourcesManagerClass = Class.forName("android.app.ResourcesManager");
                activeResourcesField = resourcesManagerClass.getDeclaredField(
                        "mActiveResources");
                activeResourcesField.setAccessible(true);

                getInstanceMethod = resourcesManagerClass.getDeclaredMethod("getInstance");
                getInstanceMethod.setAccessible(true);

                assetsField = Resources.class.getDeclaredField("mAssets");
                assetsField.setAccessible(true);
            } catch (Throwable e) {
            }

        } else {
            // From API 24 the manager keeps a plain collection of weak references, and assetsField
            // stays null because mAssets moved into ResourcesImpl, which refreshResources reaches
            // by its own lookup.
            try {
                resourcesManagerClass = Class.forName("android.app.ResourcesManager");
                activeResourcesField = resourcesManagerClass.getDeclaredField(
                        "mResourceReferences");
                activeResourcesField.setAccessible(true);

                getInstanceMethod = resourcesManagerClass.getDeclaredMethod("getInstance");
                getInstanceMethod.setAccessible(true);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Private so getInstance is the only way to get the shared instance and its path state.
     */
    private PluginResourceHook() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, keeps two racing threads from each building one.
     */
    public static final PluginResourceHook getInstance() {
        if (instance == null) {
            synchronized (PluginResourceHook.class) {
                if (instance == null) {
                    instance = new PluginResourceHook();
                }
            }
        }
        return instance;
    }
    /**
     * Last AssetManager installed by replaceResources; null until the first successful call.
     */
    private volatile AssetManager assetManager;
    private ArrayList<String> assetPaths = new ArrayList<String>();
    private AssetPathManager pathManager = null;

    /**
     * Synchronized because the path manager and assetManager are shared across callers; a null
     * resources or empty path throws IllegalArgumentException before any state changes.
     */
    public synchronized Resources replaceResources(Resources resources, String newAssetPath) {
        if (resources == null || TextUtils.isEmpty(newAssetPath)) {
            throw new IllegalArgumentException();
        }
        // The AssetManager holds the host path, earlier plugin paths and newAssetPath together, so
        // one object serves host and plugin lookups.
        AssetManager am = obtainAssetManager(resources, newAssetPath);
        Resources pluginResources = null;
        // If no AssetManager comes back, nothing is rewired and the method returns null.
        if (am != null) {
            assetManager = am;
            // Existing applications and activities are rewired before the new Resources is built,
            // so objects created earlier resolve plugin ids too.
            updateExistingResources(am, getLoadedApplications(), getLoadedActivities());
            // The returned Resources is built on the host's metrics and configuration but reads
            // from the merged assets.
            pluginResources = createResources(resources, am);
            // Pushes the merged assets into every live Resources tracked by the framework, not
            // only the ones found through applications and activities.
            refreshResources(pluginResources);
        }
        return pluginResources;
    }

    /**
     * Returns the value stored by the most recent successful replaceResources call, under the same
     * lock.
     */
    public synchronized AssetManager getAssets() {
        return assetManager;
    }

    /**
     * Recreates the same Resources subclass as baseResources when its runtime class name matches
     * one of four vendor classes, so vendor behaviour carried by that subclass is kept; any other
     * class gets a plain Resources. Each vendor branch looks up the constructor taking
     * (AssetManager, DisplayMetrics, Configuration) by reflection.
     */
    private Resources createResources(Resources baseResources, AssetManager assetManager) {
        if (TextUtils.equals(baseResources.getClass().getName(), "android.content.res.MiuiResources")) {
            try {
                Class resourcesClass = Class.forName("android.content.res.MiuiResources");
                Constructor constructor = resourcesClass.getDeclaredConstructor(
                        new Class[]{
                                AssetManager.class,
                                DisplayMetrics.class,
                                Configuration.class
                        }
                );
                constructor.setAccessible(true);
                return (Resources) constructor.newInstance(
                        assetManager,
                        baseResources.getDisplayMetrics(),
                        baseResources.getConfiguration()
                );
            } catch (Exception e) {
                // A failed vendor construction is printed and control falls out of the chain to
                // the plain Resources at the end.
                e.printStackTrace();
            }
        } else if (TextUtils.equals(baseResources.getClass().getName(), "android.content.res.BaiduResources")) {
            try {
                Class resourcesClass = Class.forName("android.content.res.BaiduResources");
                Constructor constructor = resourcesClass.getDeclaredConstructor(
                        new Class[]{
                                AssetManager.class,
                                DisplayMetrics.class,
                                Configuration.class
                        }
                );
                constructor.setAccessible(true);
                return (Resources) constructor.newInstance(
                        assetManager,
                        baseResources.getDisplayMetrics(),
                        baseResources.getConfiguration()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(baseResources.getClass().getName(), "android.content.res.SPRDResources")) {
            try {
                Class resourcesClass = Class.forName("android.content.res.SPRDResources");
                Constructor constructor = resourcesClass.getDeclaredConstructor(
                        new Class[]{
                                AssetManager.class,
                                DisplayMetrics.class,
                                Configuration.class
                        }
                );
                constructor.setAccessible(true);
                return (Resources) constructor.newInstance(
                        assetManager,
                        baseResources.getDisplayMetrics(),
                        baseResources.getConfiguration()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(baseResources.getClass().getName(), "android.content.res.HwResources")) {
            try {
                // Above API 23 this vendor class is built through a five-argument constructor that
                // also takes the base's DisplayAdjustments and an IBinder token, passed here as
                // null.
                if (Build.VERSION.SDK_INT > 23) {
                    Class displayAdjustmentsClass = Class.forName("android.view.DisplayAdjustments");
                    Class resourcesClass = Class.forName("android.content.res.HwResources");
                    Constructor constructor = resourcesClass.getDeclaredConstructor(
                            new Class[]{
                                    AssetManager.class,
                                    DisplayMetrics.class,
                                    Configuration.class,
                                    displayAdjustmentsClass,
                                    IBinder.class
                            }
                    );
                    constructor.setAccessible(true);
                    // getDisplayAdjustments is read by reflection from the base so the new
                    // instance shares its display adjustments.
                    Object displayAdjustments = ReflectMethod.invokeMethod(baseResources, "getDisplayAdjustments");
                    return (Resources) constructor.newInstance(
                            assetManager,
                            baseResources.getDisplayMetrics(),
                            baseResources.getConfiguration(),
                            displayAdjustments,
                            null
                    );
                } else {
                    Class resourcesClass = Class.forName("android.content.res.HwResources");
                    Constructor constructor = resourcesClass.getDeclaredConstructor(
                            new Class[]{
                                    AssetManager.class,
                                    DisplayMetrics.class,
                                    Configuration.class
                            }
                    );
                    constructor.setAccessible(true);
                    return (Resources) constructor.newInstance(
                            assetManager,
                            baseResources.getDisplayMetrics(),
                            baseResources.getConfiguration()
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the class name matches none of the vendor classes or a vendor constructor
        // threw.
        return new Resources(
                assetManager,
                baseResources.getDisplayMetrics(),
                baseResources.getConfiguration()
        );
    }

    /**
     * The path manager is created lazily on first use and then kept, so its record of applied
     * paths grows across calls.
     */
    private AssetManager obtainAssetManager(Resources resources, String apkPath) {
        if (pathManager == null) {
            pathManager = new AssetPathManager();
        }
        return pathManager.createAssetManager(resources.getAssets(), apkPath);
    }

    /**
     * Returns the loaded applications that belong to the host or to accepted plugin packages.
     */
    private List<Application> getLoadedApplications() {
        // Walks ActivityThread.mAllApplications and keeps the host's own application plus packages
        // that are plugins but not standalone plugins; null entries and entries without
        // ApplicationInfo are skipped.
        List<Application> apps = new ArrayList<Application>();
        try {
            Object at = ActivityThreadCompat.currentActivityThread();
            Class atClass = at.getClass();
            Field mAllApplicationsField = ReflectField.getField(atClass, "mAllApplications");
            List<Application> mAllApplications = (List<Application>) mAllApplicationsField.get(at);
            if (mAllApplications != null && mAllApplications.size() > 0) {
                for (Application app : mAllApplications) {
                    if (app != null) {
                        ApplicationInfo plugIfo = app.getApplicationInfo();
                        if (plugIfo != null) {
                            // Host package wins first; any other package must pass both checks, so
                            // a standalone plugin is left with its own resources.
                            if (TextUtils.equals(plugIfo.packageName, HostContextProvider.getContext().getPackageName())) {
                                apps.add(app);
                            } else if (!PackageManagerHelper.isStandalonePlugin(plugIfo.packageName)
                                    && PackageManagerHelper.isPluginPackage(plugIfo.packageName)) {
                                apps.add(app);
                            }
                        }
                    }
                }
            }
        } catch (Throwable thr) {
        }
        // Any reflection failure is swallowed, so the list may be empty or hold only the entries
        // gathered before the failure.
        return apps;
    }

    /**
     * Returns the activities recorded by the ActivityThread that belong to the host or to accepted plugin packages.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<Activity> getLoadedActivities() {
        // Gathers the activity records from ActivityThread.mActivities and keeps the host's and
        // accepted plugin activities by the same package test used for applications.
        List<Activity> activities = new ArrayList<Activity>();
        try {
            Object at = ActivityThreadCompat.currentActivityThread();
            Class atClass = at.getClass();
            Field mActivitiesField = ReflectField.getField(atClass, "mActivities");
            // Map<IBinder, ActivityClientRecord> activities
            Object appObj = mActivitiesField.get(at);
            List<Object> records = new ArrayList<Object>();
            // The map type depends on the platform: a HashMap on older levels, an ArrayMap from
            // KitKat on; any other type leaves records empty.
            if (appObj instanceof HashMap) {
                HashMap<IBinder, Object> mActivities = (HashMap) appObj;
                records.addAll(mActivities.values());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (appObj instanceof ArrayMap) {
                    ArrayMap<IBinder, Object> mActivities = (ArrayMap) appObj;
                    records.addAll(mActivities.values());
                }
            }

            for (Object r : records) {
                // Each record's field is looked up on that record's runtime class, since the
                // record type is internal to the framework.
                Field activityField = ReflectField.getField(r.getClass(), "activity");
                Activity lltDeepSleepActivity = (Activity) activityField.get(r);
                // Records whose activity field is still null are skipped.
                if (lltDeepSleepActivity != null) {
                    ApplicationInfo activityInfo = lltDeepSleepActivity.getApplicationInfo();
                    if (activityInfo != null) {
                        if (TextUtils.equals(activityInfo.packageName, HostContextProvider.getContext().getPackageName())) {
                            activities.add(lltDeepSleepActivity);
                        } else if (!PackageManagerHelper.isStandalonePlugin(activityInfo.packageName)
                                && PackageManagerHelper.isPluginPackage(activityInfo.packageName)) {
                            activities.add(lltDeepSleepActivity);
                        }
                    }

                }
            }
        } catch (Throwable thr) {
        }
        return activities;
    }

    /**
     * Points the resources of the loaded activities and applications to the new AssetManager,
     * clears their caches and re-applies their themes (mTheme is set to null and mThemeResource to 0
     * before setTheme is called with the old theme resource).
     */
    private void updateExistingResources(AssetManager newAssetManager,
                                         Collection<Application> applications, Collection<Activity> activities) {
        // A null AssetManager makes the whole method a no-op.
        if (newAssetManager != null) {
            try {
                // ensureStringBlocks is invoked on the new AssetManager before any Resources is
                // pointed at it; if this lookup or call throws, the outer catch logs and no
                // activity or application is updated.
                Method assetsInitMethod = ReflectMethod.findMethod(AssetManager.class,
                        "ensureStringBlocks", new Class[0]);
                assetsInitMethod.invoke(newAssetManager);
                // Activities go through updateActivityAssets, which forces the swap even when the
                // AssetManager is already in place.
                if (activities != null && activities.size() > 0) {
                    for (Activity activity : activities) {
                        updateActivityAssets(activity, newAssetManager);
                    }
                }
                if (applications != null && applications.size() > 0) {
                    for (Application application : applications) {
                        Resources resources = application.getResources();
                        if (resources != null) {
                            // Only applications whose Resources still reads from a different
                            // AssetManager are rewired; the theme is re-applied in either case.
                            if (resources.getAssets() != newAssetManager) {
                                try {
                                    // Older levels keep mAssets on Resources itself; when that
                                    // field is missing the catch below writes it on the
                                    // ResourcesImpl object instead.
                                    Field mAssets = ReflectField.getField(Resources.class,
                                            "mAssets");
                                    mAssets.set(resources, newAssetManager);
                                } catch (Exception e) {
                                    Field mResourcesImpl = ReflectField.getField(Resources.class, "mResourcesImpl");
                                    Object mResourcesImplObj = mResourcesImpl.get(resources);
                                    Field mAssets = ReflectField.getField(mResourcesImplObj.getClass(), "mAssets");
                                    mAssets.set(mResourcesImplObj, newAssetManager);
                                }
                                // Cached drawables, colors and animators were resolved from the
                                // old assets, so they are dropped before the configuration update
                                // rebuilds state.
                                clearCaches(resources);
                                // Passing the current configuration and metrics back in makes the
                                // Resources reload its state against the new AssetManager.
                                resources.updateConfiguration(resources.getConfiguration(),
                                        resources.getDisplayMetrics());
                                // Above API 23 the base context also gets a fresh Resources built
                                // from the host's metrics and configuration over the new assets.
                                if (Build.VERSION.SDK_INT > 23) {
                                    Resources baseResources = HostContextProvider.getContext().getResources();
                                    Resources partRes = createResources(baseResources, newAssetManager);
                                    if (partRes != null) {
                                        ReflectField.writeField(application.getBaseContext(), "mResources", partRes);
                                    }
                                }
                            }
                            // The theme id is read before it is cleared; a null read would throw
                            // on unboxing and end the loop through the outer catch.
                            int defResId = (Integer) ReflectField.readField(application.getBaseContext(),
                                    "mThemeResource");
                            // Clearing mTheme and setting mThemeResource to 0 means setTheme sees
                            // an id that differs from the stored one, so the theme is rebuilt from
                            // the new assets instead of kept.
                            ReflectField.writeField(application.getBaseContext(), "mTheme", null);
                            ReflectField.writeField(application.getBaseContext(), "mThemeResource", 0);
                            application.getBaseContext().setTheme(defResId);
                        }
                    }
                }

            } catch (Throwable e) {
                // One failure stops the remaining activities and applications from being updated;
                // only a log entry is left.
                LogUtil.error("monkeyExistedContextResources error.", e);
            }
        }
    }


    /**
     * Always forces the swap and passes true, so the activity's mResources fields are left as they
     * are and only the AssetManager and theme change.
     */
    public synchronized void updateActivityAssets(Activity activity, AssetManager newAssetManager) {
        updateActivityResources(activity, newAssetManager, true, true);
    }

    /**
     * Swaps the AssetManager of the activity's Resources, optionally replaces the mResources of the
     * activity and its base context, and re-applies the themes of both (mTheme is set to null and
     * mThemeResource to 0 before setTheme is called with the old theme resource).
     */
    public synchronized void updateActivityResources(Activity activity,
                                                     AssetManager newAssetManager, boolean monkeyBaseContextAssets, boolean force) {

        LogUtil.debug("reset activity theme: "
                + activity.getClass().getSimpleName() + " | "
                + monkeyBaseContextAssets);

        // Nothing happens for a null activity or AssetManager.
        if (activity != null && newAssetManager != null) {

            Resources resources = activity.getResources();

            // From API 24 or when forced the swap always runs; otherwise it runs only if the
            // activity still reads from a different AssetManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    || force
                    || resources.getAssets() != newAssetManager) {

                Resources partRes;
                // From API 25 the replacement copies the activity's own Resources, otherwise the
                // host application's; only its metrics, configuration and runtime class are taken,
                // the assets come from newAssetManager.
                if (Build.VERSION.SDK_INT >= 25) {
                    partRes = createResources(resources, newAssetManager);
                } else {
                    Resources baseResources = HostContextProvider.getContext().getResources();
                    partRes = createResources(baseResources, newAssetManager);
                }

                // Only when monkeyBaseContextAssets is false and the API is above 23 are
                // mResources fields replaced; otherwise partRes is built but not stored.
                if (Build.VERSION.SDK_INT > 23) {
                    if (!monkeyBaseContextAssets) {
                        try {
                            ReflectField.writeField(activity.getBaseContext(), "mResources", partRes);
                            ReflectField.writeField(activity, "mResources", partRes);
                            // Beyond the known fields, every class from the activity's runtime
                            // class up to, but not including, Object is searched for its own
                            // mResources field, so a subclass field of that name also points at
                            // partRes.
                            Class c = activity.getClass();
                            while (true) {
                                try {
                                    Field field = c.getDeclaredField("mResources");
                                    if (field != null) {
                                        if (!field.isAccessible()) {
                                            field.setAccessible(true);
                                        }
                                        field.set(activity, partRes);
                                    }
                                } catch (NoSuchFieldException e) {
                                }

                                // The loop ends on reaching Object; classes without the field are
                                // skipped through the caught NoSuchFieldException.
                                c = c.getSuperclass();
                                if (c == Object.class) {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The AssetManager swap and theme reset run even when the mResources writes above
                // were skipped or failed.
                try {
                    try {
                        Field mAssets = ReflectField.getField(Resources.class, "mAssets");
                        mAssets.set(resources, newAssetManager);
                    } catch (Exception e) {
                        // Fallback for levels where mAssets lives on ResourcesImpl rather than on
                        // Resources.
                        Field mResourcesImpl = ReflectField.getField(Resources.class, "mResourcesImpl");
                        Object mResourcesImplObj = mResourcesImpl.get(resources);
                        Field mAssets = ReflectField.getField(mResourcesImplObj.getClass(), "mAssets");
                        mAssets.set(mResourcesImplObj, newAssetManager);
                    }

                    // Caches filled from the old assets are dropped before updateConfiguration
                    // rebuilds state.
                    clearCaches(resources);
                    resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());

                    LogUtil.debug("reset activity theme: "
                            + activity.getClass().getSimpleName());

                    // The base context's theme is rebuilt first, then the activity's own theme
                    // through the same clear-then-set steps, since each keeps its own mTheme and
                    // mThemeResource.
                    int defaultResId = (Integer) ReflectField.readField(activity.getBaseContext(), "mThemeResource");
                    ReflectField.writeField(activity.getBaseContext(),
                            "mTheme", null);
                    ReflectField.writeField(activity.getBaseContext(),
                            "mThemeResource", 0);
                    activity.getBaseContext().setTheme(defaultResId);

                    // Same reset for the activity: its stored id is read, mTheme and
                    // mThemeResource cleared, and setTheme called with the old id.
                    int defaultResId1 = (Integer) ReflectField.readField(activity,
                            "mThemeResource");
                    ReflectField.writeField(activity, "mTheme", null);
                    ReflectField.writeField(activity,
                            "mThemeResource", 0);
                    activity.setTheme(defaultResId1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Drains the TypedArray pool and clears the drawable, color and animator caches of the given
     * Resources (or of its ResourcesImpl on API > 23).
     *
     * @param resource
     */
    private void clearCaches(Object resource) {
        // From Lollipop the TypedArray pool is drained by calling acquire until it returns null,
        // so arrays tied to the old assets are not handed out again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mTypedArrayPool = ReflectField.getField(Resources.class,
                        "mTypedArrayPool");
                Object pool = mTypedArrayPool.get(resource);
                Method acquireMethod = ReflectMethod.findMethod(pool.getClass(),
                        "acquire", new Class[0]);
                for (; ; ) {
                    Object arr = acquireMethod.invoke(pool);
                    if (arr == null) {
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Above API 23 the caches live on ResourcesImpl, so the target switches to that object; if
        // the read fails the Resources object is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                Field mResourcesImpl = ReflectField.getField(Resources.class,
                        "mResourcesImpl");
                resource = mResourcesImpl.get(resource);
            } catch (Throwable ignored) {
            }
        }
        Object lock = null;
        // The lock is the target's mAccessLock from API 18 on, and mTmpValue below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Field mAccessLock = ReflectField.getField(resource.getClass(),
                        "mAccessLock");
                lock = mAccessLock.get(resource);
            } catch (Throwable ignored) {
            }
        } else {
            // Before API 18 the mTmpValue field is looked up on Resources.class.
            try {
                Field mTmpValue = ReflectField.getField(Resources.class, "mTmpValue");
                lock = mTmpValue.get(resource);
            } catch (Throwable ignored) {
            }
        }
        // When neither lock object can be read, the class object is used so the clears still run
        // under some monitor.
        if (lock == null) {
            lock = PluginResourceHook.class;
        }
        // Clearing while holding the object's own lock keeps a concurrent cache read inside the
        // framework from seeing a half-cleared map.
        synchronized (lock) {
            clearCacheField(resource, "mDrawableCache");
            clearCacheField(resource, "mColorDrawableCache");
            clearCacheField(resource, "mColorStateListCache");

            // Animator and state-list-animator caches are cleared only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                clearCacheField(resource, "mAnimatorCache");
                clearCacheField(resource, "mStateListAnimatorCache");
            }
        }
    }

    /**
     * Clears one cache field of the given Resources object, using the method that fits the
     * API level and the field's type.
     *
     * @param resource
     * @param fieldName
     * @return whether the cache was cleared
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean clearCacheField(Object resource, String fieldName) {
        try {
            // The field is looked up on the runtime class first, then on Resources.class when that
            // lookup yields null.
            Field field = ReflectField.getField(resource.getClass(), fieldName);
            if (field == null) {
                field = ReflectField.getField(Resources.class, fieldName);
            }
            Object fieldVal = field.get(resource);
            Class fieldClass = field.getType();
            // Below Jelly Bean a SparseArray cache, or from Ice Cream Sandwich a LongSparseArray,
            // is emptied in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if (fieldVal instanceof SparseArray) {
                    ((SparseArray<?>) fieldVal).clear();
                    return true;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (fieldVal instanceof LongSparseArray) {
                        ((LongSparseArray<?>) fieldVal).clear();
                        return true;
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Between Jelly Bean and API 22 the color state list cache is emptied directly,
                // and that path falls through to return false.
                if ("mColorStateListCache".equals(fieldName)) {
                    if (fieldVal instanceof LongSparseArray) {
                        ((LongSparseArray<?>) fieldVal).clear();
                    }
                } else {
                    // isAssignableFrom is true when the declared field type is ArrayMap or one of
                    // its supertypes; the matching clearDrawableCachesLocked overload is then
                    // called with -1 as the change mask.
                    if (fieldClass.isAssignableFrom(ArrayMap.class)) {
                        Method clearDrawableCachesLockedMethod = ReflectMethod.findMethod(Resources.class,
                                "clearDrawableCachesLocked", new Class[]{ArrayMap.class, int.class});
                        // The mask -1 has every bit set, so it matches any configuration flag an
                        // entry depends on and every entry is treated as stale.
                        clearDrawableCachesLockedMethod.invoke(resource, fieldVal, -1);
                        return true;
                    } else if (fieldClass.isAssignableFrom(LongSparseArray.class)) {
                        Method clearDrawableCachesLockedMethod = ReflectMethod.findMethod(Resources.class,
                                "clearDrawableCachesLocked", new Class[]{LongSparseArray.class, int.class});
                        clearDrawableCachesLockedMethod.invoke(resource, fieldVal, -1);
                        return true;
                    }
                }
            } else {
                // From API 23 the cache object's class and its superclasses are searched for
                // onConfigurationChange(int); the first one found is called with -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    while (fieldClass != null) {
                        try {
                            Method method = ReflectMethod.findMethod(fieldClass, "onConfigurationChange",
                                    new Class[]{int.class});
                            // A lookup or call that throws moves the search to the superclass;
                            // reaching null ends the loop with false.
                            method.invoke(fieldVal, -1);
                            return true;
                        } catch (Throwable e) {

                        }
                        fieldClass = fieldClass.getSuperclass();
                    }
                }
            }

        } catch (Throwable e) {
        }
        // False when no branch cleared the cache or any step threw.
        return false;
    }

    /**
     * Public and not synchronized; inside replaceResources it runs under the caller's lock, a
     * direct caller has none.
     */
    public void refreshResources(Resources resources) {
        Object activityThread = ActivityThreadCompat.currentActivityThread();
        try {
            Collection<WeakReference<Resources>> references = null;
            // The tracked references come from ActivityThread up to API 18 and from the
            // ResourcesManager singleton above it; the map forms give their values, API 24 and up
            // gives the collection itself.
            if (Build.VERSION.SDK_INT <= 18) {
                // API <= 18:
                // => android.app.ActivityThread # mActiveResources
                HashMap<?, WeakReference<Resources>> activeResources = (HashMap<?, WeakReference<Resources>>) activeResourcesField.get(activityThread);
                references = activeResources.values();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // 18 < API < 24:
                // => android.app.ResourcesManager # mActiveResources
                Object resourcesManager = getInstanceMethod.invoke(resourcesManagerClass);
                ArrayMap<?, WeakReference<Resources>> activeResources19 = (ArrayMap<?, WeakReference<Resources>>) activeResourcesField.get(resourcesManager);
                references = activeResources19.values();
            } else {
                // 24 <= API:
                // => android.app.ResourcesManager # mResourceReferences
                Object resourcesManager = getInstanceMethod.invoke(resourcesManagerClass);
                references = (Collection<WeakReference<Resources>>) activeResourcesField.get(resourcesManager);
            }

            // Each live Resources gets the merged AssetManager, then its configuration update;
            // cleared references are skipped for those writes.
            for (WeakReference<Resources> wr : references) {
                Resources res = wr.get();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // before N: res.mAssets
                    if (res != null) {
                        // Up to API 23 mAssets is written directly through the handle resolved in
                        // the static initializer.
                        assetsField.set(res, resources.getAssets());
                    }
                } else {
                    // since N: res.mResourcesImpl.mAssets
                    if (res != null) {
                        // From API 24 mAssets sits on the ResourcesImpl, found by walking that
                        // object's class hierarchy.
                        Field mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                        mResourcesImplField.setAccessible(true);
                        Object mResourcesImpl = mResourcesImplField.get(res);
                        Field mAssetsImplField = findField(mResourcesImpl, "mAssets");
                        mAssetsImplField.setAccessible(true);
                        mAssetsImplField.set(mResourcesImpl, resources.getAssets());
                    }
                }

                // replace the TypedArray pool with an empty one of the same size
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // For API 20 to 23 the given Resources gets a new TypedArray pool whose
                    // capacity is the length of the current pool's mPool array; any failure here
                    // is swallowed so the refresh goes on.
                    try {
                        Field mTypedArrayPoolField = findField(Resources.class, "mTypedArrayPool");
                        Object mTypedArrayPoolObj = mTypedArrayPoolField.get(resources);
                        Field mPoolField = findField(mTypedArrayPoolObj, "mPool");
                        Constructor<?> mTypedArrayPoolConstructor = mTypedArrayPoolObj.getClass().getConstructor(int.class);
                        mTypedArrayPoolConstructor.setAccessible(true);
                        Object[] mPoolObj = (Object[]) mPoolField.get(mTypedArrayPoolObj);
                        Object newTypedArray = mTypedArrayPoolConstructor.newInstance(mPoolObj.length);
                        mTypedArrayPoolField.set(resources, newTypedArray);
                    } catch (Throwable e) {
                    }
                }

                // Using the given Resources' configuration and metrics makes each tracked
                // Resources reload against its new assets with the same display settings.
                if (res != null) {
                    res.updateConfiguration(resources.getConfiguration(),
                            resources.getDisplayMetrics());
                }

                // update the resources cached by the support library's tint wrappers
                try {
                    // Runs once per tracked reference; if the support library's TintContextWrapper
                    // class is absent, Class.forName throws and this block is skipped.
                    Class<?> clazz = Class.forName("android.support.v7.widget.TintContextWrapper");
                    Field mCacheField = clazz.getDeclaredField("sCache");
                    mCacheField.setAccessible(true);
                    // sCache is static, so the Class object is passed as the receiver; null and
                    // cleared wrappers are skipped.
                    ArrayList<WeakReference<Context>> mCache = (ArrayList<WeakReference<Context>>) mCacheField.get(clazz);
                    if (mCache != null) {
                        for (int i = 0; i < mCache.size(); i++) {
                            WeakReference<Context> wr1 = mCache.get(i);
                            Context tintContextWrapper = null;
                            if (wr1 != null) {
                                tintContextWrapper = wr1.get();
                            }
                            if (tintContextWrapper == null) {
                                continue;
                            }
                            Field mResourcesField = clazz.getDeclaredField("mResources");
                            mResourcesField.setAccessible(true);

                            // The wrapper's mResources object has its own mResources field, which
                            // is pointed at the given Resources so tinted views read through it.
                            Object decorContextResource = mResourcesField.get(tintContextWrapper);
                            Field decorContextResourceMResources = findField(decorContextResource,
                                    "mResources");
                            decorContextResourceMResources.set(decorContextResource, resources);
                        }
                    }
                } catch (Throwable e) {
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from the instance's runtime class up through its superclasses and returns the first
     * declared field of that name, made accessible.
     */
    private static Field findField(Object instance, String name)
            throws NoSuchFieldException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz
                .getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
        }

        // Reached only when no class in the chain declares the field; the message names the
        // runtime class.
        throw new NoSuchFieldException("Field " + name + " not found in "
                + instance.getClass());
    }

    /**
     * Tracks which APK paths have been merged so far and builds AssetManagers that hold them in a
     * fixed order: host, earlier plugins, the new path, then leftover paths from the base.
     */
    private static class AssetPathManager {

        /**
         * Used as a set of preset asset paths that must not be copied into a new AssetManager; the
         * Integer values carry no meaning.
         */
        private static Map<String, Integer> excludedPaths = new HashMap<String, Integer>();

        static {
            List<String> excludeAssertPaths = AssetUtils.getPresetAssetPaths();
            if (excludeAssertPaths != null && excludeAssertPaths.size() > 0) {
                for (String e : excludeAssertPaths) {
                    excludedPaths.put(e, 0);
                }
            }
        }

        /**
         * Insertion order is kept, so rebuilt AssetManagers add the host first and then the
         * plugins in the order they arrived.
         */
        private LinkedHashMap<String, Integer> appliedPaths = new LinkedHashMap<String, Integer>(); // host and plugin paths added so far
        private boolean expanded = false;

        public AssetPathManager() {
            // The host APK is recorded first, so it always heads the order.
            appliedPaths.put(HostContextProvider.getContext().getApplicationInfo().sourceDir, 0);
        }

        /**
         * From API 24 the path is added to the base AssetManager in place; below that a new
         * AssetManager is built. Either way apkPath is recorded afterwards, so the next call
         * places it among the earlier plugins.
         */
        public AssetManager createAssetManager(AssetManager base, String apkPath) {
            AssetManager afterNewAssetManager;
            if (supportsExpansion()) {
                LogUtil.debug("Support expand AssetManager.");
                afterNewAssetManager = appendAssetPath(base, apkPath);
            } else {
                LogUtil.debug("Not support expand AssetManager.");
                afterNewAssetManager = createNewAssetManager(base, apkPath);
            }
            appliedPaths.put(apkPath, 0);
            LogUtil.debug("Updated AssetsManager: "
                    + AssetUtils.describe(afterNewAssetManager));
            return afterNewAssetManager;
        }

        /**
         * Example: base paths are A (excluded), H (host) and X, and P is new; leftovers are [X],
         * and the new AssetManager gets H, P, then X.
         */
        public AssetManager createNewAssetManager(AssetManager base, String apkPath) {

            AssetManager afterNewAssetManager = base;
            // Leftover base paths are those neither excluded, nor already applied, nor equal to
            // the new path, so each path is added once.
            List<String> assetPaths = AssetUtils.getAssetPaths(base);
            List<String> beginAssetPaths = new ArrayList<String>();
            for (String path : assetPaths) {
                if (excludedPaths.containsKey(path) || appliedPaths.containsKey(path)
                        || path.equals(apkPath)) {

                } else {
                    beginAssetPaths.add(path);
                }
            }

            try {
                // A base of this vendor class is replaced by the same class built through its
                // public no-argument constructor.
                if (base.getClass().getName().equals("android.content.res.BaiduAssetManager")) {
                    Class baiduAssetClass = Class.forName("android.content.res.BaiduAssetManager");
                    Constructor constructor = baiduAssetClass.getConstructor();
                    afterNewAssetManager = (AssetManager) constructor.newInstance();
                } else {
                    afterNewAssetManager = (AssetManager) AssetManager.class.newInstance();
                }

                // The builder only joins the paths for the WebView substring test below; it is not
                // used to load anything.
                StringBuilder newPath = new StringBuilder();
                for (Iterator<Map.Entry<String, Integer>> it = appliedPaths.entrySet().iterator(); it
                        .hasNext(); ) {
                    Map.Entry<String, Integer> entry = it.next();
                    if (excludedPaths.containsKey(it)) {
                        continue;
                    }
                    newPath.append(entry.getKey());
                    appendAssetPath(afterNewAssetManager, entry.getKey());
                }
                // The new path goes after every applied path and before the leftovers.
                newPath.append(apkPath);
                appendAssetPath(afterNewAssetManager, apkPath);

                // then the remaining paths of the base AssetManager
                if (!beginAssetPaths.isEmpty()) {
                    for (String path : beginAssetPaths) {
                        newPath.append(path);
                        appendAssetPath(afterNewAssetManager, path);
                    }
                }

                // on API 21-22 add the WebView package's assets unless a WebView path is already present
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // The lower-cased concatenation is searched for the substring webview; if
                    // found, no extra path is added.
                    if (!newPath.toString().toLowerCase().contains("webview")) {
                        try {
                            Resources oldResources = HostContextProvider.getContext().getResources();
                            // The WebView package name comes from the framework string
                            // config_webViewPackageName, and its APK path from a package context
                            // for that name; any failure is printed and the new AssetManager is
                            // kept without it.
                            int webViewPkgNameID = oldResources.getIdentifier(
                                    "android:string/config_webViewPackageName", "string", "android");
                            String webViewPkgName = oldResources.getString(webViewPkgNameID);
                            String webviewApkPath = HostContextProvider.getContext()
                                    .createPackageContext(webViewPkgName, 0)
                                    .getApplicationInfo().sourceDir;
                            if (!TextUtils.isEmpty(webviewApkPath)) {
                                appendAssetPath(afterNewAssetManager, webviewApkPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // If building the new AssetManager throws, the new path is appended to the base
                // instead and the base is returned.
                LogUtil.error("Create new AssetManager failed.", e);
                appendAssetPath(base, apkPath);
                afterNewAssetManager = base;
            }
            return afterNewAssetManager;
        }

        /**
         * True from API 24, where paths are appended to the existing AssetManager rather than
         * rebuilt.
         */
        private boolean supportsExpansion() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Adds one path through the hidden addAssetPath and returns the same AssetManager whether
         * or not the add succeeded.
         */
        private AssetManager appendAssetPath(AssetManager newAssetManager, String assetPath) {
            Method addAssetPathMethod = ReflectMethod.findMethod(AssetManager.class,
                    "addAssetPath", new Class[]{String.class});
            if (addAssetPathMethod != null) {
                // The post-decrement test runs for 3, 2, 1 and 0 before reaching -1, so the add is
                // tried at most four times.
                int tryCount = 3;
                while (tryCount-- >= 0) {
                    try {
                        int cookie = (Integer) addAssetPathMethod.invoke(newAssetManager, assetPath);
                        // addAssetPath returns a cookie; 0 means the path was not added, so the
                        // loop tries again.
                        if (cookie != 0) {
                            LogUtil.debug(String.format("appendAssetPath success[cookie:%d]:%s: ",
                                    cookie, assetPath));
                            return newAssetManager;
                        } else {
                            LogUtil.warn("appendAssetPath failed: cookie is " + cookie);
                        }
                    } catch (Exception e) {
                        LogUtil.errorDetail("appendAssetPath failed.", e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                LogUtil.warn("appendAssetPath failed: addAssetPathMethod is null!!!");
            }
            // Reached when every attempt failed or the method was not found; the caller cannot
            // tell this from success.
            return newAssetManager;
        }

    }

}
