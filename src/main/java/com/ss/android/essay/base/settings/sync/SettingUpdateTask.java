/*
 * Sends one setting change to the server on its own thread and reports the result to a handler.
 * run calls postSetting, which builds the form pairs, posts them synchronously and returns true
 * only when the reply parses as JSON and passes isSuccess. Any exception or failed check gives
 * false. run then sends message 7004 on success or 7005 on failure, with the setting key as obj
 * and the value encoded in arg1. Both the handler and the value must be non-null, because run
 * dereferences both without checking.
 */
package com.ss.android.essay.base.settings.sync;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingUpdateTask extends JsonResponseThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key and value are sent as the "key" and "value" form fields, and the key is echoed back in
     * the result message so the receiver knows which setting finished.
     */
    public String mSettingKey;
    public String mSettingValue;
    public JSONObject mExtra;
    public WeakHandler mHandler;

    public SettingUpdateTask(String key, String value, JSONObject extra, WeakHandler handler) {
        mSettingKey = key;
        mSettingValue = value;
        mExtra = extra;
        mHandler = handler;
    }

    @Override
    public void run() {
        // When a Robust hot-patch redirect is installed for this method, the patched body runs
        // instead and the code below is skipped. The same guard opens every method in these
        // classes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3895, new Class[0], Void.TYPE);
            return;
        }
        // Success and failure messages carry identical payloads and differ only in their what
        // code, so the receiver decides the outcome from the code alone.
        if (postSetting()) {
            Message msg = mHandler.obtainMessage(7004);
            msg.obj = mSettingKey;
            // The value is encoded for the receiver with a case-sensitive check: "true" gives 1,
            // while "false", "TRUE" or any other string gives 2.
            msg.arg1 = mSettingValue.equals("true") ? 1 : 2;
            msg.sendToTarget();
        } else {
            Message msg2 = mHandler.obtainMessage(7005);
            msg2.obj = mSettingKey;
            msg2.arg1 = mSettingValue.equals("true") ? 1 : 2;
            msg2.sendToTarget();
        }
    }

    private boolean postSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3896, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3896, new Class[0], Boolean.TYPE);
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", mSettingKey));
        params.add(new BasicNameValuePair("value", mSettingValue));
        // A null extra leaves the "extra" field out of the request entirely rather than sending
        // the text "null".
        if (mExtra != null) {
            params.add(new BasicNameValuePair("extra", mExtra.toString()));
        }
        try {
            // The POST blocks this worker thread until the server answers or the call throws, so
            // run must never be called on the UI thread.
            String response = NetworkUtils.executePost(
                    512000,
                    "https://api.example/neihan/user/update_setting/v1/", params);
            JSONObject obj = new JSONObject(response);
            // A reply that parses but fails isSuccess falls through to the same false result as a
            // network or JSON exception.
            if (isSuccess(obj)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
