/*
 * Builds progress notifications for a download. buildOngoingNotification sets the fixed parts
 * (icon, ticker, time, ongoing flag, tap intent) on a caller-owned builder. Both methods then fill
 * in the title, the percentage text and a 0–100 progress bar, so a caller can reuse the builder
 * with updateProgressNotification for each new value.
 */
package com.bytedance.ies.common.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ss.android.essay.base.R;

public class NotificationHelper {
    public static Notification buildOngoingNotification(Context context, NotificationCompat.Builder builder, int iconId,
            Bitmap iconLarge, String tickerText, String title,
            String percentage, int progress, PendingIntent contentIntent) {
        builder.setSmallIcon(iconId).setTicker(tickerText).setWhen(System.currentTimeMillis()).setOngoing(true)
                .setContentIntent(contentIntent);
        return updateProgressNotification(context, builder, title, percentage, progress);
    }

    public static Notification updateProgressNotification(Context context, NotificationCompat.Builder builder, String title,
            String percentage, int progress) {
        // From API level 14 on, the builder's own title, content info and determinate progress bar
        // are used.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            builder.setContentTitle(title).setContentInfo(percentage).setProgress(100, progress, false);
        }
        Notification notification = builder.build();
        // Below API level 14, a custom RemoteViews layout with the same progress, percentage and
        // title is set after build, replacing the default content view.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.ssl_notification_progress);
            contentView.setProgressBar(R.id.progress, 100, progress, false);
            contentView.setTextViewText(R.id.progress_text, percentage);
            contentView.setTextViewText(R.id.title, title);
            notification.contentView = contentView;
        }
        return notification;
    }
}
