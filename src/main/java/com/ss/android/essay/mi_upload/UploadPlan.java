/*
 * A mutable plan for one upload that also walks its endpoints. The setters return this for
 * chaining, and moveNext advances index while getCurrentSegment and getUrl read the endpoint at
 * index. The constructor is package-private, so plans come from UploadPlanFactory or other code in
 * this package.
 */
package com.ss.android.essay.mi_upload;

/**
 * What to upload and where: the file, the form field it goes in, the endpoints tried in turn
 * (the next one when the current fails) and how often one endpoint is retried.
 */
public class UploadPlan {
    private final String mediaType;
    private String filePath;
    /**
     * Starts empty rather than null, so getTotal and getUrl work before setEndpoints is called.
     */
    private UploadEndpoint[] endpoints = new UploadEndpoint[0];
    private int index;
    private int retryCount;
    private boolean enabled;

    UploadPlan(String mediaType) {
        this.mediaType = mediaType;
    }

    public UploadPlan setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public UploadPlan setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public UploadPlan setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public UploadPlan setEndpoints(UploadEndpoint[] endpoints) {
        // Null becomes an empty array, keeping endpoints non-null.
        this.endpoints = endpoints != null ? endpoints : new UploadEndpoint[0];
        // New endpoints restart the walk at the first one.
        this.index = 0;
        return this;
    }

    /** Whether retrying is on. */
    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxRetries() {
        return retryCount;
    }

    public String getFileName() {
        return filePath;
    }

    /** The multipart form field name of the file. */
    public String getMediaType() {
        return mediaType;
    }

    public int getTotal() {
        return endpoints.length;
    }

    public int getIndex() {
        return index;
    }

    public boolean hasMultipleSegments() {
        return endpoints.length > 1;
    }

    public UploadEndpoint getCurrentSegment() {
        // Needs at least one endpoint; with none, index 0 is out of range and the array access
        // throws.
        return endpoints[index];
    }

    /** Moves to the next endpoint; false when the current one was the last. */
    public boolean moveNext() {
        // With 3 endpoints and index 2, 3 >= 3 returns false and index stays at 2; with no
        // endpoints, 1 >= 0 also returns false.
        if (index + 1 >= endpoints.length) {
            return false;
        }
        index++;
        return true;
    }

    /** The current endpoint's url. */
    public String getUrl() {
        // Returns null when there are no endpoints, where getCurrentSegment would throw.
        return endpoints.length > 0 ? endpoints[index].getUrl() : null;
    }
}
