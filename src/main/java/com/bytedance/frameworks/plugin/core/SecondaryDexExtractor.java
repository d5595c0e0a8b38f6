/*
 * Extracts the numbered dex entries in order, writing each only when it is new or stale, and
 * returns the zip files in number order for the loader's path.
 */
package com.bytedance.frameworks.plugin.core;

import android.os.Build;

import com.bytedance.frameworks.plugin.util.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Copies a plugin's secondary dex files (classes2.dex, classes3.dex ...) out of its APK, each into
 * a zip of its own, for runtimes that load only the first one (before API 21). From API 21 on the
 * runtime reads them all from the APK and nothing is extracted.
 */
public class SecondaryDexExtractor {

    public static List<File> extract(String packageName, File apk, File dexDir, boolean force) throws IOException {
        List<File> files = new ArrayList<File>();
        if (Build.VERSION.SDK_INT >= 21) {
            // Returns an empty list and never opens the APK.
            return files;
        }
        dexDir.mkdirs();
        ZipFile zipFile = new ZipFile(apk);
        try {
            // Numbering starts at 2 and stops at the first missing entry: with classes2 and
            // classes3 present but classes4 absent, a classes5 would be ignored.
            for (int i = 2; ; i++) {
                ZipEntry entry = zipFile.getEntry("classes" + i + ".dex");
                if (entry == null) {
                    break;
                }
                File out = new File(dexDir, packageName + ".classes" + i + ".zip");
                // A zip is rewritten when force is set, when it is missing, or when it is older
                // than the APK; otherwise the copy from an earlier run is kept.
                if (force || !out.exists() || out.lastModified() < apk.lastModified()) {
                    ZipOutputStream zip = new ZipOutputStream(new java.io.FileOutputStream(out));
                    try {
                        // The single entry is named classes.dex, the name a dex class loader reads
                        // from a zip.
                        zip.putNextEntry(new ZipEntry("classes.dex"));
                        java.io.InputStream in = zipFile.getInputStream(entry);
                        try {
                            FileCopier.copyStream(in, zip);
                        } finally {
                            in.close();
                        }
                        zip.closeEntry();
                    } finally {
                        zip.close();
                    }
                }
                // Added even when it was skipped as up to date, so the list always names every
                // secondary dex.
                files.add(out);
            }
        } finally {
            zipFile.close();
        }
        return files;
    }
}
