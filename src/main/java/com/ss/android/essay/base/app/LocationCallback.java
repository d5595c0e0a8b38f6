/*
 * Reports each location update to MessageAppManager as a JSON string with lon and lat keys. The
 * report is tied to the owning activity given at construction.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.location.listener.LocationListener;
import com.ss.android.pushmanager.message.MessageAppManager;

import org.json.JSONObject;

/**
 * 上报定位的定位监听类
 */
public class LocationCallback implements LocationListener {

    final AppActivity owner;

    final MessageAppManager reporter;

    /**
     * 构造函数
     */
    LocationCallback(AppActivity mainActivity, MessageAppManager appManager) {
        owner = mainActivity;
        reporter = appManager;
    }

    /* 
     * 定位变化监听口
     * @see com.ss.android.common.location.listener.LocationListener#onLocationChanged(double, double)
     */
    @Override
    public void onLocationChanged(double lat, double lon) {
        if( PatchProxy.isSupport( new Object [] {new Double(lat), new Double(lon)}, this, patchRedirect, false, 336, new Class [] {Double.TYPE, Double.TYPE}, Void.TYPE ) ){
            PatchProxy.accessDispatch( new Object [] {new Double(lat), new Double(lon)}, this, patchRedirect, false, 336, new Class [] {Double.TYPE, Double.TYPE}, Void.TYPE );
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // org.json rejects NaN or infinite doubles with a JSONException. The empty catch
            // absorbs it, so that update is silently not reported.
            json.put("lon", lon);
            json.put("lat", lat);
            String loc = json.toString();
            // Any exception thrown by setLocation is absorbed the same way, so a failed report
            // never reaches the caller of onLocationChanged.
            reporter.setLocation(owner, loc);
        } catch (Exception ex) {
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
