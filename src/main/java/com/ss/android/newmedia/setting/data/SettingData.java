/*
 * Holds the parts of a settings answer as plain public fields filled by fromJson.
 */
package com.ss.android.newmedia.setting.data;

import org.json.JSONObject;

/**
 * The app settings the server answered: whether they are its defaults (asked for until a default
 * set has been applied once), the user-level settings, the app-level switches and the launch-log
 * config. A part the server left out is null.
 */
public class SettingData {
    public boolean isDefault;
    public JSONObject settings;
    public JSONObject appSettings;
    public JSONObject launchLogConfig;

    public static SettingData fromJson(JSONObject data) {
        SettingData result = new SettingData();
        // A missing "default" flag reads as false. The object parts use optJSONObject, so a
        // missing or non-object value gives null. The data argument itself must not be null.
        result.isDefault = data.optBoolean("default");
        result.settings = data.optJSONObject("settings");
        result.appSettings = data.optJSONObject("app");
        result.launchLogConfig = data.optJSONObject("launch_log_config");
        return result;
    }
}
