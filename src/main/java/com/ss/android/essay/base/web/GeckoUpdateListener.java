/*
 * Reports each GeckoClient callback to EssayMonitor as a status rate and then logs it under the
 * "GeckoListener" tag. There are three metrics, for the version check, package download and
 * package activation. Each reports status 0 on success and 1 on failure, with extra data built by
 * buildMonitorJson.
 */
package com.ss.android.essay.base.web;

import android.util.Log;

import com.ss.android.sdk.EssayMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class GeckoUpdateListener implements com.bytedance.ies.geckoclient.GeckoListener {

  @Override
  public void onCheckServerVersionSuccess() {
    EssayMonitor.monitorStatusRate("essay_gecko_check_update_rate",
        0,
        buildMonitorJson(-1, null));
    Log.i("GeckoListener", "onCheckServerVersionSuccess");
  }

  @Override
  public void onCheckServerVersionFail(Exception e) {
    EssayMonitor.monitorStatusRate("essay_gecko_check_update_rate",
        1,
        buildMonitorJson(-1, e));
    Log.w("GeckoListener", "onCheckServerVersionFail errMsg = " + e.getMessage());
  }

  @Override
  public void onDownloadPackageSuccess(int geckoId) {
    EssayMonitor.monitorStatusRate("essay_gecko_check_download_rate",
        0,
        buildMonitorJson(geckoId, null));
    Log.i("GeckoListener", "onDownloadPackageSuccess");
  }

  @Override
  public void onDownloadPackageFail(int geckoId, Exception e) {
    EssayMonitor.monitorStatusRate("essay_gecko_check_download_rate",
        1,
        buildMonitorJson(geckoId, e));
    Log.i("GeckoListener", "onDownloadPackageFail");
  }

  @Override
  public void onActivatePackageSuccess(int geckoId) {
    EssayMonitor.monitorStatusRate("essay_gecko_activate_rate",
        0,
        buildMonitorJson(geckoId, null));
    Log.i("GeckoListener", "onActivatePackageSuccess");
  }

  @Override
  public void onActivatePackageFail(int geckoId, Exception e) {
    EssayMonitor.monitorStatusRate("essay_gecko_activate_rate",
        1,
        buildMonitorJson(geckoId, e));
    Log.w("GeckoListener", "onActivatePackageFail");
  }

  /**
   * A geckoId of -1, which the version-check callbacks pass, leaves out gecko_id, and the id is
   * stored as a string. For example, onDownloadPackageFail(5, e) yields
   * {"gecko_id":"5","errorDesc":e.toString()}. On a JSONException, whatever was already put is
   * returned.
   */
  private JSONObject buildMonitorJson(int geckoId, Exception e) {
    JSONObject json = new JSONObject();
    try {
      if (geckoId != -1) {
        json.put("gecko_id", String.valueOf(geckoId));
      }
      if (e != null) {
        json.put("errorDesc", e.toString());
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return json;
  }
}
