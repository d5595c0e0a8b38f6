/*
 * Declares what the push code asks of its host app: server host, path and URL checks, fetch and
 * post calls to the server, app, device and locale identity, context-based key-value storage,
 * process checks, push-type permission, error-code mapping, request-body building, alarm
 * scheduling, push start and event reporting. Every method is abstract here, so behaviour on null
 * or missing keys and on failure is set by the implementing class.
 */
package com.ss.android.pushmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.ss.android.pushmanager.app.ApiException;

import java.util.Map;

import org.json.JSONObject;

public interface PushConfig {
    String getHost();

    String getPath();

    boolean checkUrl(String url);

    /**
     * fetchFromServer and postToServer are the only members declaring ApiException, so callers of
     * either must catch or rethrow it.
     */
    String fetchFromServer(int id, String apiPath) throws ApiException;

    String postToServer(int id, String apiPath, Map<String, String> params, Map<String, String> headers) throws ApiException;

    String getAppName();

    String getPackageName(Context context);

    int getVersionCode(Context context);

    String getVersionName();

    int getUpdateVersion();

    String getSdkVersion();

    String getDeviceId();

    String getDeviceModel(Context context);

    String getChannel();

    int getPlatformId();

    String getRegion();

    String getLanguage();

    boolean isDebug();

    String getSecret();

    Pair<String,String> getCredentials();

    int getIntValue(Context context, String key, int defaultValue);

    Uri getUriValue(Context context, String key, Class cls);

    long getLongValue(Context context, String key, long defaultValue);

    /**
     * The Boolean getter is boxed, unlike the int and long getters, so its default and its result
     * may be null and need checking before unboxing.
     */
    Boolean getBooleanValue(Context context, String key, Boolean defaultValue);

    String getStringValue(Context context, String key);

    String getStringWithDefault(Context context, String key, String defaultValue);

    boolean hasKey(Context context, String key);

    boolean putStringValue(Context context, String key, String value);

    boolean removeKey(Context context, String key);

    boolean isMainProcess(Context context);

    String getProcessName(Context context);

    boolean isPushTypeAllowed(int pushType);

    int getErrorCode(Throwable t, String[] defaultErrorMsgs);

    String buildRequestBody(JSONObject jsonObject);

    void saveParams(Context context, Map<String, String> paramsMap);

    void saveValues(Context context, Map <String, ?> preferMap);

    /**
     * The caller supplies both the AlarmManager and the PendingIntent, so both must exist before
     * scheduling.
     */
    void scheduleAlarm(AlarmManager alarmManager, int api_version, long interval, PendingIntent intent);

    void initPush(Context context);

    boolean isPushEnabled(Context context);

    void reportEvent(Context context, String tag, String tag2, String label, long value, long extValue,
                     JSONObject extJson);

    void sendEvent(Context context, String eventName, JSONObject metaJson);

    void handleResponse(Context context, JSONObject jsonObject);

}
