/*
 * Caches service creators in one static map keyed by interface class, shared by all callers and
 * guarded by locking on the map itself. getService fills the map lazily. On a miss it reads the
 * interface's ServiceModule, loads and instantiates the module through ServiceManager's class
 * loader, registers all of the module's creators and repeats the lookup. The result is whatever
 * the creator's get returns for the caller's arguments.
 */
package com.bytedance.ies.sm;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.ServiceModule;
import com.bytedance.ies.sm.service.creator.ICreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the service registered for an interface. A service interface names its module with
 * {@link ServiceModule}; on the first lookup the module class is loaded (from the host, or from
 * its plugin once the plugin checker has loaded it) and each of its creators is registered under
 * its key. A lookup whose module can't be had returns null.
 */
public class ServiceLocator {

    /**
     * Entries are never removed, so once a module is registered its services resolve without
     * loading it again.
     */
    private static final Map<Class<?>, ICreator<?>> sCreators = new HashMap<>();

    private ServiceLocator() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> cls, Object... args) {
        ICreator<T> creator;
        // The whole miss path runs under the lock, so concurrent lookups do not load a module
        // twice. registerModule locks the same monitor again, which Java allows because its locks
        // are reentrant.
        synchronized (sCreators) {
            creator = (ICreator<T>) sCreators.get(cls);
            if (creator == null) {
                ServiceModule serviceModule = cls.getAnnotation(ServiceModule.class);
                if (serviceModule != null) {
                    IModule module = loadModule(serviceModule);
                    if (module != null) {
                        registerModule(module);
                        // The module may not provide cls at all. The creator then stays null, the
                        // lookup returns null, and the next lookup loads the module again.
                        creator = (ICreator<T>) sCreators.get(cls);
                    }
                }
            }
        }
        // get runs outside the lock, so a slow construction does not block other lookups.
        return creator != null ? creator.get(args) : null;
    }

    /**
     * Registers every creator of the module under its key; a later creator for the same key
     * replaces the earlier one.
     */
    private static void registerModule(IModule module) {
        List<ICreator<?>> creators = module.getModuleServices();
        if (creators == null) {
            return;
        }
        synchronized (sCreators) {
            for (ICreator<?> creator : creators) {
                if (creator != null && creator.getKey() != null) {
                    sCreators.put(creator.getKey(), creator);
                }
            }
        }
    }

    private static IModule loadModule(ServiceModule serviceModule) {
        Class<?> moduleClass = findClass(serviceModule.moduleClass());
        // not in the host: its plugin may hold it, once installed and loaded
        if (moduleClass == null && ServiceManager.isPluginAvailable(serviceModule.modulePackage())) {
            // Same name and same loader as the first try, so this one succeeds only if the plugin
            // check made the class reachable through that loader.
            moduleClass = findClass(serviceModule.moduleClass());
        }
        if (moduleClass == null || !IModule.class.isAssignableFrom(moduleClass)) {
            return null;
        }
        try {
            return (IModule) moduleClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name, true, ServiceManager.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
