/*
 * Keeps the app's NetworkStatusChecker in one static field, which may be set from any thread.
 */
package com.bytedance.frameworks.baselib.network;

import com.bytedance.frameworks.baselib.net.status.NetworkStatusChecker;

/** The network layer's settings given by the app: how to tell whether the device is online. */
public class NetworkParams {

    /**
     * Volatile, so a checker set on one thread is seen on others without locking; it stays null
     * until set.
     */
    private static volatile NetworkStatusChecker sNetworkChecker;

    public static void setNetworkChecker(NetworkStatusChecker checker) {
        sNetworkChecker = checker;
    }
}
