/*
 * Gathers everything the push module needs from the host app into one interface. The abstract
 * methods are what an implementation must supply, and the default methods map the names the push
 * classes call onto them, so each value is written once. Store reads such as getStringValue or
 * hasKey, and writes such as removeKey, all go through the shared getters and saveSharedValues, so
 * both sides see one store. A few defaults skip the implementation and read AppLog, PackageUtils
 * or Logger directly.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.PackageUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the app gives the push module: its ids and names, its multi-process store, its event log
 * and the push server's address (the app's PushConfig implements it). The push classes read some
 * of these under names of their own; those are the default methods below, each going to the
 * value the app gives.
 */
public interface PushDepend {
    boolean isNotifyEnabled();

    int getPushChannel();

    long getAppIdLong();

    String getAppKey();

    String getAppName();

    String getChannel();

    String getPackageName2();

    String getVersionName();

    String getDeviceId();

    String getDeviceIdKey();

    String getInstallIdKey();

    String getUserIdKey();

    String getOpenUdidKey();

    String getSsidsKey();

    String getDeviceIdFromJson(JSONObject json);

    boolean isFlagEnabled(String flag);

    boolean isShutPushNotifyEnabled();

    String getPreferenceString(Context context, String key);

    boolean isProcessAllowed(Context context);

    String getNetworkType(Context context);

    String getDeviceModel(Context context);

    boolean hasPermission(Context context, String permission);

    String getRomName(Context context);

    boolean isPackageEnabled(Context context, String packageName);

    boolean checkSetting(Context context, String settingKey, String comparableValue);

    Uri buildProviderUri(Context context, String key, Class type);

    Map<String, String> getPushExtras();

    int getSharedInt(Context context, String key, int defaultValue);

    long getSharedLong(Context context, String key, long defaultValue);

    String getSharedString(Context context, String key, String defaultValue);

    Boolean getSharedBoolean(Context context, String key, Boolean defaultValue);

    void saveSharedValues(Context context, Map<String, ?> values);

    boolean isMessageCacheAllowed();

    void sendStatEvent(Context context, String tag, String key, String operateType, long value, long extValue, JSONObject jsonObject);

    void onPushIntent(Context context, Intent intent);

    void onPushMessage(Context context, String message, JSONObject jsonObject);

    String getPushServerUrl();

    String getPushRegId();

    void onPushResult(Context context, String service, int code, String message);

    Pair<String, String> getPushAppCredentials();

    int checkPushError(Throwable t, String[] statement);

    boolean isMiuiRom();

    boolean isEmuiRom();

    boolean isFlymeRom();

    void logEvents(Context context, Map<String, String> values);

    // ---- the same values under the names the push classes read ----

    default boolean isEnabled() {
        return isNotifyEnabled();
    }

    default boolean isNoticeEnabled() {
        return isNotifyEnabled();
    }

    /**
     * The context is ignored; the answer is the same global switch that isNotifyEnabled returns.
     */
    default boolean isPushEnabled(Context context) {
        return isNotifyEnabled();
    }

    default int getAppId() {
        // The narrowing cast keeps only the low 32 bits, so an id above Integer.MAX_VALUE comes
        // back changed; getAid returns the full value.
        return (int) getAppIdLong();
    }

    default long getAid() {
        return getAppIdLong();
    }

    default String getPackageName() {
        return getPackageName2();
    }

    /**
     * The context is not used.
     */
    default String getPackageName(Context context) {
        return getPackageName2();
    }

    default String getSdkVersion() {
        return getVersionName();
    }

    default String getPushDeviceId() {
        return getDeviceId();
    }

    default String getIid() {
        return AppLog.getInstallId();
    }

    default long getInstallId() {
        // Any parse failure, such as an install id that is not set yet or is not a number, yields
        // 0 instead of an exception.
        try {
            return Long.parseLong(AppLog.getInstallId());
        } catch (Exception e) {
            return 0L;
        }
    }

