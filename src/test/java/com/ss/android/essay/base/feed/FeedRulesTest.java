package com.ss.android.essay.base.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the feed's rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Test
    public void itemTimeShowsMinutesHoursThenTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("1 minutes ago", FeedTimeFormatter.formatTime(context, now - 20_000L));
        assertEquals("1 minutes ago", FeedTimeFormatter.formatTime(context, now + 60_000L));
        assertEquals("59 minutes ago", FeedTimeFormatter.formatTime(context, now - 59 * 60_000L - 30_000L));
        assertEquals("1 hours ago", FeedTimeFormatter.formatTime(context, now - 90 * 60_000L));
        assertEquals("23 hours ago", FeedTimeFormatter.formatTime(context, now - 86_399_000L));
        long old = now - 86_400_000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(old)),
                FeedTimeFormatter.formatTime(context, old));
        assertEquals("", FeedTimeFormatter.formatTime(null, now));
    }
}
