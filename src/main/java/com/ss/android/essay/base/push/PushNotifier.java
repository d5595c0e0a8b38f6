/*
 * Takes a raw push payload and drops unreadable, id-less and repeated messages. It then posts a
 * PushDeliveryTask to the main thread with the fields pulled from the JSON. The other static
 * methods are the pieces used to display a message: tryShowMessage for the in-app toast or pop
 * window, showNotification for the status bar, buildOpenIntent for the link both open, and onEvent
 * for logging. The only shared state is sWindowView, the single pop window on screen, and
 * sImageLoader, which is created for the first window that has a picture.
 */
package com.ss.android.essay.base.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.IdCache;
import com.ss.android.newmedia.message.MessageManager;
import com.ss.android.newmedia.message.MessageSchemeUtil;
import com.ss.android.newmedia.message.MessageShowRecorder;
import com.ss.android.push.window.oppo.OppoPermissionHelper;
import com.ss.android.push.window.oppo.OppoPushWindowManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the app's push messages. A message is JSON: "id", "title", "text", "open_url" (the link a
 * tap opens through AdsAppActivity; none opens the launch screen), "image_url", "alert" (1: it
 * may show in the app's floating toast while the app is in front; 0: notification only) and
 * "pass_through" (1: no display in the app). A message is shown once: in the app's toast when it
 * may, else as a notification; on OPPO phones one that comes while the screen is off is also kept
 * for the pop window shown when the screen goes on.
 */
public final class PushNotifier {
    private static final String TAG = "PushNotifier";
    /**
     * Id of the channel created in showNotification on API 26 and up; the builder posts into the
     * same id, so the two must match.
     */
    private static final String CHANNEL_ID = "push";
    /** msg_from of a tapped notification, and of a tapped toast or window. */
    static final int FROM_NOTIFICATION = 1;
    static final int FROM_ALERT = 2;

    /**
     * The pop window currently attached to the WindowManager, or null; showWindow sets it after
     * addView succeeds and dismissWindow clears it, so at most one window is tracked at a time.
     */
    private static View sWindowView;
    /**
     * Created for the first window that has a picture and reused by every later one.
     */
    private static TagAwareImageLoader sImageLoader;

    private PushNotifier() {
    }

    /** The picture of the pop window; cleared until its own image is loaded. */
    public static class PushImageView extends ImageView {
        public PushImageView(Context context) {
            super(context);
        }

        public PushImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * A push message came: from a push channel (from), or from the pop window when the screen
     * went on (fromWindow). Duplicates of a message already handled are dropped.
     */
    public static void handleMessage(Context context, int from, int messageId, String content, String extra,
                                     boolean fromWindow) {
        JSONObject payload;
        try {
            payload = new JSONObject(content);
        } catch (Exception e) {
            Logger.w(TAG, "message is no JSON: " + content);
            return;
        }
        // A positive messageId from the channel wins over the payload's own id: messageId 0 with
        // {"id":42} gives 42, and when neither is positive the message is dropped just below.
        int id = messageId > 0 ? messageId : payload.optInt("id");
        BaseAppData appData = BaseAppData.inst();
        // Without app data there is no dedupe store and no settings to read, so the message is
        // dropped.
        if (id <= 0 || appData == null) {
            return;
        }
        // Window replays must skip the IdCache check below, because the id was added there when
        // the message first came and the check would drop every replay.
        if (fromWindow) {
            if (MessageShowRecorder.getInstance(context).isShown(id)) {
                return;
            }
        }
        // A missing alert counts as 1, so a message may use the toast unless it says 0.
        int alert = payload.optInt("alert", 1);
        if (!fromWindow) {
            // The key pairs the id with 0L and is stored before anything is shown, so a second
            // copy of the same id is dropped even when the first never displayed.
            IdCache.Id key = appData.createNotifyMessageId(id, 0L);
            if (appData.isNotifyMessageIdExist(key)) {
                return;
            }
            appData.addNotifyMessageId(key);
            // isScreenOn answers true when PowerManager is missing, so that case never takes this
            // branch.
            if (isOppo() && !isScreenOn(context)) {
                // kept for the window; with the screen off, nobody sees the app's toast
                OppoPushWindowManager manager = OppoPushWindowManager.getInstance(context);
                // setDepend runs for every such message, right before onMessage, so the manager
                // has its helpers before it holds the message.
                manager.setDepend(new OppoPushWindowDepend(), new OppoScreenReceiver());
                manager.onMessage(new OppoPushWindowManager.PushMessage(id, content, extra));
                // With alert at 0, tryShowMessage refuses the toast for this delivery.
                alert = 0;
            }
        }
        // A pass_through above 0 makes the message silent, and tryShowMessage then returns false
        // at once.
        boolean silent = payload.optInt("pass_through", 0) > 0;
        // Display runs on the main thread, where views and toasts must be created. The task gets
        // the application context rather than the caller's, and fromWindow travels as 1 or 0.
        new Handler(Looper.getMainLooper()).post(new PushDeliveryTask(silent, payload, payload.optString("open_url"),
                payload.optString("title"), id, context.getApplicationContext(), appData, from, alert,
                fromWindow ? 1 : 0, payload.optString("text"), extra, appData.getMaxNotifyCount()));
    }

    /**
     * Shows the message in the app: in the pop window when it came by the window (and the app may
     * draw over others), else in the floating toast when the message allows it, the app is in front
     * and the app lets this link show (private messages do not).
     */
    static boolean tryShowMessage(JSONObject payload, String openUrl, String title, int notifyId, Context context,
                                  BaseAppData appData, int from, int alert, int fromWindow, String text, boolean silent) {
        if (silent) {
            return false;
        }
        // Built before the branch so the window and the toast open the same link; msg_from is
        // FROM_ALERT and no extra is attached.
        Intent intent = buildOpenIntent(context, appData, openUrl, notifyId, FROM_ALERT, from, null);
        // For a window replay, alert and canShowNotifyWithWindow are not consulted; only a
        // permission state above 0 and a successful showWindow decide.
        if (fromWindow == 1) {
            return OppoPermissionHelper.getPermissionState(context) > 0
                    && showWindow(context, title, text, payload.optString("image_url"), intent);
        }
        // False tells the caller nothing was shown in the app; an alert forced to 0 for a
        // screen-off message lands here.
        if (alert <= 0 || !appData.canShowNotifyWithWindow(openUrl)) {
            return false;
        }
        return ToastManager.getInstance().showToast(title, text, intent, notifyId);
    }

    /**
     * Shows the message as a notification of the app (when the user has notifications on); a tap
     * opens its link. With a count above 0, only that many of the app's push notifications stay.
     */
    static void showNotification(JSONObject payload, String openUrl, String title, int notifyId, Context context,
                                 BaseAppData appData, int from, String extra, int count, int alert, int fromWindow,
                                 String text, boolean silent) {
        // With notifications turned off the method returns without posting anything.
        if (!appData.getNotifyEnabled()) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Channels exist only from API 26, where a notification built with CHANNEL_ID needs the
        // channel; creating it on every call keeps it present.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = buildOpenIntent(context, appData, openUrl, notifyId, FROM_NOTIFICATION, from, extra);
        // FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT with notifyId as the request code
        // makes a new message with the same id refresh the extras of the existing PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // An empty title falls back to the app name; autoCancel removes the notification once it
        // is tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notifyId, intent, flags))
                .build();
        // Tag and notifyId together identify the notification, so a later message with the same id
        // replaces it, and trimNotifications finds the app's own by the tag.
        nm.notify(MessageManager.NOTIFY_TAG, notifyId, notification);
        // getActiveNotifications, used by the trim, exists only from API 23, so older systems keep
        // every notification; a count of 0 or less means no limit.
        if (count > 0 && Build.VERSION.SDK_INT >= 23) {
            trimNotifications(nm, count);
        }
    }

    /** Logged once the message was handled, whichever way it showed. */
    static void onMessageHandled(Context context, int notifyId, BaseAppData appData) {
        // The value is notifyId, extValue is -1, and check records whether notifications were on
        // at that moment.
        onEvent(context, "news_receive", notifyId, -1L, appData.getNotifyEnabled());
    }

    /** A push event of the app's log ("apn"); check goes with it as "check". */
    static void onEvent(Context context, String label, long value, long extValue, boolean check) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("check", check ? 1 : 0);
        } catch (Exception e) {
            // logged without it
        }
        AppLogProxy.getInstance().onEvent(context, "apn", label, value, extValue, extra);
    }

    /**
     * The intent a tap opens: the message's link in the app's router, an http link through its
     * web view, no link the launch screen.
     */
    static Intent buildOpenIntent(Context context, BaseAppData appData, String openUrl, int notifyId, int msgFrom,
                                  int messageFrom, String extra) {
        // normalizeScheme runs first, so the empty and http checks see its output, not the raw
        // open_url.
        String link = MessageSchemeUtil.normalizeScheme(openUrl);
        if (TextUtils.isEmpty(link)) {
            link = MessageSchemeUtil.APP_SCHEME + "://";
        } else if (AppUtil.isHttpUrl(link)) {
            try {
                link = MessageSchemeUtil.APP_SCHEME + "://webview?url=" + URLEncoder.encode(link, "UTF-8");
            } catch (Exception e) {
                // If encoding throws, the link falls back to the bare scheme root rather than to a
                // half-built url.
                link = MessageSchemeUtil.APP_SCHEME + "://";
            }
        }
        // The activity class comes from appData, and the link travels as the intent's data uri.
        Intent intent = new Intent(context, appData.getAdsAppActivity());
        intent.setData(Uri.parse(link));
        // Needed because the context may be the application context, and starting an activity from
        // outside an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_notification", true);
        intent.putExtra("msg_id", notifyId);
        intent.putExtra("msg_from", msgFrom);
        intent.putExtra("message_from", messageFrom);
        // Only showNotification passes an extra; the toast and the window pass null, so
        // message_extra is absent for them.
        if (extra != null) {
            intent.putExtra("message_extra", extra);
        }
        return intent;
    }

    /** The pop window over the screen: title, text and picture; a tap opens the link, "x" closes it. */
    static boolean showWindow(final Context context, String title, String text, String imageUrl, Intent intent) {
        try {
            // Any earlier window is removed first, so a new message replaces it instead of
            // stacking on top.
            dismissWindow(context);
            View view = LayoutInflater.from(context).inflate(R.layout.push_pop_window, null);
            ((TextView) view.findViewById(R.id.push_window_title)).setText(title);
            ((TextView) view.findViewById(R.id.push_window_text)).setText(text);
            PushImageView image = (PushImageView) view.findViewById(R.id.push_window_image);
            // hasImage also goes to the click listener and is logged as check in pop_window_show.
            boolean hasImage = !TextUtils.isEmpty(imageUrl);
            if (hasImage) {
                if (sImageLoader == null) {
                    sImageLoader = new TagAwareImageLoader(context, null, 4, 2, 2, null, 0, 0);
                }
                sImageLoader.displayImage(image, new ImageInfo(null, new JSONArray().put(imageUrl).toString()), true);
            } else {
                // Without a url the picture takes no space, so the text fills the window.
                image.setVisibility(View.GONE);
            }
            final PopWindowClickListener open = new PopWindowClickListener(context, 0, hasImage, intent);
            // A tap on the body dismisses the window before running the open listener, so the
            // window is gone whatever the open does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWindow(context);
                    open.onClick(v);
                }
            });
            // The close button only dismisses; it opens nothing and logs nothing.
            view.findViewById(R.id.push_window_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWindow(context);
                }
            });
            // From API 26 apps may not use TYPE_PHONE and must use TYPE_APPLICATION_OVERLAY.
            // NOT_FOCUSABLE keeps key input going to the app underneath, and SHOW_WHEN_LOCKED lets
            // the window appear over the lock screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            // Stored only after addView succeeded, so dismissWindow never tries to remove a view
            // that was never added.
            sWindowView = view;
            onEvent(context, "pop_window_show", 0, -1L, hasImage);
            return true;
        } catch (Exception e) {
            // Any failure, such as addView throwing for lack of overlay permission, returns false
            // to the caller.
            Logger.w(TAG, "pop window not shown: " + e);
            return false;
        }
    }

    static void dismissWindow(Context context) {
        // The field is cleared before removal, so even when removeView throws, the old view is not
        // tried again and a new window can be tracked.
        View view = sWindowView;
        sWindowView = null;
        if (view != null) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            } catch (Exception e) {
                // already gone
            }
        }
    }

    /** Cancels the oldest of the app's push notifications beyond count. */
    private static void trimNotifications(NotificationManager nm, int count) {
        // Only notifications posted with MessageManager.NOTIFY_TAG count, so the app's other
        // notifications are never trimmed.
        List<StatusBarNotification> ours = new ArrayList<>();
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            if (MessageManager.NOTIFY_TAG.equals(sbn.getTag())) {
                ours.add(sbn);
            }
        }
        // Each pass cancels the one with the earliest post time. With count 2 and posts at 100,
        // 200 and 300, only the one at 100 is cancelled.
        while (ours.size() > count) {
            StatusBarNotification oldest = ours.get(0);
            for (StatusBarNotification sbn : ours) {
                if (sbn.getPostTime() < oldest.getPostTime()) {
                    oldest = sbn;
                }
            }
            nm.cancel(oldest.getTag(), oldest.getId());
            // Removing it shrinks the list the loop condition tests, which ends the loop.
            ours.remove(oldest);
        }
    }

    private static boolean isOppo() {
        // Case is ignored and any manufacturer string containing the word matches; an empty one
        // never does.
        return !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    private static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is true while the screen is on; a missing PowerManager is treated as on.
        return pm == null || pm.isInteractive();
    }
}
