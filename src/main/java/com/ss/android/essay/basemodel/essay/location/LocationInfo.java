/*
 * Reads cached location fixes from LocationRefresher when constructed and appends the usable ones
 * to an SslocalUrlBuilder as query parameters. There are three coordinate sets: plain, bd-prefixed
 * and am-prefixed. Each set has its own has* validity check, and fillParams writes a set only when
 * its check passes. The constructor fills the plain set from the bd cache and the am set from the
 * am cache; the bd-prefixed fields stay 0 unless assigned from outside.
 */
package com.ss.android.essay.basemodel.essay.location;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.util.SslocalUrlBuilder;

import org.json.JSONObject;

public class LocationInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative number. hasBdLocation
     * treats a pair where both coordinates equal it as no fix.
     */
    private final double invalidLongitude = Double.MIN_VALUE;
    private final double invalidLatitude = Double.MIN_VALUE;
    /**
     * hasLocation rejects coordinates equal to these values by comparing against the same
     * literals.
     */
    private final double defaultLongitude = 103.99999999999999d;
    private final double defaultLatitude = 30.000000000000004d;
    public double longitude;
    public double latitude;
    public long locTime;
    public double bdLongitude;
    public double bdLatitude;
    public long bdLocTime;
    public String bdCity;
    public double amLongitude;
    public double amLatitude;
    public long amLocTime;
    public String amCity;

    public LocationInfo() {
        LocationRefresher locationRefresher = LocationRefresher.getInstance((Context) null);
        JSONObject bdLocationCache = locationRefresher.getBdLocationCache();
        // A null cache leaves that set at 0, and the has* checks read 0 as no location.
        if (bdLocationCache != null) {
            this.longitude = bdLocationCache.optDouble("longitude");
            this.latitude = bdLocationCache.optDouble("latitude");
            this.locTime = bdLocationCache.optLong("loc_time");
        }
        JSONObject amLocationCache = locationRefresher.getAmLocationCache();
        if (amLocationCache != null) {
            this.amLongitude = amLocationCache.optDouble("longitude");
            this.amLatitude = amLocationCache.optDouble("latitude");
            this.amCity = amLocationCache.optString("city");
            this.amLocTime = amLocationCache.optLong("loc_time");
        }
    }

    public boolean hasLocation() {
        // A fix must not be (0, 0), and neither coordinate may equal its default value. Example:
        // (104.5, 30.000000000000004) returns false, because the latitude matches the default even
        // though the longitude does not.
        return (this.longitude != 0.0d || this.latitude != 0.0d) && this.longitude != 103.99999999999999d && this.latitude != 30.000000000000004d;
    }

    public boolean hasBdLocation() {
        // Rejects (0, 0) and the pair where both values are Double.MIN_VALUE. A pair with only one
        // coordinate at Double.MIN_VALUE still passes.
        return (this.bdLongitude != 0.0d || this.bdLatitude != 0.0d) && (this.bdLongitude != Double.MIN_VALUE || this.bdLatitude != Double.MIN_VALUE);
    }

    public boolean hasAmLocation() {
        // Only (0, 0) is rejected, so (0, 5) counts as a fix.
        return this.amLongitude != 0.0d || this.amLatitude != 0.0d;
    }

    public boolean hasAnyLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (hasLocation() || hasBdLocation() || hasAmLocation()) {
            return true;
        }
        return false;
    }

    public void fillParams(SslocalUrlBuilder sslocalUrlBuilder) {
        if (PatchProxy.isSupport(new Object[]{sslocalUrlBuilder}, this, changeQuickRedirect, false, 5414, new Class[]{SslocalUrlBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sslocalUrlBuilder}, this, changeQuickRedirect, false, 5414, new Class[]{SslocalUrlBuilder.class}, Void.TYPE);
            return;
        }
        if (hasLocation()) {
            sslocalUrlBuilder.addParam("longitude", this.longitude);
            sslocalUrlBuilder.addParam("latitude", this.latitude);
        }
        if (hasBdLocation()) {
            sslocalUrlBuilder.addParam("bd_longitude", this.bdLongitude);
            sslocalUrlBuilder.addParam("bd_latitude", this.bdLatitude);
            // City and time are optional extras. They are added only when the city is non-empty
            // and the time is positive, and only after the coordinates passed their check.
            if (!StringUtils.isEmpty(this.bdCity)) {
                sslocalUrlBuilder.addParam("bd_city", this.bdCity);
            }
            if (this.bdLocTime > 0) {
                sslocalUrlBuilder.addParam("bd_loc_time", this.bdLocTime);
            }
        }
        if (hasAmLocation()) {
            sslocalUrlBuilder.addParam("am_longitude", this.amLongitude);
            sslocalUrlBuilder.addParam("am_latitude", this.amLatitude);
            if (!StringUtils.isEmpty(this.amCity)) {
                sslocalUrlBuilder.addParam("am_city", this.amCity);
            }
            if (this.amLocTime > 0) {
                sslocalUrlBuilder.addParam("am_loc_time", this.amLocTime);
            }
        }
    }
}
