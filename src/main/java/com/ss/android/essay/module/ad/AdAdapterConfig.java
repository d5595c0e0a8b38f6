package com.ss.android.essay.module.ad;

/**
 * The configuration an ad adapter factory gives: it starts the adapter's SDK.
 */
public interface AdAdapterConfig extends TaobaoSdkDelegate {
}
