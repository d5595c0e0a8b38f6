/*
 * Runnable pairing a provider with one plugin attribute. run hands both to the provider's
 * installLocalPlugin with a false flag, so the work happens on whichever thread runs the task.
 */
package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.PluginAttribute;

/**
 * Installs one plugin off the provider's thread, resolving it at once when it loads right away.
 */
class InstallTask implements Runnable {

    final PluginPackageManagerProvider provider;
    final PluginAttribute attribute;

    InstallTask(PluginPackageManagerProvider provider, PluginAttribute attribute) {
        this.provider = provider;
        this.attribute = attribute;
    }

    @Override
    public void run() {
        provider.installLocalPlugin(attribute, false);
    }
}
