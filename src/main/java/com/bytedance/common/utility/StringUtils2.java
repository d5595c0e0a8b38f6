/*
 * All four key methods give the same MD5 hex through DigestUtils, so a key made by any of them
 * matches the others; toFileName and normalize work on names and URLs without hashing.
 */
package com.bytedance.common.utility;

/**
 * Keys and file names for cached media: a URL (or any text) maps to its MD5 hex, so that it can
 * name a cache file.
 */
public class StringUtils2 {

    public static String hash(String text) {
        return DigestUtils.digest(text);
    }

    public static String digest(String text) {
        return DigestUtils.digest(text);
    }

    /** The cache key of an image URI. */
    public static String toKey(String uri) {
        return DigestUtils.digest(uri);
    }

    /** The cache key of a URL. */
    public static String toCacheKey(String url) {
        return DigestUtils.digest(url);
    }

    /** A cache file's name without its extension (the key it was saved under). */
    public static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot whole: "abc.jpg" gives "abc", "a.b.png"
        // gives "a.b", and ".nomedia" stays as it is.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A URL with surrounding blanks removed and a scheme-less one given https. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        return u.startsWith("//") ? "https:" + u : u;
    }
}
