/*
 * Opens the system location settings when the "location unavailable" view is tapped, then resets
 * the fragment to its guide.
 */
package com.ss.android.essay.base.nearby;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public class LocationSettingsClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    LocationSettingsClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            fragment.startActivity(intent);
        }
        // The guide clears the list, and the banner is hidden so the next load can decide again
        // whether a location exists.
        fragment.showLocationGuide();
        fragment.locationUnableView.setVisibility(View.INVISIBLE);
    }
}
