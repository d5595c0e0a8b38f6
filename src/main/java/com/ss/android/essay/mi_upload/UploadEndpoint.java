/*
 * Holds one upload target. All its fields are final, so an endpoint never changes; a plan moves
 * between endpoints by advancing its own index instead.
 */
package com.ss.android.essay.mi_upload;

/**
 * One address an upload may be sent to: its url, an optional Host header (empty for none) and a
 * timeout in milliseconds.
 */
public class UploadEndpoint {
    private final String url;
    private final String host;
    private final int timeout;

    public UploadEndpoint(String url, String host, int timeout) {
        this.url = url;
        this.host = host;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }
}
