/*
 * A lazily created single instance answers the push module's queries by forwarding to app-wide
 * data holders, the app log proxy, package utilities and a multi-process shared-preference
 * provider. Many methods are one-line delegations or fixed key names; the ones with logic map Java
 * classes to provider type names, write a map of mixed values through one editor, and cache ROM
 * checks in instance fields. Shared state is the volatile instance plus the three ROM flags.
 * Failures while building URIs, saving values or reading the EMUI system property are caught
 * rather than thrown.
 */
package com.ss.android.essay.base.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.tracker.PageTracker;
import com.ss.android.common.util.EventUtils;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.MessageNotifier;
import com.ss.android.newmedia.message.PushDepend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import reflect.android.os.SystemProperties;

/**
 * Supplies app, device and storage values to the push module.
 */
public class PushConfig implements PushDepend {

    public static ChangeQuickRedirect patchRedirect;

	/**
	 * Held in a volatile field so the double-checked locking in getInstance publishes a fully
	 * constructed object to other threads.
	 */
	private static volatile PushConfig sInstance;

    // -1 means the ROM has not been checked yet
    private int cachedMiuiFlag = -1;
    private int cachedEmuiFlag = -1;
    private int cachedOtherRomFlag = -1;

	/**
	 * Creates the instance on the first call; later calls return the same object without locking
	 * once it has been published.
	 */
	public static PushConfig getInstance() {
        // Reading the volatile field into a local once keeps the common path to a single volatile
        // read.
        PushConfig ret = sInstance;
		if (ret == null) {
			synchronized (PushConfig.class) {
                ret = sInstance;
				// Checked again under the class lock because another thread may have created the
				// instance between the first check and acquiring the lock.
				if (ret == null) {
                    ret = sInstance = new PushConfig();
				}
			}
		}
		return ret;
	}

	private PushConfig() {}

    @Override
    public boolean isNotifyEnabled() {
        return BaseAppData.inst().getNotifyEnabled();
    }

    @Override
    public int getPushChannel() {
        return MessageNotifier.sInstance.getChannel(2);
    }

    @Override
    public long getAppIdLong() {
        // The app id, key, name, channel and version name all come from the same AppLogProxy
        // instance.
        return AppLogProxy.getInstance().getAppId();
    }

    @Override
    public String getAppKey() {
        return AppLogProxy.getInstance().getAppKey();
    }

    @Override
    public String getAppName() {
        return AppLogProxy.getInstance().getAppName();
    }

    @Override
    public String getChannel() {
        return AppLogProxy.getInstance().getChannel();
    }

    @Override
    public String getPackageName2() {
        return BaseAppData.inst().getPackageName();
    }

    @Override
    public String getVersionName() {
        return AppLogProxy.getInstance().getVersionName();
    }

    @Override
    public String getDeviceId() {
        return AppLog.getDeviceId();
    }

    @Override
    public String getDeviceIdKey() {
        // Returns the fixed field name for the device identifier, not the identifier itself; the
        // four getters below do the same for their own fields.
        return "device_id";
    }

    @Override
    public String getInstallIdKey() {
        return "install_id";
    }

    @Override
    public String getUserIdKey() {
        return "user_id";
    }

    @Override
    public String getOpenUdidKey() {
        return "openudid";
    }

    @Override
    public String getSsidsKey() {
        return "ssids";
    }

    @Override
    public String getDeviceIdFromJson(JSONObject json) {
        return AppLog.getDeviceIdFromJson(json);
    }

    @Override
    public boolean isFlagEnabled(String flag) {
        return AppLogProxy.getInstance().isFlagEnabled(flag);
    }

    @Override
    public boolean isShutPushNotifyEnabled() {
        return BaseAppData.inst().getShutPushNotifyEnabled();
    }

    @Override
    public String getPreferenceString(Context context, String key) {
        return PageTracker.getInstance(context).getString(key);
    }

    @Override
    public boolean isProcessAllowed(Context context) {
        // The context-taking checks from here on each delegate directly to PackageUtils with the
        // same arguments.
        return PackageUtils.isProcessAllowed(context);
    }

    @Override
    public String getNetworkType(Context context) {
        return PackageUtils.getNetworkType(context);
    }

    @Override
    public String getDeviceModel(Context context) {
        return PackageUtils.getDeviceModel(context);
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        return PackageUtils.hasPermission(context, permission);
    }

    @Override
    public String getRomName(Context context) {
        return PackageUtils.getRomName(context);
    }

    @Override
    public boolean isPackageEnabled(Context context, String packageName) {
        return PackageUtils.isPackageEnabled(context, packageName);
    }

    @Override
    public boolean checkSetting(Context context, String settingKey, String comparableValue) {
        return PackageUtils.checkSetting(context, settingKey, comparableValue);
    }

