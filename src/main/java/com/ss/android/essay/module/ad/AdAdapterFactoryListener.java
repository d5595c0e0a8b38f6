package com.ss.android.essay.module.ad;

/**
 * What an ad adapter factory may call back; the app's own part is DefaultAdAdapterFactoryListener.
 */
public interface AdAdapterFactoryListener {
}
