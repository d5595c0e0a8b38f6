/*
 * Gives the feed, channel and discovery tests the moves a user makes and the lookups they need. It
 * finds the page on screen and a view on it, scrolls a list until a row shows a text, finds a part
 * of an item, drags with synthetic touch events, resets statics between tests and reads the
 * server's rows. Every lookup that may race the app's loading polls with AppTests.idle and a
 * bounded count, so a missing view fails after a few seconds rather than hanging.
 */
package com.ss.android.essay.base.feed;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.detail.DetailSteps;

import org.json.JSONArray;
import org.json.JSONObject;

import apptest.AppTests;

/** Steps the feed, channel and discovery tests share: the page in front, its rows, a pull, the server's rows. */
public final class FeedSteps {
    private FeedSteps() {
    }

    /** The page of the pager that is on screen. */
    public static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Without a scroll in progress, the page on screen starts where the pager has scrolled
            // to; e.g. with pages 1080 px wide and item 1 current, scrollX and that child's left
            // are both 1080. Mid-scroll no child matches and the error is thrown.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The view with this id on the page on screen, waiting while the page loads. */
    public static View onPage(ViewPager pager, int id) {
        View found = null;
        // Idles before every look, at most 30 times 100 ms, and asks page() anew each time so a
        // page swapped in meanwhile is searched.
        for (int i = 0; i < 30 && found == null; i++) {
            AppTests.idle(100);
            found = page(pager).findViewById(id);
        }
        assertNotNull(found);
        return found;
    }

    /** Whether a row of the list on screen shows this text. */
    public static boolean shows(View root, String text) {
        return DetailSteps.findText(root, text) != null;
    }

    /** Waits until the view shows the text (the feed loads from the server); a list is scrolled to it. */
    public static boolean waitShows(View root, String text) {
        // Up to 80 tries 100 ms apart, about 8 s; lists are scrolled through on each try because
        // the text may sit in a row not yet laid out, while other views are searched as they are.
        for (int i = 0; i < 80; i++) {
            if (root instanceof AbsListView ? scrollTo((AbsListView) root, text) != null : shows(root, text)) {
                return true;
            }
            AppTests.idle(100);
        }
        return false;
    }

    /** Scrolls the list until a row shows the text; that view, or null. */
    public static TextView scrollTo(AbsListView list, String text) {
        // Selecting positions 0 to count - 1 in turn lays each row out once; the text is looked
        // for before every move and once more after the last, and an empty list gets only that
        // last look. The list is left where the text was found.
        for (int i = 0; i < list.getCount(); i++) {
            TextView found = DetailSteps.findText(list, text);
            if (found != null) {
                return found;
            }
            list.setSelection(i);
            AppTests.idle(100);
        }
        return DetailSteps.findText(list, text);
    }

    /** The view with this id in the item's rows (its header, text, comments, action bar) around the text. */
    public static View partOf(AbsListView list, String text, int id) {
        TextView shown = scrollTo(list, text);
        assertNotNull("no row shows \"" + text + "\"", shown);
        // Selecting the position before the text's row brings the item's header row into view too,
        // floored at 0 for the first row.
        list.setSelection(Math.max(0, list.getPositionForView(shown) - 1));
        AppTests.idle(300);
        // Found again after the relayout, since the selection may have rebound the views.
        View row = DetailSteps.findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The search begins one child above the text's row so parts in the header count, then runs
        // down through every child on screen.
        for (int i = Math.max(0, list.indexOfChild(row) - 1); i < list.getChildCount(); i++) {
            View part = list.getChildAt(i).findViewById(id);
            if (part != null) {
                return part;
            }
        }
        throw new AssertionError("the item \"" + text + "\" shows no such view");
    }

    /** A finger drags the view's content up and lets go, as a user scrolls on towards its end. */
    public static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at 80% of the height and rises 6% every 16 ms over ten moves, lifting
        // 60% higher at 200 ms; for a 1000 px view that is from y 800 to 200.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() * 0.06f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.6f, 0));
    }

    /** A finger pulls the view down from its top and lets go. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down 10 px from the top and moves 60 px per step to 610, a 600 px pull,
        // before letting go.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
        // The spinner's animation ends as the screen is drawn, which starts the refresh; nothing
        // draws here, so the layout's listener is told as the animation's end tells it.
        if (view instanceof android.support.v4.widget.SwipeRefreshLayout
                && ((android.support.v4.widget.SwipeRefreshLayout) view).isRefreshing()) {
            try {
                java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The screens of earlier tests stay subscribed to the app's event bus, its database stays open
     * on their files and the moments feed keeps their last refresh time: a test starts as a new
     * install, with a new bus, the database of its own app and no moments cursor.
     */
    public static void freshApp() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static default instance makes EventBus.getDefault build a new bus, so old
        // screens' subscriptions are gone.
        bus.set(null, null);
        com.ss.android.essay.base.database.EssayDatabase.releaseInstance();
        com.ss.android.essay.base.followfans.data.FollowFansManager.getInstance().reset();
    }

    /** The rows the server stand-in keeps in a table, or answers at an API path (its "data"). */
    public static JSONArray server(String url) throws Exception {
        AppTests.startServer();
        // The answer's data field is either the rows themselves or an object whose own data field
        // holds them; in the latter case a missing inner array gives null.
        Object data = new JSONObject(NetworkUtils.executeGet(-1, url)).get("data");
        return data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).optJSONArray("data");
    }
}
