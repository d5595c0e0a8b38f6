/*
 * Deletes depth first: children go before their folder, since a folder can only be deleted once
 * empty.
 */
package com.bytedance.frameworks.plugin.util;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class FileRemover {

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // A missing path counts as deleted, so repeating a delete returns true.
        if (!file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // A child's failure is not reported itself; it makes the folder's own delete fail
                // instead.
                delete(child);
            }
        }
        return file.delete();
    }
}
