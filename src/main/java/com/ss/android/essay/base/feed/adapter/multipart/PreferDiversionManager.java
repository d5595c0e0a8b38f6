/*
 * Process-wide singleton that keeps an insertion-ordered set of package names, capped at 50, as
 * the keys of preferMap (each value is presentValue) and persists the keys as a string set in
 * SharedPreferences. init starts two background jobs: submitInstallCheck hands an
 * InstalledScanRunnable to ThreadPlus, and startCheckTask runs a CheckInstalledTask. That task
 * probes each stored name through AppUtil.openSchemeUrl off the main thread, logs each hit, then
 * drops the hits from preferMap on the main thread. getPackageList copies installedPackages under
 * a shared read-write lock.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferDiversionManager {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = PreferDiversionManager.class.getSimpleName();

    /**
     * Built in the static initializer, so AppActivity.getAppContext must already return a context
     * when this class is first used.
     */
    private static PreferDiversionManager instance = new PreferDiversionManager();

    private Object presentValue;
    private Map<String, Object> preferMap = new LinkedHashMap(10);
    private Context context;
    private SharedPreferences prefs;
    /**
     * Read by getPackageList only while holding packageListLock's read lock.
     */
    static List<String> installedPackages;

    public static PreferDiversionManager getInstance() {
        return instance;
    }

    /**
     * Checks a snapshot of the map off the main thread, then removes the names it found from the
     * live map.
     */
    public class CheckInstalledTask extends AsyncTask<Void, Void, List<String>> {
        public ChangeQuickRedirect patchRedirect;
        Map<String, Object> pendingPackages;
        private Context context;
        Map<String, Object> snapshot;

        public CheckInstalledTask(Context context, Map<String, Object> pendingPackages) {
            this.context = context;
            this.pendingPackages = pendingPackages;
            // Copying up front lets doInBackground iterate without racing main-thread edits to the
            // live map; an empty map yields a null snapshot, so the task returns null and changes
            // nothing.
            this.snapshot = copyMap(pendingPackages);
        }

        @Override
        public List<String> doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 1460, new Class[]{Void[].class}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 1460, new Class[]{Void[].class}, List.class);
            }
            if (this.snapshot == null || this.context == null) {
                return null;
            }
            List<String> result = new ArrayList<>();
            for (Map.Entry<String, Object> entry : this.snapshot.entrySet()) {
                // A true result from openSchemeUrl counts the name as installed: it is logged as
                // install_success and returned for removal.
                if (AppUtil.openSchemeUrl(this.context, entry.getKey(), (String) null)) {
                    PreferDiversionManager.logInstallSuccess(entry.getKey(), this.context);
                    result.add(entry.getKey());
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(List<String> result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 1461, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 1461, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // Runs on the main thread, so removal here does not race main-thread edits; names
            // added after the snapshot are left alone.
            super.onPostExecute(result);
            if (result != null) {
                for (String str : result) {
                    this.pendingPackages.remove(str);
                }
            }
        }
    }

    public PreferDiversionManager() {
        this.context = AppActivity.getAppContext();
        this.prefs = this.context.getSharedPreferences("check_apk_install_file", 0);
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 1463, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 1463, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The passed context goes only to the installed-package scan; the check task uses the
        // application context held by this manager.
        submitInstallCheck(context);
        startCheckTask();
    }

    public void loadPreferred() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1462, new Class[0], Void.TYPE);
            return;
        }
        // With no stored set the map is left as it is; otherwise it is replaced, and loaded names
        // take the set's iteration order, not their original order.
        Set<String> diversions = this.prefs.getStringSet("key_prefer_diversion", null);
        if (diversions != null) {
            this.preferMap.clear();
            for (String str : diversions) {
                this.preferMap.put(str, this.presentValue);
            }
        }
    }

    public void savePreferred() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1464, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        // Only the keys are stored; commit writes on the calling thread before returning.
        editor.putStringSet("key_prefer_diversion", this.preferMap.keySet());
        editor.commit();
    }

    private void startCheckTask() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1465, new Class[0], Void.TYPE);
        } else {
            AsyncTaskUtils.executeAsyncTask(new CheckInstalledTask(this.context, this.preferMap), new Void[0]);
        }
    }

    public static void logInstallSuccess(String packageName, Context context) {
        if (PatchProxy.isSupport(new Object[]{packageName, context}, null, patchRedirect, true, 1466, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, context}, null, patchRedirect, true, 1466, new Class[]{String.class, Context.class}, Void.TYPE);
            return;
        }
        // The event carries a JSON extra of the form {"package_name": name} under the direct_icon
        // category.
        JSONObject object = new JSONObject();
        try {
            object.put("package_name", packageName);
            AppLogProxy.getInstance().onEvent(context, "direct_icon", "install_success", 0L, 0L, object);
            Logger.i(logTag, "lableName = install_success ,package_name = " + packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a LinkedHashMap copy in the same order, or null for a null or empty map; each entry
     * is also printed to standard output.
     */
    private static Map<String, Object> copyMap(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, patchRedirect, true, 1467, new Class[]{Map.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map}, null, patchRedirect, true, 1467, new Class[]{Map.class}, Map.class);
        } else if (map == null || map.size() <= 0) {
            return null;
        } else {
            LinkedHashMap<String, Object> snapshot = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                snapshot.put((String) entry.getKey(), entry.getValue());
                System.out.println("Key: " + entry.getKey() + ";   Value: " + entry.getValue());
            }
            return snapshot;
        }
    }

    /**
     * Returns true when the name ends up stored. An existing name is removed and reinserted so it
     * moves to the newest end, and a new name is added while fewer than 50 are held. At 50 entries
     * the oldest 25 are dropped and false is returned without adding, so storing the name needs a
     * second call. Empty or null names return false.
     */
    public boolean addPackage(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, patchRedirect, false, 1468, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, patchRedirect, false, 1468, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        if (!TextUtils.isEmpty(packageName)) {
            if (this.preferMap.containsKey(packageName)) {
                this.preferMap.remove(packageName);
                this.preferMap.put(packageName, this.presentValue);
                result = true;
            } else if (this.preferMap.size() < 50) {
                this.preferMap.put(packageName, this.presentValue);
                result = true;
            } else {
                trimToHalf();
            }
        }
        return result;
    }

    /**
     * Acts only at exactly 50 entries, removing the first size / 2 = 25 in insertion order, the
     * least recently added or refreshed names.
     */
    private void trimToHalf() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1469, new Class[0], Void.TYPE);
            return;
        }
        int size = this.preferMap.size();
        if (size == 50) {
            Iterator<Map.Entry<String, Object>> it = this.preferMap.entrySet().iterator();
            int i = 0;
            while (it.hasNext() && i < size / 2) {
                it.next();
                it.remove();
                i++;
            }
        }
    }

    public static List<String> getPackageList() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 1470, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 1470, new Class[0], List.class);
        }
        // Always returns a fresh list, empty when installedPackages is null, so callers can change
        // it without touching the shared one.
        List<String> list = new ArrayList<>();
        packageListLock.readLock().lock();
        try {
            if (installedPackages != null) {
                list.addAll(installedPackages);
            }
        } finally {
            packageListLock.readLock().unlock();
        }
        return list;
    }

    static ReadWriteLock packageListLock = new ReentrantReadWriteLock();
    final static String[] diversionPackages = new String[]{"com.ss.android.ugc.live", "com.ss.android.ugc.aweme", "com.ss.android.article.news", "com.ss.android.article.video"};

    public static void submitInstallCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 1471, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 1471, new Class[]{Context.class}, Void.TYPE);
        } else {
            ThreadPlus.submitRunnable(new InstalledScanRunnable(context));
        }
    }
}
