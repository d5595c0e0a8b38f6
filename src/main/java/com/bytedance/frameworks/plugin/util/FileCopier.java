/*
 * Every copy ends in copyToFile, which makes the target's parent folders and then streams through
 * copyStream in 8 KiB chunks. Each public method closes the input it opened itself, and copyToFile
 * closes the output.
 */
package com.bytedance.frameworks.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies files, zip entries and streams; the target's folders are made first.
 */
public class FileCopier {

    public static void copy(String src, String dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            copyToFile(in, new File(dst));
        } finally {
            in.close();
        }
    }

    public static void copyEntry(ZipFile zipFile, ZipEntry entry, File dst) throws IOException {
        InputStream in = zipFile.getInputStream(entry);
        try {
            copyToFile(in, dst);
        } finally {
            in.close();
        }
    }

    /**
     * Copies until the end of the input; neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at the end; a read of 0 bytes just loops.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static void copyToFile(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        // Fails before the target is opened when the parent cannot be made; an existing parent is
        // used as is.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // An existing target is truncated and overwritten.
        OutputStream out = new FileOutputStream(dst);
        try {
            copyStream(in, out);
        } finally {
            // Closed even when the copy throws, which leaves a partial target on disk.
            out.close();
        }
    }
}
