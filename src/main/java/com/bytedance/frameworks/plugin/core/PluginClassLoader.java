/*
 * A DexClassLoader per plugin, with a static registry of loaders keyed by package and a single
 * hook that splices a lookup over that registry into the host loader's parent chain.
 */
package com.bytedance.frameworks.plugin.core;

import android.os.Build;

import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;

/**
 * Loads one installed plugin's classes from its APK, with its own native library folder. Before
 * API 21 the secondary dex zips that SecondaryDexExtractor wrote are put on its path too.
 * <p>
 * Each loaded plugin's loader is registered here, and the host's class loader is given a parent
 * that looks through them after the system's classes, so that the host reaches the plugins'
 * classes by name (Class.forName) once they are loaded.
 */
public class PluginClassLoader extends DexClassLoader {

    /**
     * A ConcurrentHashMap, so PluginsParent can iterate over it while register adds entries.
     */
    private static final Map<String, PluginClassLoader> sLoaders = new ConcurrentHashMap<String, PluginClassLoader>();

    public PluginClassLoader(String apkPath, String optimizedDirectory, String libraryPath, ClassLoader parent) {
        // The dex path is worked out before the superclass opens it, so the secondary zips are on
        // the path from the start.
        super(dexPath(apkPath), optimizedDirectory, libraryPath, parent);
    }

    public static PluginClassLoader get(String packageName) {
        // A null package gives null, because a ConcurrentHashMap rejects null keys.
        return packageName != null ? sLoaders.get(packageName) : null;
    }

    /**
     * Synchronized, so two registrations cannot both wrap the parent. The instanceof check makes
     * the wrap happen only once, and later loaders are only added to the map. It replaces
     * java.lang.ClassLoader's private "parent" field; if that fails, the error is logged and the
     * loader stays registered, but the host does not reach its classes.
     */
    public static synchronized void register(String packageName, PluginClassLoader loader, ClassLoader hostLoader) {
        sLoaders.put(packageName, loader);
        if (!(hostLoader.getParent() instanceof PluginsParent)) {
            try {
                Field parent = ReflectField.getField(ClassLoader.class, "parent");
                parent.set(hostLoader, new PluginsParent(hostLoader.getParent()));
            } catch (Exception e) {
                LogUtil.error("Hook host class loader failed", e);
            }
        }
    }

    /**
     * Only this plugin's own classes, without asking the parents.
     */
    Class<?> findOwnClass(String name) {
        // A class this loader has already defined is returned as it is, since defining it a second
        // time would throw.
        Class<?> clazz = findLoadedClass(name);
        if (clazz != null) {
            return clazz;
        }
        try {
            // findClass rather than loadClass, which would ask the parents first.
            return findClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String dexPath(String apkPath) {
        // From API 21 on, the runtime reads every dex from the APK itself.
        if (Build.VERSION.SDK_INT >= 21) {
            return apkPath;
        }
        // <package dir>/version-N/apk/base-1.apk; the extracted dexes are in <package dir>/data
        File packageDir = new File(apkPath).getParentFile().getParentFile().getParentFile();
        // listFiles returns null when the folder is missing, and then only the APK is on the path.
        File[] dexes = new File(packageDir, "data/files/secondary-dexes").listFiles();
        StringBuilder path = new StringBuilder(apkPath);
        for (int i = 0; dexes != null && i < dexes.length; i++) {
            // For example, the path becomes "…/base-1.apk:…/secondary-dexes/com.x.classes2.zip".
            path.append(File.pathSeparator).append(dexes[i].getPath());
        }
        return path.toString();
    }

    /**
     * Put between the host's class loader and its parent: the system's classes first, then the
     * loaded plugins'.
     */
    private static class PluginsParent extends ClassLoader {

        PluginsParent(ClassLoader parent) {
            // Its parent is the host loader's old parent, so normal delegation still asks the
            // system first.
            super(parent);
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // loadClass calls this only after the parent chain has failed. The first loader in map
            // iteration order that has the class wins, and ConcurrentHashMap gives no fixed order.
            for (PluginClassLoader loader : sLoaders.values()) {
                Class<?> clazz = loader.findOwnClass(name);
                if (clazz != null) {
                    return clazz;
                }
            }
            throw new ClassNotFoundException(name);
        }
    }
}
