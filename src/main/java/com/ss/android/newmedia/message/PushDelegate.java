/*
 * Implements the push manager's PushConfig. Many calls are answered by forwarding to a PushDepend
 * held since construction, and the class adds a few behaviours of its own. It starts push through
 * an app hook and builds service endpoints from the API base URL. It wraps NetworkUtils GET and
 * POST so failures become ApiException or null, and it posts a message acknowledgement in
 * handleResponse. Nearly every method first consults PatchProxy and returns the dispatched result
 * when a patch is reported. The only state is the final PushDepend reference and the static
 * patchRedirect, so calls need no particular order once the object exists.
 */
package com.ss.android.newmedia.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.alarm.AlarmUtils;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.client.HttpResponseException;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.pushmanager.PushConfig;
import com.ss.android.pushmanager.app.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushDelegate implements PushConfig {
    /**
     * Every PatchProxy check in this class receives this field, and PatchProxy decides from it
     * whether a method body is replaced by a patched one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies app values, key-value storage and event reporting. It is final and non-null once
     * the constructor returns.
     */
    private final PushDepend pushDepend;

    /**
     * Null fails fast here, so no method below needs a null check before dereferencing pushDepend.
     */
    public PushDelegate(PushDepend pushdepend) {
        if (pushdepend == null) {
            throw new IllegalArgumentException("pushdepend is null!");
        }
        this.pushDepend = pushdepend;
    }

    @Override
    public void initPush(Context context) {
        // If a patch is reported, accessDispatch runs it and the hook logic below is skipped. The
        // same guard opens nearly every method in this class.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 62, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 62, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Unlike MessageHandlerLauncher, there is no fallback here: with no registered PushHook
        // nothing is started. Any Throwable from the hook is dropped without being logged.
        try {
            AppHooks.PushHook hook = AppHooks.getPushHook();
            if (hook != null) {
                hook.startPush(context);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public String getSdkVersion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 63, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 63, new Class[0], String.class);
        }
        return this.pushDepend.getSdkVersion();
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 64, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 64, new Class[0], String.class);
        }
        return this.pushDepend.getAppName();
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 65, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 65, new Class[0], String.class);
        }
        return this.pushDepend.getChannel();
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 66, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 66, new Class[0], String.class);
        }
        // Delegates to getPushDeviceId rather than PushDepend.getDeviceId. handleResponse below
        // reads getDeviceId, so the two identifiers can differ.
        return this.pushDepend.getPushDeviceId();
    }

    @Override
    public String getSecret() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 67, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 67, new Class[0], String.class);
        }
        return this.pushDepend.getSecret();
    }

    @Override
    public String buildRequestBody(JSONObject jsonobject) {
        if (PatchProxy.isSupport(new Object[]{jsonobject}, this, patchRedirect, false, 68, new Class[]{JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonobject}, this, patchRedirect, false, 68, new Class[]{JSONObject.class}, String.class);
        }
        // The body string is exactly what PushDepend produces from the JSON; no encoding or
        // wrapping is added here.
        return this.pushDepend.buildRequestBody(jsonobject);
    }

    @Override
    public boolean checkUrl(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 69, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 69, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.checkUrl(s);
    }

    @Override
    public int getPlatformId() {
        // Returns a constant without the PatchProxy guard the other methods have.
        return 1;
    }

    @Override
    public int getUpdateVersion() {
        // Also a constant, and also returned without any PatchProxy check.
        return 6;
    }

    @Override
    public boolean isPushTypeAllowed(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, 70, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, 70, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (1 == MessageNotifier.IdValidator.validate(i)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getLanguage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 71, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 71, new Class[0], String.class);
        }
        // Builds an endpoint by appending a fixed path to getApiBaseUrl, so base B gives B +
        // "/service/2/app_notify/". No slash handling is done, so a base ending in a slash
        // produces a double slash.
        return this.pushDepend.getApiBaseUrl() + "/service/2/app_notify/";
    }

    @Override
    public String getRegion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 72, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 72, new Class[0], String.class);
        }
        // Same concatenation with a different fixed path. The base URL is read on every call, so a
        // changed base is picked up at once.
        return this.pushDepend.getApiBaseUrl() + "/push/get_service_addrs/";
    }

    @Override
    public String getHost() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 73, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 73, new Class[0], String.class);
        }
        // The whole URL is returned, base plus the fixed promotion path, built the same way as
        // above.
        return this.pushDepend.getApiBaseUrl() + "/promotion/app/lt/";
    }

    @Override
    public String getPath() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 74, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 74, new Class[0], String.class);
        }
        // Returns the token-update endpoint URL, again base URL plus a fixed path.
        return this.pushDepend.getApiBaseUrl() + "/service/1/update_token/";
    }

    @Override
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 75, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 75, new Class[0], String.class);
        }
        // The value is a URL built from the API base and a red-badge callback path, in the same
        // way as the endpoints above.
        return this.pushDepend.getApiBaseUrl() + "/cloudpush/callback/android_red_badge/";
    }

    @Override
    public void scheduleAlarm(AlarmManager alarmmanager, int i, long l, PendingIntent pendingintent) {
        if (PatchProxy.isSupport(new Object[]{alarmmanager, new Integer(i), new Long(l), pendingintent}, this, patchRedirect, false, 76, new Class[]{AlarmManager.class, Integer.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{alarmmanager, new Integer(i), new Long(l), pendingintent}, this, patchRedirect, false, 76, new Class[]{AlarmManager.class, Integer.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE);
        } else {
            // Scheduling is left entirely to AlarmUtils.setAlarm, with all four arguments passed
            // unchanged and in the same order.
            AlarmUtils.setAlarm(alarmmanager, i, l, pendingintent);
        }
    }

    @Override
    public boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 77, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 77, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public int getVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 78, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 78, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // getNetworkType returns an object whose int getValue is handed back, so the result
        // reflects the current network type of the context.
        return NetworkUtils.getNetworkType(context).getValue();
    }

    @Override
    public String getStringValue(Context context, String s) {
        if (PatchProxy.isSupport(new Object[]{context, s}, this, patchRedirect, false, 79, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, s}, this, patchRedirect, false, 79, new Class[]{Context.class, String.class}, String.class);
        }
        // This method and the key-value methods below keep no state here; storage, lookup and
        // defaults are all PushDepend's. Those methods are hasKey, removeKey, putStringValue, the
        // typed getters and the save methods.
        return this.pushDepend.getStringValue(context, s);
    }

    @Override
    public String fetchFromServer(int i, String s) throws ApiException {
        // Starts as null so that a swallowed non-HTTP failure below returns null instead of
        // throwing.
        String s1 = null;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, patchRedirect, false, 80, new Class[]{Integer.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, patchRedirect, false, 80, new Class[]{Integer.TYPE, String.class}, String.class);
        }
        try {
            s1 = NetworkUtils.executeGet(i, s);
        } catch (HttpResponseException e) {
            // An HTTP status failure is rethrown as ApiException carrying the original message and
            // status code, so the caller sees it as a checked failure.
            throw new ApiException(e.getMessage(), e.getStatusCode());
        } catch (Throwable th) {
        }
        // Holds null when executeGet threw anything other than HttpResponseException, because that
        // catch is empty; callers must treat null as a failed request.
        return s1;
    }

    @Override
    public String postToServer(int i, String s, Map<String, String> map, Map<String, String> map2) throws ApiException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), s, map, map2}, this, patchRedirect, false, 81, new Class[]{Integer.TYPE, String.class, Map.class, Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), s, map, map2}, this, patchRedirect, false, 81, new Class[]{Integer.TYPE, String.class, Map.class, Map.class}, String.class);
        }
        String executePost;
        try {
            // Form fields come from map first and then map2, each in its key-set iteration order.
            // A key present in both maps is sent twice, once for each map.
            List<BasicNameValuePair> arrayList = new ArrayList<>();
            // A null map is skipped, so either or both maps may be null; with both null, an empty
            // field list is posted.
            if (!(map == null || map == null)) {
                for (String str : map.keySet()) {
                    arrayList.add(new BasicNameValuePair(str, (String) map.get(str)));
                }
            }
            if (!(map2 == null || map2 == null)) {
                for (String str2 : map2.keySet()) {
                    arrayList.add(new BasicNameValuePair(str2, (String) map2.get(str2)));
                }
            }
            // The int argument goes to executePost unchanged, just as fetchFromServer passes it to
            // executeGet.
            executePost = NetworkUtils.executePost(i, s, arrayList);
        } catch (HttpResponseException e) {
            // As in fetchFromServer, an HTTP error surfaces as ApiException with its status code.
            throw new ApiException(e.getMessage(), e.getStatusCode());
        } catch (Throwable th) {
            // Any other failure, including one raised while building the pairs, is logged and
            // turned into a null result rather than an exception.
            th.printStackTrace();
            executePost = null;
        }
        return executePost;
    }

    @Override
    public boolean isPushEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 82, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 82, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.isPushEnabled(context);
    }

    @Override
    public String getPackageName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 83, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 83, new Class[]{Context.class}, String.class);
        }
        return this.pushDepend.getPackageName(context);
    }

    @Override
    public String getDeviceModel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 84, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 84, new Class[]{Context.class}, String.class);
        }
        return this.pushDepend.getDeviceModel(context);
    }

    @Override
    public boolean hasKey(Context context, String s) {
        if (PatchProxy.isSupport(new Object[]{context, s}, this, patchRedirect, false, 85, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, s}, this, patchRedirect, false, 85, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.hasKey(context, s);
    }

    @Override
    public String getProcessName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 86, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 86, new Class[]{Context.class}, String.class);
        }
        return this.pushDepend.getProcessName(context);
    }

    @Override
    public boolean removeKey(Context context, String s) {
        if (PatchProxy.isSupport(new Object[]{context, s}, this, patchRedirect, false, 87, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, s}, this, patchRedirect, false, 87, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.removeKey(context, s);
    }

    @Override
    public boolean putStringValue(Context context, String s, String s1) {
        if (PatchProxy.isSupport(new Object[]{context, s, s1}, this, patchRedirect, false, 88, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, s, s1}, this, patchRedirect, false, 88, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.putStringValue(context, s, s1);
    }

    @Override
    public Uri getUriValue(Context context, String s, Class cls) {
        if (PatchProxy.isSupport(new Object[]{context, s, cls}, this, patchRedirect, false, 89, new Class[]{Context.class, String.class, Class.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, s, cls}, this, patchRedirect, false, 89, new Class[]{Context.class, String.class, Class.class}, Uri.class);
        }
        return this.pushDepend.getUriValue(context, s, cls);
    }

    @Override
    public void saveParams(Context context, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{context, map}, this, patchRedirect, false, 90, new Class[]{Context.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, map}, this, patchRedirect, false, 90, new Class[]{Context.class, Map.class}, Void.TYPE);
        } else {
            this.pushDepend.saveParams(context, map);
        }
    }

    @Override
    public int getIntValue(Context context, String s, int i) {
        if (PatchProxy.isSupport(new Object[]{context, s, new Integer(i)}, this, patchRedirect, false, 91, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, s, new Integer(i)}, this, patchRedirect, false, 91, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The default i is passed through as is; PushDepend alone decides when it is returned.
        return this.pushDepend.getIntValue(context, s, i);
    }

    @Override
    public long getLongValue(Context context, String s, long j) {
        if (PatchProxy.isSupport(new Object[]{context, s, new Long(j)}, this, patchRedirect, false, 92, new Class[]{Context.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context, s, new Long(j)}, this, patchRedirect, false, 92, new Class[]{Context.class, String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return this.pushDepend.getLongValue(context, s, j);
    }

    @Override
    public String getStringWithDefault(Context context, String s, String s1) {
        if (PatchProxy.isSupport(new Object[]{context, s, s1}, this, patchRedirect, false, 93, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, s, s1}, this, patchRedirect, false, 93, new Class[]{Context.class, String.class, String.class}, String.class);
        }
        return this.pushDepend.getStringWithDefault(context, s, s1);
    }

    @Override
    public Boolean getBooleanValue(Context context, String s, Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{context, s, bool}, this, patchRedirect, false, 94, new Class[]{Context.class, String.class, Boolean.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, s, bool}, this, patchRedirect, false, 94, new Class[]{Context.class, String.class, Boolean.class}, Boolean.class);
        }
        // The default is a boxed Boolean, so null can reach PushDepend. For the same reason the
        // patch check declares Boolean.class, not Boolean.TYPE.
        return this.pushDepend.getBooleanValue(context, s, bool);
    }

    @Override
    public void saveValues(Context context, Map<String, ?> map) {
        if (PatchProxy.isSupport(new Object[]{context, map}, this, patchRedirect, false, 95, new Class[]{Context.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, map}, this, patchRedirect, false, 95, new Class[]{Context.class, Map.class}, Void.TYPE);
        } else {
            // The map is handed over whole; which entries are stored and how is decided by
            // PushDepend.
            this.pushDepend.saveValues(context, map);
        }
    }

    @Override
    public void reportEvent(Context context, String s, String str, String s2, long j, long j2, JSONObject jSONobject) {
        if (PatchProxy.isSupport(new Object[]{context, s, str, s2, new Long(j), new Long(j2), jSONobject}, this, patchRedirect, false, 96, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, s, str, s2, new Long(j), new Long(j2), jSONobject}, this, patchRedirect, false, 96, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            // All seven arguments are forwarded in their original order; the two longs are boxed
            // only for the patch check.
            this.pushDepend.reportEvent(context, s, str, s2, j, j2, jSONobject);
        }
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 97, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 97, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.isDebug();
    }

    @Override
    public Pair<String, String> getCredentials() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 98, new Class[0], Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 98, new Class[0], Pair.class);
        }
        return this.pushDepend.getCredentials();
    }

    @Override
    public int getErrorCode(Throwable th, String[] strArr) {
        if (PatchProxy.isSupport(new Object[]{th, strArr}, this, patchRedirect, false, 99, new Class[]{Throwable.class, String[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{th, strArr}, this, patchRedirect, false, 99, new Class[]{Throwable.class, String[].class}, Integer.TYPE)).intValue();
        }
        return this.pushDepend.getErrorCode(th, strArr);
    }

    @Override
    public void sendEvent(Context context, String s, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{context, s, jSONObject}, this, patchRedirect, false, 100, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, s, jSONObject}, this, patchRedirect, false, 100, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE);
        } else {
            // Unlike reportEvent, only the context, event name and JSON are forwarded.
            this.pushDepend.sendEvent(context, s, jSONObject);
        }
    }

    @Override
    public void handleResponse(Context context, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{context, jSONObject}, this, patchRedirect, false, 101, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jSONObject}, this, patchRedirect, false, 101, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        } else if (jSONObject != null && jSONObject != null) {
            // Reports the received message id back to the Meizu callback endpoint.
            try {
                // A new object is built, so the incoming JSON is only read and is left unmodified.
                JSONObject jSONObject2 = new JSONObject();
                // An absent "id" is sent as 0. optLong keeps an id larger than an int unchanged.
                jSONObject2.put("id", jSONObject.optLong("id", 0));
                // parseLong throws on a null or non-numeric device id. The Throwable catch below
                // then drops the whole report, so nothing is posted; for example, "123" gives did
                // 123, while "abc" sends nothing.
                jSONObject2.put("did", Long.parseLong(this.pushDepend.getDeviceId()));
                // The code is always 0. For an incoming id of 42 and a device id of "123", the
                // body carries id 42, did 123 and code 0.
                jSONObject2.put("code", 0);
                // Encoded as UTF-8 to match the charset declared in the content type passed to
                // executePost.
                byte[] bytes = jSONObject2.toString().getBytes("UTF-8");
                // Posted uncompressed as JSON to the base URL plus the callback path. The returned
                // value is not used, so the server's reply does not affect this method.
                NetworkUtils.executePost(10240, this.pushDepend.getApiBaseUrl() + "/cloudpush/callback/meizu/", bytes, NetworkUtils.CompressType.NONE, "application/json; charset=utf-8");
            } catch (Throwable e2) {
                // Network, encoding and parse failures are only printed; handleResponse never
                // passes them on to its caller.
                e2.printStackTrace();
            }
        }
    }
}
