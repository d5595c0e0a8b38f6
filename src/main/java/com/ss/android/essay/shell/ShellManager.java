/*
 * Process-wide singleton that links the app to a service locator and decides whether a plugin may
 * be used. init hands ServiceManager the Application and registers this object as its plugin
 * checker, which makes isPluginAvailable reachable from ServiceManager. getService forwards typed
 * lookups to ServiceLocator. isPluginAvailable accepts a plugin only if its version meets the
 * requested minimum and it ends up loaded, loading an installed one on demand. Each method first
 * asks PatchProxy whether a redirect is registered and, if so, returns that result instead of
 * running its own body.
 */
package com.ss.android.essay.shell;

import android.app.Application;

import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.bytedance.ies.sm.PluginChecker;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.sm.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShellManager implements PluginChecker{

    /**
     * Static redirect holder passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ShellManager sInstance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ShellManager() {
    }

    public static ShellManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4691, new Class[0], ShellManager.class)) {
            return (ShellManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4691, new Class[0], ShellManager.class);
        }
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (ShellManager.class) {
                if (sInstance == null) {
                    sInstance = new ShellManager();
                }
            }
        }
        return sInstance;
    }

    public <T> T getService(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 4692, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 4692, new Class[]{Class.class}, Object.class);
        }
        // This class keeps no registry of its own; every lookup is answered by ServiceLocator.
        return ServiceLocator.getService(cls);
    }

    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, 4693, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, 4693, new Class[]{Application.class}, Void.TYPE);
        } else {
            // Passing this as the plugin checker is what lets ServiceManager consult
            // isPluginAvailable.
            ServiceManager.init(new ServiceManager.Builder().setApplication(application).setPluginChecker(this));
        }
    }

    @Override
    public boolean isPluginAvailable(String str, int i) {
        boolean loaded;
        boolean installed;
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 4694, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 4694, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (PackageManagerHelper.getPluginVersion(str) < i) {
            return false;
        } else {
            loaded = PackageManagerHelper.isPluginLoaded(str);
            installed = PackageManagerHelper.isPluginInstalled(str);
            // an installed plugin that is not loaded yet gets loaded on demand
            if (!loaded && installed) {
                PackageManagerHelper.loadPlugin(str);
                // The loaded state is read again rather than assumed, so a load that does not take
                // effect still returns false.
                loaded = PackageManagerHelper.isPluginLoaded(str);
            }
            // A plugin that is neither loaded nor installed returns false here.
            return loaded;
        }
    }
}
