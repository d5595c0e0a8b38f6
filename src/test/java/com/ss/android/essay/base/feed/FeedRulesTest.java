/*
 * Checks two rules the feed's rows depend on, with no screen involved: how FeedTimeFormatter words
 * an item's age, and which items FeedQueryThread.loadEssays puts into a FeedListParams. The second
 * depends on the list id, channel, cache flag and lower bound. load builds the params as a feed
 * fragment does and runs the query in line, so each test reads the filled params straight after.
 */
package com.ss.android.essay.base.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;

import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import apptest.AppTests;

/** The rules the feed's rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Test
    public void itemTimeShowsMinutesHoursThenTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // 20 s ago is rounded up to one minute, and a time a minute ahead still reads one minute,
        // so the smallest wording is 1.
        assertEquals("1 minutes ago", FeedTimeFormatter.formatTime(context, now - 20_000L));
        assertEquals("1 minutes ago", FeedTimeFormatter.formatTime(context, now + 60_000L));
        // 59.5 minutes is cut to 59 and 90 minutes to 1 hour: the count is floored.
        assertEquals("59 minutes ago", FeedTimeFormatter.formatTime(context, now - 59 * 60_000L - 30_000L));
        assertEquals("1 hours ago", FeedTimeFormatter.formatTime(context, now - 90 * 60_000L));
        // 86,399,000 ms is one second short of a day, the last age worded in hours; exactly a day
        // (86,400,000 ms) switches to the date in the default locale.
        assertEquals("23 hours ago", FeedTimeFormatter.formatTime(context, now - 86_399_000L));
        long old = now - 86_400_000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(old)),
                FeedTimeFormatter.formatTime(context, old));
        // A null context yields an empty string rather than a wording.
        assertEquals("", FeedTimeFormatter.formatTime(null, now));
    }

    /** One page as a feed fragment asks for it: list id, channel, level, from the cache or not. */
    static FeedListParams load(int listId, int row, int column, boolean cacheFirst) {
        // A lower bound of 0 asks for the newest page.
        return load(listId, row, column, cacheFirst, 0L);
    }

    static FeedListParams load(int listId, int row, int column, boolean cacheFirst, long below) {
        Context context = RuntimeEnvironment.getApplication();
        FeedListParams q = new FeedListParams(1, cacheFirst, listId, row, column, 0L, below, 20, false);
        // loadEssays is called directly rather than by starting a thread, so q holds the result
        // when it returns.
        new FeedQueryThread(context, null, q).loadEssays(q);
        return q;
    }

    static boolean allIn(FeedListParams q, long categoryId) {
        for (FeedItem item : q.essays) {
            // Items without an essay are passed over, and an empty page returns false so it never
            // counts as all in one channel.
            if (item.essay != null && item.essay.mCategoryId != categoryId) {
                return false;
            }
        }
        return !q.essays.isEmpty();
    }

    @Test
    public void theListIdPicksTheServersFeed() {
        AppTests.startServer();
        FeedListParams channel = load(50, 2, 6, false);
        assertTrue(allIn(channel, 2));
        assertEquals("Pets", channel.channel.name);
        assertTrue(allIn(load(67, 2, 6, false), 2));
        // a channel list without its level sends no request
        assertTrue(load(67, 2, 0, false).essays == null || load(67, 2, 0, false).essays.isEmpty());
        FeedListParams mixed = load(64, 0, 0, false);
        assertFalse(allIn(mixed, 2));
        // The mixed list holds other channels' items too, so it is larger than the category 2
        // page.
        assertTrue(mixed.essays.size() > channel.essays.size());
    }

    @Test
    public void aCachedPageStartsAtTheLastReadItem() {
        AppTests.startServer();
        FeedListParams remote = load(50, 2, 6, false);
        assertFalse(remote.isCache);
        EssayDatabase db = EssayDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The third item's cache key is saved as the last-read marker; the loop waits up to 5 s
        // until the database reads it back before the cached load runs.
        String marker = remote.essays.get(2).cacheKey;
        db.saveLastReadGroupId(2006, marker);
        for (int i = 0; i < 50 && !marker.equals(db.getLastReadGroupId(2006)); i++) {
            AppTests.idle(100);
        }
        FeedListParams cached = load(50, 2, 6, true);
        assertTrue(cached.isCache);
        assertEquals(remote.essays.size(), cached.essays.size());
        // Offset 2 is the marked item's index, where the cached page starts.
        assertEquals(2, cached.offset);
    }

    @Test
    public void theNextPageHoldsWhatIsOlderThanTheLastItemShown() {
        AppTests.startServer();
        FeedListParams first = load(50, 2, 6, false);
        // The second item's group id is the bound, so the next page starts at the third item: with
        // 10 items in the first page, the next holds 8.
        FeedListParams next = load(50, 2, 6, false, first.essays.get(1).getGroupId());
        assertEquals(first.essays.size() - 2, next.essays.size());
        assertEquals(first.essays.get(2).essay.mContent, next.essays.get(0).essay.mContent);
    }
}
