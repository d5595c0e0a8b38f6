/*
 * A single callback that receives the plugin's package, and the process name and pid where its
 * application was created.
 */
package com.bytedance.frameworks.plugin.activitymanager;

/**
 * Told when a plugin's application has been created in a process.
 */
public interface ApplicationCreateCallback {

    void onApplicationCreated(String packageName, String processName, int pid);
}
