package com.ss.android.essay.base.network;

import com.ss.android.common.util.NetworkUtils;

import okhttp3.Call;

/**
 * Hands out a request's handle: its URI, and a way to cancel its call.
 */
public class CallHolder {
    public NetworkUtils.RequestHandle hold(String url, Call call) {
        return new RequestUriHolder(this, url, call);
    }
}
