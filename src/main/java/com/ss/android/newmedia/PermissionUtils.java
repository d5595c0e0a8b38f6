/*
 * One static method checks each permission, gathers those not granted, and asks for all of them in
 * a single system request, so the result arrives once through the activity.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bytedance.common.utility.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks the user for those of a feature's permissions not granted yet.
 */
public class PermissionUtils {
    /**
     * Returns how many of the permissions are still missing: 0 means the feature may go on. For
     * missing ones the user is asked (the activity hears back with requestCode), after the
     * description of the first missing one is shown.
     */
    public static int requestPermissionsIfNeeded(Activity activity, String[] permissions, String[] descriptions,
                                                 int requestCode) {
        List<String> missing = new ArrayList<String>();
        String description = null;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // Only the description at the index of the first missing permission is kept; a
                // null or too-short descriptions array leaves no description to show.
                if (missing.isEmpty() && descriptions != null && i < descriptions.length) {
                    description = descriptions[i];
                }
                missing.add(permissions[i]);
            }
        }
        if (!missing.isEmpty()) {
            if (description != null) {
                UIUtils.displayToast(activity, description);
            }
            // With A granted and B and C missing, the toast shows descriptions[1], B and C are
            // requested together, and 2 is returned.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
        return missing.size();
    }
}
