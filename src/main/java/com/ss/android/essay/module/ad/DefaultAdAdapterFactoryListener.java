package com.ss.android.essay.module.ad;

/**
 * The listener AdAdapterLoader hands to a loaded ad adapter factory.
 */
public class DefaultAdAdapterFactoryListener implements AdAdapterFactoryListener {
}
