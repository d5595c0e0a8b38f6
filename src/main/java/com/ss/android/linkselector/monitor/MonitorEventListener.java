/*
 * LinkSelector calls it synchronously, on the thread that reports the failed link.
 */
package com.ss.android.linkselector.monitor;

/** Hears the link selector's events. */
public interface MonitorEventListener {

    void onEvent(MonitorEvent event);
}
