/*
 * A single callback the app implements to tell the network layer whether the device has a
 * connection.
 */
package com.bytedance.frameworks.baselib.net.status;

import android.content.Context;

/** Tells the network layer whether the device is online. */
public interface NetworkStatusChecker {

    boolean isNetworkAvailable(Context context);
}
