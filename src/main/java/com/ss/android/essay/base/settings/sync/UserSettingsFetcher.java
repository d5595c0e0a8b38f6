/*
 * Fetches the user's server-side settings on a background thread and hands them to a handler.
 * start launches the thread only while the static running flag is clear, and run clears the flag
 * once fetchSettings returns. fetchSettings issues a GET request and parses the "data" object into
 * this instance's Settings holder. On success it sends message 7991 with that holder; on any
 * failure it sends 7992 with no payload. Because the flag is static, it is shared across all
 * instances, so a second fetcher's start is ignored while any fetch is still in flight.
 */
package com.ss.android.essay.base.settings.sync;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

public class UserSettingsFetcher extends ThreadPlus {
    public UserSettingsFetcher(WeakHandler handler) {
        mHandler = handler;
        mSettings = new Settings();
    }

    /**
     * Plain holder whose fields mirror the JSON keys location_visibility, allow_push, block_type,
     * should_show_agreement_dialog and show_agreement_threshold. It is an inner class, so each
     * instance is tied to a fetcher.
     */
    public class Settings {
        public boolean locationVisibility;
        public boolean allowPush;

        public int blockType;
        public boolean shouldShowAgreementDialog;
        public int showAgreementThreshold;
    }

    /**
     * Volatile so the worker thread's reset to false is seen by whichever thread calls start next.
     */
    public static volatile boolean running = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler mHandler;
    /**
     * A single instance is created in the constructor, filled in place and sent as the message
     * object, so the receiver holds the same object this fetcher wrote.
     */
    private Settings mSettings;

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3892, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3892, new Class[]{}, Void.TYPE);
            return;
        }
        // Calls made while a fetch is running return without starting a thread, and nothing queues
        // them for later.
        if (!running) {
            running = true;
            super.start();
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3893, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3893, new Class[]{}, Void.TYPE);
            return;
        }
        super.run();

        fetchSettings();
        // Clearing the flag only after the fetch finishes lets a later start launch a fresh
        // request.
        running = false;
    }

    private void fetchSettings() { if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3894, new Class[]{}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3894, new Class[]{}, Void.TYPE);
        return;
    }
        try {
            String response = NetworkUtils.executeGet(512000, "https://api.example/neihan/user/settings/v1/");
            JSONObject obj = new JSONObject(response);
            if (JsonResponseThread.isSuccess(obj)) {
                // getJSONObject, getBoolean and getInt throw when a key is missing or has the
                // wrong type. That exception is caught below and becomes a 7992 message, but
                // fields assigned before the bad key keep their new values in mSettings.
                JSONObject settingsObj = obj.getJSONObject("data");
                mSettings.locationVisibility = settingsObj.getBoolean("location_visibility");
                mSettings.allowPush = settingsObj.getBoolean("allow_push");
                mSettings.blockType = settingsObj.getInt("block_type");
                mSettings.shouldShowAgreementDialog = settingsObj.getBoolean("should_show_agreement_dialog");
                mSettings.showAgreementThreshold = settingsObj.getInt("show_agreement_threshold");
                Message msg = mHandler.obtainMessage(7991);
                msg.obj = mSettings;
                msg.sendToTarget();
                // Returning here skips the failure message, so exactly one of 7991 or 7992 is sent
                // when the request completes.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.obtainMessage(7992).sendToTarget();
    }
}
