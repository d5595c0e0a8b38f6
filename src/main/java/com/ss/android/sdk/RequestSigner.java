/*
 * Static helpers around signed requests.
 */
package com.ss.android.sdk;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.SslocalUrlBuilder;

/**
 * Signs feed requests: each carries the time it was made ("ts", in seconds) and a digest of its
 * URL with that time ("sign"), so that a server can tell an altered or replayed request. The
 * time of a signed request that the server took becomes the list's cursor.
 */
public class RequestSigner {
    private static final String TAG = "RequestSigner";

    /** Adds ts and sign to the request and returns ts. */
    public static long signUrl(SslocalUrlBuilder builder) {
        long ts = System.currentTimeMillis() / 1000;
        // ts is added before the digest is taken, so the sign covers the time; params added after
        // this call are left out of the sign.
        builder.addParam("ts", ts);
        builder.addParam("sign", DigestUtils.digest(builder.build()));
        return ts;
    }

    public static String encodeCursor(long ts) {
        // The cursor is the plain decimal seconds, e.g. 12345 gives "12345".
        return String.valueOf(ts);
    }

    /** A request went through (the HTTP monitor tells each one): a signed one is logged with the server's log id. */
    public static void onRequestSuccess(String url, String logId) {
        // Matches any URL containing sign= and logs only when Logger.debug() is true; otherwise
        // nothing happens.
        if (url != null && url.contains("sign=") && Logger.debug()) {
            Logger.d(TAG, "signed request taken, log id " + logId);
        }
    }
}
