/*
 * Callback that removes one regular file at the given path; a null path, a missing path and a
 * directory are all left alone, and whether the delete succeeded is not checked.
 */
package com.bytedance.frameworks.plugin.dependency;

import java.io.File;

/**
 * Deletes the files of the versions that a group's chosen version supersedes.
 */
class GroupPathListener implements PluginGroup.PathListener {

    final PluginInitializer initializer;

    GroupPathListener(PluginInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onPluginPath(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