    default String getClientId() {
        return AppLog.getClientId();
    }

    default String getUserId() {
        // The numeric user id is turned into text, so a value of 0 comes back as "0" rather than
        // null or empty.
        return String.valueOf(AppLog.getUserId());
    }

    default String getRom() {
        // The checks run in this order, so a device that matches more than one gets the first
        // name. A device matching none gets the raw build display string.
        return isMiuiRom() ? "MIUI" : isEmuiRom() ? "EMUI" : isFlymeRom() ? "FLYME" : Build.DISPLAY;
    }

    default String getProcessName(Context context) {
        return PackageUtils.getCurProcessName(context);
    }

    default Map<String, String> getParams() {
        return getPushExtras();
    }

    default String getApiBaseUrl() {
        return getPushServerUrl();
    }

    default String getBaseUrl() {
        return getPushServerUrl();
    }

    /** Only the push server's own URLs are read. */
    default boolean checkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(getPushServerUrl());
    }

    default String getSecret() {
        Pair<String, String> credentials = getPushAppCredentials();
        // The secret is the second element of the credentials pair; with no credentials the result
        // is null.
        return credentials != null ? credentials.second : null;
    }

    default Pair<String, String> getCredentials() {
        return getPushAppCredentials();
    }

    default String buildRequestBody(JSONObject json) {
        // A null object gives a null body rather than the text "null".
        return json != null ? json.toString() : null;
    }

    default boolean isDebug() {
        return Logger.debug();
    }

    default int getErrorCode(Throwable t, String[] defaultErrorMsgs) {
        return checkPushError(t, defaultErrorMsgs);
    }

    default String getStringValue(Context context, String key) {
        return getSharedString(context, key, null);
    }

    default String getStringWithDefault(Context context, String key, String defaultValue) {
        return getSharedString(context, key, defaultValue);
    }

    default int getIntValue(Context context, String key, int defaultValue) {
        return getSharedInt(context, key, defaultValue);
    }

    default long getLongValue(Context context, String key, long defaultValue) {
        return getSharedLong(context, key, defaultValue);
    }

    default Boolean getBooleanValue(Context context, String key, Boolean defaultValue) {
        return getSharedBoolean(context, key, defaultValue);
    }

    default Uri getUriValue(Context context, String key, Class type) {
        return buildProviderUri(context, key, type);
    }

    default boolean hasKey(Context context, String key) {
        try {
            // A key counts as present only when its string value is non-empty, so a key emptied by
            // removeKey reads as absent.
            return !TextUtils.isEmpty(getSharedString(context, key, null));
        } catch (ClassCastException e) {
            // a value of another type is there
            return true;
        }
    }

    default boolean putStringValue(Context context, String key, String value) {
        saveSharedValues(context, Collections.singletonMap(key, value));
        // Always reports success, because saveSharedValues returns no result to pass on.
        return true;
    }

    /** The multi-process store keeps what it is given: an emptied string stands for a removed value. */
    default boolean removeKey(Context context, String key) {
        // Because removal writes an empty string, it pairs with hasKey, which treats that value as
        // missing.
        return putStringValue(context, key, "");
    }

    default void saveParams(Context context, Map<String, String> params) {
        saveSharedValues(context, params);
    }

    default void saveValues(Context context, Map<String, ?> values) {
        saveSharedValues(context, values);
    }

    /** The registration results of the channels, kept for the push side. */
    default void sendRegisterResults(Context context, Map<String, String> results) {
        // The result map is written as it is into the same store as every other value.
        saveSharedValues(context, results);
    }

    default void reportEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        sendStatEvent(context, category, tag, label, value, extValue, extJson);
    }

    default void sendEvent(Context context, String eventName, JSONObject metaJson) {
        // Events sent this way always use the category "push", no label and zero for both numbers;
        // only the name and the JSON vary.
        sendStatEvent(context, "push", eventName, null, 0L, 0L, metaJson);
    }
}
