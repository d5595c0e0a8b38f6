/*
 * Turns a creation timestamp in milliseconds into a short feed label. Under one day it gives
 * minutes or hours with a localized suffix; from one day on it gives a yyyy-MM-dd date.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FeedTimeFormatter {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Built once at class load with the default locale, so a later locale change does not affect
     * it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public static String formatTime(final Context context, final long createTime) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(createTime)}, null, quickRedirect, true, 1723, new Class[]{Context.class, long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(createTime)}, null, quickRedirect, true, 1723, new Class[]{Context.class, long.class}, String.class);
        }
        // A null context yields the empty string, since the suffixes come from its resources.
        if (context == null) {
            return "";
        }

        final Resources resources = context.getResources();
        final String hourStr = resources.getString(R.string.before_hours);
        final String minuteStr = resources.getString(R.string.before_minutes);

        final long timeNow = System.currentTimeMillis();
        final long TimeDiff = timeNow - createTime;

        // 超过一天的帖子显示具体日期
        if (TimeDiff >= 86400000) {
            // 86400000 ms is 24 hours, so a post 25 hours old gets a date instead of an hours
            // label.
            return dateFormat.format(new Date(createTime));
        }

        // Example: 2.5 hours gives hour 2, so "2" plus the hours suffix. 30 seconds gives hour 0
        // and minute 0, clamped to 1 minute. A future createTime makes the difference negative, so
        // hour is below 1 and the label is also 1 minute.
        final int hour = (int) ((timeNow - createTime) / 3600000); // 相差的小时数
        if (hour < 1) {
            final int minute = (int) ((timeNow - createTime) / 60000);
            return (minute >= 1 ? minute : 1) + minuteStr;
        } else {
            return hour + hourStr;
        }

    }
}
