/*
 * Declares the logging service the app calls for device and install IDs, common request
 * parameters, event reporting, API call records and lifecycle hooks. Callers run init once, call
 * onResume from each activity, and report events through the onEvent family, whose named variants
 * mirror the overloads. AppLogServiceImpl in this module implements it.
 */
package com.ss.android.essay.module_applog;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ies.sm.service.ServiceModule;
import com.ss.android.common.AppContext;

import java.util.Map;

import org.json.JSONObject;

/**
 * Ties this interface to the module class and package named here, which the service-module
 * framework reads.
 */
@ServiceModule(moduleClass = "com.ss.android.essay.module_applog.AppLogModule", modulePackage = "com.ss.android.essay.module_applog")
public abstract interface AppLogService
{
  public abstract void flush();

  public abstract String getDeviceId();

  public abstract String getInstallId();

  public abstract String getParameter(String key, boolean flag);

  public abstract String getRomVersion();

  public abstract String getSessionId();

  public abstract long getUserId();

  public abstract boolean hasParameter(String key);

  /**
   * AppLogServiceImpl keeps the config given here and reads it in onResume and the app-info
   * getters, so this must run first.
   */
  public abstract void init(Context context, String channel, AppContext config);

  public abstract void init(Context context);

  public abstract void onEvent(Context context, String category, String tag);

  public abstract void onEvent(Context context, String category, String tag, long value, long ext_value);

  public abstract void onEvent(Context context, String category, String tag, long value, long ext_value, JSONObject extra);

  public abstract void onEvent(Context context, String category, String tag, String label, long value, long ext_value, JSONObject extra);

  public abstract String addCommonParams(String url, boolean withIds);

  public abstract String processDomainUrl(String url, boolean retry);

  public abstract void record(String url, boolean success);

  public abstract long getAppId();

  public abstract String getAppKey();

  public abstract String getAppName();

  public abstract String getChannel();

  public abstract String getVersionName();

  public abstract boolean isFlagEnabled(String flag);

  public abstract void onEventWithExtra(Context context, String category, String tag, long value, long ext_value, JSONObject extra);

  public abstract void onEventWithLabel(Context context, String category, String tag, String label, long value, long ext_value, JSONObject extra);

  public abstract void onEventWithValue(Context context, String category, String tag, long value, long ext_value);

  public abstract void onResume(Context context);

  /**
   * The implementation passes both arguments unchanged to HeaderParamsUtils.
   */
  public abstract void putHeaderParams(Map<String, String> headerParams, boolean clearCache);

  public abstract void sendBundleEvent(String tag, Bundle params);

  public abstract void sendJsonEvent(String tag, JSONObject params);
}
