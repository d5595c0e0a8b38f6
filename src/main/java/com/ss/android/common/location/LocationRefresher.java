/*
 * Keeps a recent device location. refresh lets a read through at most once per interval and runs
 * update on a background pool. update picks the newest last-known fix across the enabled
 * providers, asks the geocoder for its city, writes both caches and then tells the listener. The
 * address and the listener are shared between the calling thread and that background thread, and
 * readers get the stored JSON back, or null when it is missing or unreadable.
 */
package com.ss.android.common.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.location.listener.LocationListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * The device's last location, refreshed from the system's location providers at most once every
 * REFRESH_INTERVAL and kept in preferences: the "bd" cache holds the coordinates and time of the
 * fix, the "am" cache the same with the city. A new fix is handed to the listener.
 */
public class LocationRefresher {

    /**
     * Ten minutes, in milliseconds.
     */
    static final long REFRESH_INTERVAL = 10 * 60 * 1000L;
    static final String PREFS = "ss_location";

    private static volatile LocationRefresher sInstance;

    private final Context context;
    private volatile LocationListener listener;
    private volatile Address address;
    /**
     * Time of the last accepted refresh, guarded by this. It starts at zero, so the first refresh
     * always runs.
     */
    private long lastRefresh;

    private LocationRefresher(Context context) {
        this.context = context;
    }

    /** The one refresher; the first call must give a context. */
    public static LocationRefresher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationRefresher.class) {
                if (sInstance == null && context != null) {
                    Context app = context.getApplicationContext();
                    sInstance = new LocationRefresher(app != null ? app : context);
                }
            }
        }
        // With no instance yet and a null context, a throwaway refresher with no context is
        // returned; its refresh does nothing and its caches read as null.
        return sInstance != null ? sInstance : new LocationRefresher(null);
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /** Reads a new fix in the background unless one was read within REFRESH_INTERVAL. */
    public void refresh() {
        if (context == null) {
            return;
        }
        synchronized (this) {
            long now = System.currentTimeMillis();
            // The time is recorded before the work runs, so a read that fails still blocks another
            // for ten minutes; e.g. refreshes at minutes 0 and 5 give one read, and one at minute
            // 10 gives a second.
            if (now - lastRefresh < REFRESH_INTERVAL) {
                return;
            }
            lastRefresh = now;
        }
        ThreadPlus.submitRunnable(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    void update() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                // Only enabled providers are asked, and the fix with the latest time wins
                // regardless of its accuracy.
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException e) {
            // Without location permission the update stops here, leaving the caches and the
            // listener untouched.
            return;
        }
        if (best == null) {
            return;
        }
        String city = null;
        try {
            if (Geocoder.isPresent()) {
                // Asks for a single address. Geocoder errors are swallowed, so the fix is still
                // stored, just without a city.
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    // When the lookup fails or finds nothing, address keeps its previous value.
                    address = list.get(0);
                    city = address.getLocality();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            JSONObject fix = new JSONObject();
            fix.put("longitude", best.getLongitude());
            fix.put("latitude", best.getLatitude());
            fix.put("loc_time", best.getTime());
            // The city copy is parsed from the fix's text so that both caches start with the same
            // fields; only "am_location" gains "city".
            JSONObject withCity = new JSONObject(fix.toString());
            if (city != null) {
                withCity.put("city", city);
            }
            // Both keys go into one edit, which apply saves asynchronously.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("bd_location", fix.toString()).putString("am_location", withCity.toString()).apply();
        } catch (Exception ignored) {
        }
        // The listener hears the fix even when saving it failed.
        LocationListener l = listener;
        if (l != null) {
            l.onLocationChanged(best.getLatitude(), best.getLongitude());
        }
    }

    /** The address of the last fix, when the geocoder could name it. */
    public Address getAddress() {
        return address;
    }

    public JSONObject getBdLocationCache() {
        return readCache("bd_location");
    }

    public JSONObject getAmLocationCache() {
        return readCache("am_location");
    }

    private JSONObject readCache(String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String s = prefs.getString(key, null);
        try {
            return s == null ? null : new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }
}
