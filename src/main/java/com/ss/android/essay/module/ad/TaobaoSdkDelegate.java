/*
 * AdAdapterConfig extends this, so every adapter config carries initSdk with its Context and flag.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;

/**
 * Starts the outside shopping-ad SDK that an ad adapter brings; TaobaoAdManager forwards to it.
 */
public interface TaobaoSdkDelegate {
    void initSdk(Context context, boolean initSdk);
}
