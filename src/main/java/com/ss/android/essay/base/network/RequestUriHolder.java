/*
 * Exposes an OkHttp call as a NetworkUtils.RequestHandle, reporting the URL it was created with
 * and cancelling the call on request.
 */
package com.ss.android.essay.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;

import java.net.URI;

import okhttp3.Call;

public class RequestUriHolder implements NetworkUtils.RequestHandle {
    public static ChangeQuickRedirect quickRedirect;
    final CallHolder holder;
    final Call call;

    final String url;

    /**
     * Package-private, so handles are created within this package; a null call is allowed, as
     * cancel checks for it.
     */
    RequestUriHolder(CallHolder holder2, String url2, Call call2) {
        this.holder = holder2;
        this.url = url2;
        this.call = call2;
    }

    @Override
    public URI getUri() {
        URI uri = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3209, new Class[0], URI.class)) {
            return (URI) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3209, new Class[0], URI.class);
        }
        try {
            // Parsed again on each call; a malformed or null url yields null rather than an
            // exception.
            return new URI(this.url);
        } catch (Exception e) {
            return uri;
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3210, new Class[0], Void.TYPE);
        } else if (this.call != null) {
            this.call.cancel();
        }
    }
}
