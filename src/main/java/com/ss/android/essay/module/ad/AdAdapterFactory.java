/*
 * setListener takes the app's callbacks; createConfig returns the config that starts the SDK.
 */
package com.ss.android.essay.module.ad;

/**
 * The optional ad adapter that AdAdapterLoader loads by name (none ships with the app).
 */
public interface AdAdapterFactory {
    void setListener(AdAdapterFactoryListener listener);

    AdAdapterConfig createConfig();
}
