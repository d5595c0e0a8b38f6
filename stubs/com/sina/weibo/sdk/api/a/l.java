package com.sina.weibo.sdk.api.a;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's factory of its share API (the Weibo SDK is served by no
 * registry).
 */
public class l {
    private l() {
    }

    public static d a(Context context, String appKey) {
        return new d(context, appKey);
    }
}
