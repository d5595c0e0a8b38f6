package com.ss.android.download.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules the image and config loaders rest on: one load a key, results on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void targetsOfOneKeyShareOneLoadAndCancelledOnesAreLeftOut() {
        final AtomicInteger loads = new AtomicInteger();
        final List<String> delivered = new ArrayList<String>();
        MultiAsyncLoader<String, String, Boolean, String, String> loader = new MultiAsyncLoader<String, String, Boolean, String, String>(1, 2,
                new MultiAsyncLoader.LoadCallback<String, String, Boolean, String, String>() {
                    @Override
                    public String doInBackground(String key, String request, Boolean param) {
                        loads.incrementAndGet();
                        return key.toUpperCase();
                    }

                    @Override
                    public void onLoaded(String key, String request, Collection<String> targets, String data, boolean cancelled) {
                        delivered.add(data + targets + cancelled);
                    }
                });
        loader.pause();
        loader.loadData("a", "req", true, "view1");
        loader.loadData("a", "req", true, "view2");
        loader.loadData("b", "req", true, "view3");
        loader.cancelTask("b", "view3");
        loader.resume();
        settle();
        assertEquals(1, loads.get());
        assertEquals("[A[view1, view2]false]", delivered.toString());
    }

    @Test
    public void stoppingDropsWhatWaitsAndTheCacheKeepsTheRecentlyUsed() {
        final List<String> delivered = new ArrayList<String>();
        DataLoader<String, String, String, String, String> loader = new DataLoader<String, String, String, String, String>(8, 1,
                new DataLoader.LoadCallback<String, String, String, String, String>() {
                    @Override
                    public String load(String key, String p1, String p2) {
                        return key + p1;
                    }

                    @Override
                    public void onLoaded(String key, String p1, String p2, String extra, String result) {
                        delivered.add(result + "/" + extra);
                    }
                });
        loader.loadData("k", "1", null, "first");
        settle();
        loader.pause();
        loader.loadData("x", "2", null, "dropped");
        loader.stop();
        loader.resume();
        settle();
        assertEquals("[k1/first]", delivered.toString());

        BitmapLruCache<String, String> cache = new BitmapLruCache<String, String>(2);
        cache.put("a", "A");
        cache.put("b", "B");
        cache.get("a");
        cache.put("c", "C");
        assertNull(cache.get("b"));
        assertEquals("A", cache.get("a"));
        cache.trim(1);
        assertNull(cache.get("c"));
        assertEquals("A", cache.get("a"));
    }
}
