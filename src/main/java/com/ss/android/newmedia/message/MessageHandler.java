/*
 * Handles each start on its own: reads the message through MessageAppManager, passes it to
 * PushNotifier or starts push, then stops itself. It offers no binding and asks not to be
 * restarted.
 */
package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.common.utility.Logger;
import com.ss.android.essay.base.push.PushNotifier;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.pushmanager.message.PushServiceStarter;

import org.json.JSONObject;

/**
 * The service push messages are delivered to: an intent of action "com.ss.android.message" carries
 * one message (its JSON in "message_data", the channel it came by in "message_from"), which is
 * shown. Started without a message (the sync adapter's wake-up), it starts push.
 */
public class MessageHandler extends Service {
    public static final String ACTION_MESSAGE = "com.ss.android.message";
    public static final String EXTRA_MESSAGE_DATA = "message_data";
    public static final String EXTRA_MESSAGE_FROM = "message_from";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Null means the intent carried no message.
            String data = MessageAppManager.getInstance().parseMessageData(intent);
            if (data != null) {
                JSONObject json = new JSONObject(data);
                // The channel defaults to 2 when the intent has no "message_from"; the message id
                // is the JSON's "id", or 0 when absent.
                PushNotifier.handleMessage(getApplicationContext(), intent.getIntExtra(EXTRA_MESSAGE_FROM, 2),
                        json.optInt("id"), data, intent.getStringExtra("message_extra"), false);
            } else {
                PushServiceStarter.start(getApplicationContext());
            }
        } catch (Exception e) {
            Logger.w("MessageHandler", "bad push message: " + e);
        }
        // Stops with this start's id, so a start that came after it keeps the service running;
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
