package com.bytedance.common.utility.device;

import android.telephony.TelephonyManager;

/** Reads the phone number of the SIM, when the app may. */
public class TelephonyHelper {

    public static String getLine1Number(TelephonyManager tm) {
        if (tm == null) {
            return null;
        }
        try {
            return tm.getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }
}
