/*
 * Immutable record of one request outcome: every field is set once in the constructor and only
 * read through getters.
 */
package com.ss.android.linkselector.monitor;

/** How one request to a link went. */
public class ApiMonitorData {

    private final String url;
    private final boolean success;
    private final int status;
    private final long duration;
    /**
     * LinkSelector fills sendTime from System.currentTimeMillis() and passes 0 for duration and
     * null for traceCode.
     */
    private final long sendTime;
    private final String traceCode;

    public ApiMonitorData(String url, boolean success, int status, long duration, long sendTime, String traceCode) {
        this.url = url;
        this.success = success;
        this.status = status;
        this.duration = duration;
        this.sendTime = sendTime;
        this.traceCode = traceCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTraceCode() {
        return traceCode;
    }
}
