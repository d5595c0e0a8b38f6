/*
 * Walks the device's ABIs in order. For the first ABI whose lib folder in the APK holds any .so
 * files, it copies those files flat into libDir, skipping any already present with the entry's
 * size. The zip is opened once, scanned again for each ABI, and always closed.
 */
package com.bytedance.frameworks.plugin.support;

import android.os.Build;

import com.bytedance.frameworks.plugin.util.FileCopier;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies a plugin's native libraries (lib/&lt;abi&gt;/*.so) out of its APK into its library folder,
 * from the first of the device's ABIs that the APK carries. Returns 1 on success (an APK without
 * libraries included), -1 on failure.
 */
public class SoLibraryCopier {

    public static final int SUCCESS = 1;
    public static final int FAILED = -1;

    @SuppressWarnings("deprecation")
    public static int copy(File apk, File libDir, String packageName) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apk);
            // From API 21 the supported ABIs come in preference order; before that CPU_ABI2 can be
            // empty, which the next check skips.
            String[] abis = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            for (String abi : abis) {
                if (abi == null || abi.length() == 0) {
                    continue;
                }
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Only files directly in the ABI folder count: with prefix lib/x86/,
                    // lib/x86/libA.so becomes libA.so, while lib/x86/sub/libB.so is skipped
                    // because a slash follows the prefix.
                    if (name.startsWith(prefix) && name.endsWith(".so") && name.indexOf('/', prefix.length()) < 0) {
                        File target = new File(libDir, name.substring(prefix.length()));
                        // An entry whose size is unknown (-1) never matches, so it is always
                        // copied.
                        if (!target.exists() || target.length() != entry.getSize()) {
                            FileCopier.copyEntry(zipFile, entry, target);
                        }
                        found = true;
                    }
                }
                // Stopping at the first ABI that had libraries keeps a less preferred ABI from
                // overwriting them.
                if (found) {
                    break;
                }
            }
            return SUCCESS;
        } catch (Exception e) {
            // Files copied before the failure are left in libDir.
            LogUtil.error("copy so of " + packageName + " failed", e);
            return FAILED;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