    @Override
    public Uri buildProviderUri(Context context, String key, Class type) {
        // Stays null when the type is none of the five handled ones, for example double.class, or
        // when the provider call throws.
        Uri uri = null;
        try {
            // Primitive and boxed classes are both accepted, so int.class and Integer.class each
            // yield a URI with the type name integer.
            if (type == int.class || type == Integer.class) {
                uri = MultiProcessSharedProvider.getContentUri(context, key, "integer");
            }
            else if (type == long.class || type == Long.class) {
                uri = MultiProcessSharedProvider.getContentUri(context, key, "long");
            }
            else if (type == float.class || type == Float.class) {
                uri = MultiProcessSharedProvider.getContentUri(context, key, "float");
            }
            else if (type == boolean.class || type == Boolean.class) {
                uri = MultiProcessSharedProvider.getContentUri(context, key, "boolean");
            }
            else if (type == String.class) {
                uri = MultiProcessSharedProvider.getContentUri(context, key, "string");
            }
        } catch (Throwable t) {
            // Any Throwable from the provider is printed and swallowed, and the caller then
            // receives null.
            t.printStackTrace();
        }
        return uri;
    }

    @Override
    public Map<String, String> getPushExtras() {
        // A fresh map is filled on each call, so callers may change the result without affecting
        // later calls.
        Map<String, String> map = new HashMap<>();
        AppLogProxy.getInstance().putHeaderParams(map, true);
        return map;
    }

	@Override
	public int getSharedInt(Context context, String key, int defaultValue) {
		// Each shared getter creates a reader from the context on every call and passes the
		// caller's default through unchanged.
		return MultiProcessSharedProvider.getReader(context).getInt(key, defaultValue);
	}

	@Override
	public long getSharedLong(Context context, String key, long defaultValue) {
		return MultiProcessSharedProvider.getReader(context).getLong(key, defaultValue);
	}

	@Override
	public String getSharedString(Context context, String key, String defaultValue) {
		return MultiProcessSharedProvider.getReader(context).getString(key, defaultValue);
	}

	@Override
	public Boolean getSharedBoolean(Context context, String key, Boolean defaultValue) {
		return MultiProcessSharedProvider.getReader(context).getBoolean(key,defaultValue);
	}

	@Override
	public void saveSharedValues(Context context, Map<String, ?> values) {
        // The whole save is wrapped so that any failure, including one while obtaining the editor,
        // drops the remaining entries without reaching the caller.
        try {
            // The editor is obtained before the null check, so a null map creates an editor but
            // never calls apply.
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    Object value = entry.getValue();
                    // Values are matched by runtime class; nulls and other types such as Double or
                    // nested maps are skipped without notice.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), (Integer)value);
                    }
                    else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), (Long)value);
                    }
                    else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), (Float)value);
                    }
                    else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (Boolean)value);
                    }
                    else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String)value);
                    }
                }
                // apply runs once, after every supported entry has been put.
                editor.apply();
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public boolean isMessageCacheAllowed() {
        return AppData.inst().getAllowMessageCache();
    }

    @Override
    public void sendStatEvent(Context context, String tag, String key, String operateType, long value, long extValue, JSONObject jsonObject) {
        // Forwards all seven arguments unchanged to the app log proxy's event call.
        AppLogProxy.getInstance().onEvent(context, tag, key, operateType, value, extValue, jsonObject);
    }

    @Override
    public void onPushIntent(Context context, Intent intent) {

    }

    @Override
    public void onPushMessage(Context context, String s, JSONObject jsonObject) {

    }

    @Override
    public String getPushServerUrl() {
        return "https://api.example";
    }

    @Override
    public String getPushRegId() {
        return null;
    }

    @Override
    public void onPushResult(Context context, String service, int code, String message) {

    }

    @Override
    public Pair<String, String> getPushAppCredentials() {
        return new Pair<>("YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
    }

    @Override
    public int checkPushError(Throwable t, String[] statement) {
        // Delegates error classification to AppLog, passing the statement array through.
        return AppLog.getErrorCode(t, statement);
    }

    @Override
    public boolean isMiuiRom() {
        // The first call computes the MIUI check and stores 1 or 0; later calls only compare the
        // stored value.
        if (cachedMiuiFlag == -1) {
            cachedMiuiFlag = PackageUtils.isMiui() ? 1 : 0;
        }
        return cachedMiuiFlag == 1;
    }

    @Override
    public boolean isEmuiRom() {
        String emuiVer = null;
        try {
            // Reads the EMUI version system property through a reflected SystemProperties.get; on
            // any exception emuiVer stays null and that null is what isEmui receives.
            emuiVer = (String)SystemProperties.get.invoke("ro.build.version.emui");
        } catch (Exception e) {
                /* ignored */}

        // The property is read on every call, but only the first call's value decides the cached
        // flag; later reads are discarded.
        if (cachedEmuiFlag == -1) {
            cachedEmuiFlag = PackageUtils.isEmui(emuiVer) ? 1 : 0;
        }
        return cachedEmuiFlag == 1;
    }

    @Override
    public boolean isFlymeRom() {
        // The Flyme result is cached in the flag field named for other ROMs, following the same
        // -1, 1, 0 scheme.
        if (cachedOtherRomFlag == -1) {
            cachedOtherRomFlag = PackageUtils.isFlyme() ? 1 : 0;
        }
        return cachedOtherRomFlag == 1;
    }

	@Override
	public void logEvents(Context context, Map<String, String> values) {
		EventUtils.logEvents(context, values);
	}

}
