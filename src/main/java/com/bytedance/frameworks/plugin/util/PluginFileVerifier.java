/*
 * Runs two independent checks before a plugin is installed. verify opens the file as a zip and
 * looks for a manifest entry. verifySignature asks the package manager for the plugin's and the
 * host's certificates and compares them as sets. Neither method throws; every failure reads as
 * false.
 */
package com.bytedance.frameworks.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.frameworks.plugin.HostContextProvider;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Checks a plugin file before it is installed: that it is a whole APK, and that it is signed
 * with the host's certificates.
 */
public class PluginFileVerifier {

    /**
     * True for a readable archive that holds a manifest.
     */
    public static boolean verify(String path) {
        // A null path, a missing file or a folder fails without anything being opened.
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            // Only the entry's presence is checked; nothing in the archive is read.
            return zipFile.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            // A file that is not a zip makes the constructor throw, giving false.
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * True when the plugin carries exactly the host's signatures.
     */
    @SuppressWarnings("deprecation")
    public static boolean verifySignature(String path) {
        try {
            Context context = HostContextProvider.getHostContext();
            PackageManager pm = context.getPackageManager();
            // The archive is parsed without being installed; an unparsable one gives null.
            PackageInfo plugin = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo host = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (plugin == null || plugin.signatures == null || host == null || host.signatures == null) {
                return false;
            }
            // Sets ignore order and duplicates: host {A, B} against plugin {B, A} passes, while
            // plugin {A} or {A, B, C} fails.
            Set<Signature> hostSignatures = new HashSet<Signature>(Arrays.asList(host.signatures));
            Set<Signature> pluginSignatures = new HashSet<Signature>(Arrays.asList(plugin.signatures));
            return hostSignatures.equals(pluginSignatures);
        } catch (Exception e) {
            LogUtil.error("verifySignature failed: " + path, e);
            return false;
        }
    }
}
