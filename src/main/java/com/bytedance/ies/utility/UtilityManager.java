package com.bytedance.ies.utility;

import android.content.Context;

import com.ss.android.common.util.NetworkUtils;

/** Gives the base utilities the application context they work with (the network layer's first). */
public class UtilityManager {

    public static void init(Context context) {
        if (context != null) {
            NetworkUtils.setAppContext(context);
        }
    }
}
