package com.bytedance.ies.upload.client.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Class for delegating name verification to the URL connection's default
 * hostname verifier.
 */
public final class PinnedHostnameVerifier implements HostnameVerifier {

    final String host;

    PinnedHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Ignores the hostname passed in and verifies the session against the fixed host.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
