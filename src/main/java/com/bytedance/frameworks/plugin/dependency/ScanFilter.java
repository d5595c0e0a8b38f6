/*
 * FileFilter run for its side effect: while a folder listing is walked, deletion decisions are
 * made per entry and nothing is ever returned to the caller.
 */
package com.bytedance.frameworks.plugin.dependency;

import com.bytedance.frameworks.plugin.core.InstalledPluginChecker;
import com.bytedance.frameworks.plugin.util.FileRemover;

import java.io.File;
import java.io.FileFilter;

/**
 * Walked over each plugin package folder: removes the version folders (version-N) left behind by an
 * install that never got its APK copied and isn't marked installed. Accepts nothing.
 */
class ScanFilter implements FileFilter {

    private static final String VERSION_PREFIX = "version-";

    final PluginInitializer initializer;

    ScanFilter(PluginInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        if (file.isDirectory() && name.startsWith(VERSION_PREFIX)) {
            // The package name is the parent folder's name, so the layout must be
            // <package>/version-N for the installed-state lookup to use the right key.
            String packageName = file.getParentFile().getName();
            try {
                // "version-12" yields 12; "version-" or "version-beta" throw
                // NumberFormatException, which is ignored, so such folders are kept.
                int versionCode = Integer.parseInt(name.substring(VERSION_PREFIX.length()));
                if (!new File(file, "apk/base-1.apk").exists()
                        && !InstalledPluginChecker.getInstance().isInstalled(packageName, versionCode)) {
                    FileRemover.delete(file.getPath());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // Always false, so listFiles with this filter returns an empty array and callers get no
        // entries back.
        return false;
    }
}
