/*
 * Implements the logging service by forwarding most calls to the static AppLog, MobClickCombiner,
 * HeaderParamsUtils and EventSender helpers. Its own state is the app config plus two static
 * values. init stores the config and wires up AppLog, MobClickCombiner and the utility callback,
 * and in a non-main process it also runs AppLog's other-process setup. Main-process setup waits
 * for the first onResume, which needs the config that init stored. The app-info getters read that
 * config, and getRomVersion joins the RomUtils prefix with the build's incremental version.
 */
package com.ss.android.essay.module_applog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.common.utility.UtilityConfig;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.HeaderParamsUtils;
import com.ss.android.common.util.EventSender;
import com.ss.android.common.lib.MobClickCombiner;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class AppLogServiceImpl
  implements AppLogService
{
  /**
   * Time in ms of the last online-config refresh. It starts at 0, so the first onResume always
   * refreshes, because the current time is far more than two hours past the epoch. It is static,
   * so every instance shares it.
   */
  private static long lastUpdateTime = 0L;
  private AppContext appConfig;
  /**
   * Static, so the one-time setup in onResume runs once per process, not once per instance.
   */
  private static boolean initialized = false;
  /**
   * Handed to MobClickCombiner in init, and built with this instance.
   */
  private MobClickCombiner.UmengAgent umengListener = new UmengAgentImpl(this);

  AppLogServiceImpl()
  {
  }

  public void flush()
  {
    AppLog.flush();
  }

  public String getDeviceId()
  {
    return AppLog.getDeviceId();
  }

  public String getInstallId()
  {
    return AppLog.getInstallId();
  }

  public String getParameter(String key, boolean flag)
  {
    return AppLog.getParameter(key, flag);
  }

  public String getRomVersion()
  {
    // Returns the ROM prefix followed by Build.VERSION.INCREMENTAL: "MIUI-" plus the incremental
    // string on a MIUI device, and no prefix on an unmatched ROM. If a step throws, whatever was
    // appended so far is returned, which may be empty.
    StringBuilder builder = new StringBuilder();
    try
    {
      builder.append(RomUtils.getRomPrefix());
      builder.append(Build.VERSION.INCREMENTAL);
      return builder.toString();
    }
    catch (Exception ignored)
    {
    }
    return builder.toString();
  }

  public String getSessionId()
  {
    return AppLog.getSessionId();
  }

  public long getUserId()
  {
    return AppLog.getUserId();
  }

  public boolean hasParameter(String key)
  {
    return AppLog.hasParameter(key);
  }

  public void init(Context context, String channel, AppContext config)
  {
    this.appConfig = config;
    AppLog.setAppContext(config);
    AppLog.setBuildVersion(config.getBuildVersion());
    AppLog.setLogSettings(config.getLogSettings());
    AppLog.setChannel(channel);
    MobClickCombiner.setUmengAgent(this.umengListener);
    MobClickCombiner.setUmengChannel(config.getChannel());
    MobClickCombiner.setVersionInfo(config.getVersionName(), config.getVersionCode());
    UtilityConfig.setCallback(new AppLogUtilityCallback());
    // Only non-main processes are set up here; the main process is set up on the first onResume.
    if (!ProcessUtils.isMainProcess(context))
      AppLog.initInOtherProcess(context);
  }

  /**
   * Initialises with the application as the app's AppContext, under its own channel. Does nothing
   * when the application is not an AppContext.
   */
  public void init(Context context)
  {
    Context app = context.getApplicationContext();
    if (app instanceof AppContext)
      init(context, ((AppContext) app).getChannel(), (AppContext) app);
  }

  public void onEvent(Context context, String category, String tag)
  {
    MobClickCombiner.onEvent(context, category, tag);
  }

  public void onEvent(Context context, String category, String tag, long value, long ext_value)
  {
    MobClickCombiner.onEvent(context, category, tag, value, ext_value);
  }

  public void onEvent(Context context, String category, String tag, long value, long ext_value, JSONObject extra)
  {
    MobClickCombiner.onEvent(context, category, tag, value, ext_value, extra);
  }

  public void onEvent(Context context, String category, String tag, String label, long value, long ext_value, JSONObject extra)
  {
    MobClickCombiner.onEvent(context, category, tag, label, value, ext_value, extra);
  }

  public String addCommonParams(String url, boolean withIds)
  {
    return AppLog.addCommonParams(url, withIds);
  }

  /**
   * The domain list request carries the common parameters, so that the server can pick hosts for
   * this device and version.
   */
  public String processDomainUrl(String url, boolean retry)
  {
    return AppLog.addCommonParams(url, true);
  }

  /** Records a request URL and whether it was answered, in the log's "api_record" data. */
  public void record(String url, boolean success)
  {
    // Produces {"url": url, "success": 1} on success and 0 otherwise. If a put throws, the partly
    // filled object is still recorded.
    JSONObject json = new JSONObject();
    try
    {
      json.put("url", url);
      json.put("success", success ? 1 : 0);
    }
    catch (Exception ignored)
    {
    }
    AppLog.recordLog(null, "api_record", json);
  }

  /**
   * Before init, appConfig is null, so this gives 0, and getAppName, getChannel and getVersionName
   * give null.
   */
  public long getAppId()
  {
    return this.appConfig != null ? this.appConfig.getAid() : 0L;
  }

  public String getAppKey()
  {
    return AppLog.getParameter("appkey", true);
  }

  public String getAppName()
  {
    return this.appConfig != null ? this.appConfig.getAppName() : null;
  }

  public String getChannel()
  {
    return this.appConfig != null ? this.appConfig.getChannel() : null;
  }

  public String getVersionName()
  {
    return this.appConfig != null ? this.appConfig.getVersionName() : null;
  }

  public boolean isFlagEnabled(String flag)
  {
    return AppLog.isFlagEnabled(flag);
  }

  /**
   * Forwards exactly like the six-argument onEvent overload; the label and value variants below
   * match their overloads the same way.
   */
  public void onEventWithExtra(Context context, String category, String tag, long value, long ext_value, JSONObject extra)
  {
    MobClickCombiner.onEvent(context, category, tag, value, ext_value, extra);
  }

  public void onEventWithLabel(Context context, String category, String tag, String label, long value, long ext_value, JSONObject extra)
  {
    MobClickCombiner.onEvent(context, category, tag, label, value, ext_value, extra);
  }

  public void onEventWithValue(Context context, String category, String tag, long value, long ext_value)
  {
    MobClickCombiner.onEvent(context, category, tag, value, ext_value);
  }

  public void onResume(Context context)
  {
    // On the first call in a process, appConfig must already be set by init, since its context is
    // passed to MobClickCombiner.init.
    if (!initialized)
    {
      MobClickCombiner.init(this.appConfig.getContext(), context, "UA-XXXXXXXX-X", false);
      if (ProcessUtils.isMainProcess(context))
        AppLog.initInMainProcess(context);
      initialized = true;
    }
    // Runs on every resume, after the one-time setup.
    AppLog.onActivityResume(context);
    long currentUpdateTime = System.currentTimeMillis();
    // refresh the online config at most once every two hours
    if (currentUpdateTime - lastUpdateTime > 7200000L)
    {
      MobclickAgent.updateOnlineConfig(context);
      lastUpdateTime = currentUpdateTime;
    }
  }

  public void putHeaderParams(Map<String, String> headerParams, boolean clearCache)
  {
    HeaderParamsUtils.putHeaderParams(headerParams, clearCache);
  }

  public void sendBundleEvent(String tag, Bundle params)
  {
    EventSender.sendBundleEvent(tag, params);
  }

  public void sendJsonEvent(String tag, JSONObject params)
  {
    EventSender.sendJsonEvent(tag, params);
  }
}
