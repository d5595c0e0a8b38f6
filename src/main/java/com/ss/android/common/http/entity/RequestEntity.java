/*
 * Describes an upload body. The file constructor sets the field name and the file and leaves bytes
 * null, and the bytes constructor does the reverse, so the two payloads are never both set.
 */
package com.ss.android.common.http.entity;

import com.ss.android.common.util.DownloadCallback;

import java.io.File;

/**
 * The body of an upload: one file sent as a multipart form field, or raw bytes. The progress
 * callback, when set, hears the percentage sent under the given key.
 */
public class RequestEntity {

    public final String fieldName;
    public final File file;
    public final byte[] bytes;
    public final String contentType;
    /**
     * Optional and set after construction; progressKey is the key passed back with each progress
     * report.
     */
    public DownloadCallback<Long> progressCallback;
    public long progressKey;

    public RequestEntity(String fieldName, File file, String contentType) {
        this.fieldName = fieldName;
        this.file = file;
        this.bytes = null;
        this.contentType = contentType;
    }

    public RequestEntity(byte[] bytes, String contentType) {
        this.fieldName = null;
        this.file = null;
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
