/*
 * Decides from the VM version string alone whether plugin dex is optimized at install; the context
 * is never read.
 */
package com.bytedance.frameworks.plugin.support;

import android.content.Context;

/**
 * Whether a plugin's dex is optimized right at install time: only on the Dalvik runtime, where
 * the first load would otherwise pay for it.
 */
public class DexPreloadPolicy {

    public static boolean shouldPreload(Context context) {
        String vmVersion = System.getProperty("java.vm.version");
        // A missing property means no preload.
        return vmVersion != null && vmVersion.startsWith("1.");
    }
}
