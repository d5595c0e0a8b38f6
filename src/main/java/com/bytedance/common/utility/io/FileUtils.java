/*
 * Plain java.io file helpers. saveInputStream is the one writer: it creates the folder, copies the
 * stream through an 8 KB buffer and always closes the stream it was given, and copyFile reuses it
 * by opening the source file. clearDir deletes recursively. getImageType reads at most the first
 * 12 bytes and matches them against the standard signatures of GIF, JPEG, PNG, BMP and WebP.
 */
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/** File helpers: exists, copy, save a stream, empty a folder, and tell an image's type by its header. */
public class FileUtils {

    /** An image format, as told by the first bytes of its file. */
    public enum ImageType {
        UNKNOWN, JPG, PNG, GIF, BMP, WEBP
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static InputStream getInputStream(String path) throws IOException {
        // Throws FileNotFoundException, which is an IOException, when the path cannot be opened
        // for reading.
        return new FileInputStream(path);
    }

    /** Writes the stream to dir/name (closing the stream); false on failure. */
    public static boolean saveInputStream(InputStream in, String dir, String name) {
        if (in == null || dir == null || name == null) {
            return false;
        }
        try {
            File folder = new File(dir);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return false;
            }
            OutputStream out = new FileOutputStream(new File(folder, name));
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The outer finally closes the input on every path, including the early return when
            // the folder cannot be made.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the file at src to dir/name. */
    public static boolean copyFile(String src, String dir, String name) {
        if (src == null || !new File(src).isFile()) {
            return false;
        }
        try {
            // The stream's ownership passes to saveInputStream, which closes it.
            return saveInputStream(new FileInputStream(src), dir, name);
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes everything inside dir, except the entries named in keep (may be null). */
    public static void clearDir(String dir, Collection<String> keep) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // keep is matched by entry name and only at this top level; nested folders are cleared
            // with null.
            if (keep != null && keep.contains(f.getName())) {
                continue;
            }
            if (f.isDirectory()) {
                // A folder is emptied first because File.delete removes only empty directories;
                // failed deletes are ignored.
                clearDir(f.getAbsolutePath(), null);
            }
            f.delete();
        }
    }

    public static ImageType getImageType(String path) {
        return path == null ? ImageType.UNKNOWN : getImageType(new File(path));
    }

    public static ImageType getImageType(File file) {
        byte[] head = new byte[12];
        int n;
        try {
            InputStream in = new FileInputStream(file);
            try {
                // A single read may return fewer than 12 bytes, and -1 for an empty file, so every
                // check below tests n first.
                n = in.read(head);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return ImageType.UNKNOWN;
        }
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return ImageType.GIF;
        }
        // Bytes are signed, so & 0xff makes 0xFF compare as 255 rather than -1.
        if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return ImageType.JPG;
        }
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageType.PNG;
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return ImageType.BMP;
        }
        // WebP is a RIFF container: bytes 4 to 7 hold its size and are skipped, and only "WEBP" at
        // 8 to 11 is checked.
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return ImageType.WEBP;
        }
        return ImageType.UNKNOWN;
    }

    public static boolean isGif(File file) {
        return file != null && getImageType(file) == ImageType.GIF;
    }
}
