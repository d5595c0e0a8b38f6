/*
 * Static helper with a single method that joins the notifier version and the device's incremental
 * build string.
 */
package com.ss.android.newmedia;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.message.MessageNotifier;

public final class VersionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the message notifier's version followed by the incremental build version.
     */
    public static String getBuildVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5972, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5972, new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        try {

            // No separator is inserted between the two parts. If getVersion throws, nothing is
            // appended, the error is swallowed and the method returns an empty string.
            sb.append(MessageNotifier.getVersion()).append(Build.VERSION.INCREMENTAL);

        } catch (Exception ignored) {
        }

        return sb.toString();
    }
}
