/*
 * Adds nothing to InstallTask, so running it makes the same installLocalPlugin call with the same
 * arguments; only its type tells the two apart.
 */
package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.PluginAttribute;

/**
 * Brings one plugin of the later stage up after the scan: the same install, and resolve for a
 * plugin that loads right away, as the first stage gets.
 */
class LoadTask extends InstallTask {

    LoadTask(PluginPackageManagerProvider provider, PluginAttribute attribute) {
        super(provider, attribute);
    }
}
