package com.ss.android.essay.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ss.android.newmedia.message.MessageHandler;
import com.ss.android.newmedia.message.MessageManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apptest.AppTests;

/** What the push tests share: a push channel delivering a message, and the app's notifications. */
final class PushSteps {
    private PushSteps() {
    }

    static JSONObject message(int id, String title, String openUrl, int alert) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("text", title + " (text)")
                .put("open_url", openUrl).put("alert", alert);
    }

    /** The push channel hands the message to the app's message handler, as it does on a phone. */
    static void deliver(JSONObject message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageHandler.class)
                .setAction(MessageHandler.ACTION_MESSAGE)
                .putExtra(MessageHandler.EXTRA_MESSAGE_DATA, message.toString())
                .putExtra(MessageHandler.EXTRA_MESSAGE_FROM, 2)
                .putExtra("message_extra", "rule-" + message.optInt("id"));
        Robolectric.buildService(MessageHandler.class, intent).create().startCommand(0, 1);
        AppTests.idle(500);
    }

    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getNotification(MessageManager.NOTIFY_TAG, id);
    }

    static int notificationCount() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).size();
    }

    /** The screen a tap on the notification leads to. */
    static android.app.Activity tap(Notification notification) {
        return AppTests.start(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
    }
}
