/*
 * Receives the latitude and longitude, in degrees, of each new fix.
 */
package com.ss.android.common.location.listener;

/** Hears each new location fix. */
public interface LocationListener {

    void onLocationChanged(double lat, double lon);
}
