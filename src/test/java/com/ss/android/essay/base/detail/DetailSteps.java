/*
 * Helpers shared by the detail tests, of two kinds. UI steps start the app, open an item, and find
 * pages, rows, texts and dialogs, and they drive taps and swipes. Server helpers call the local
 * test server through NetworkUtils to read or change items, comments, replies, diggs and users
 * without going through the UI. A test usually asks the server what the screen should show, acts
 * through a UI step, then asks the server again for the effect. Every server helper calls
 * AppTests.startServer first, so it works in any order of calls; UI waits go through AppTests.idle
 * and AppTests.until.
 */
package com.ss.android.essay.base.detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.media.chooser.MediaChooserActivity;
import com.ss.android.essay.media.chooser.MediaManager;
import com.ss.android.essay.media.chooser.MediaModel;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** Steps the detail tests share: opening an item, finding its page, comment rows and texts. */
public final class DetailSteps {
    /**
     * Only static helpers; no instance is ever made.
     */
    private DetailSteps() {
    }

    /** Starts the app and opens the item by its id, as a push or a message opens it. */
    public static Activity openItem(long groupId) {
        // A finger on the screen puts it in touch mode: lists then keep no selected row.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The detail is started directly by item id with get_detail_by_id, not by a tap in the
        // feed.
        Activity main = AppTests.launchApp();
        Activity detail = AppTests.start(new Intent(main, DetailActivity.class)
                .putExtra("get_detail_by_id", true).putExtra("detail_id", groupId));
        try {
            // The expected text, and whether any comments should appear, come from the server
            // before the wait starts. Checked exceptions are wrapped in IllegalStateException, so
            // callers need not declare them.
            String text = serverItem(groupId).getString("content");
            boolean comments = !serverComments(groupId).isEmpty();
            AppTests.until(() -> shows(detail, text, comments));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return detail;
    }

    /** Whether the detail's page shows the item's text and, if it has comments, some of them. */
    private static boolean shows(Activity detail, String text, boolean comments) {
        // Until the pager exists and has at least one page, there is no list yet, and the answer
        // is false.
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        ListView list = pager == null || pager.getChildCount() == 0 ? null
                : (ListView) currentPage(detail).findViewById(R.id.detail_page_listview);
        if (list == null || findText(list, text) == null) {
            return false;
        }
        // This loop runs only when comments are expected. It walks the adapter's items, not just
        // the rows on screen, and is true at the first CommentItem.
        for (int i = 0; comments && i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof CommentItem) {
                return true;
            }
        }
        // Reached when the text shows but no CommentItem was found. That counts as shown only when
        // the item has no comments; otherwise the page is still loading and the wait continues.
        return !comments;
    }

    public static ListView commentList(Activity detail) {
        // Uses whichever page is on screen now, so after a swipe it returns the new page's list.
        ListView list = (ListView) currentPage(detail).findViewById(R.id.detail_page_listview);
        assertNotNull(list);
        return list;
    }

    /** The view (of the whole window) that shows this text, or null. */
    public static TextView findText(View root, String text) {
        // Matches by substring and only when this view itself is VISIBLE; its parents' visibility
        // is not checked. Only the subtree under root is searched, and the first match in
        // depth-first child order is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs a new account in through the login screens. */
    public static void signIn() throws Exception {
        AppTests.launchApp();
        // A new number each time gives every call a fresh account, so nothing carries over from
        // earlier tests' actions. The password is fixed.
        String number = MobileSteps.newNumber();
        MobileSteps.register(number, "secret1");
        MobileSteps.signInWithCode(number);
        assertTrue(SpipeData.getInstance().isLogin());
    }

    /** The row of the list that shows this comment, scrolled into view. */
    public static View rowWith(ListView list, String text) {
        // Walks every adapter position, so a comment that is off screen is found as well. The
        // comment's content must equal the text exactly.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CommentItem && text.equals(((CommentItem) item).mContent)) {
                // An off-screen row is scrolled to a third of the list's height from the top, and
                // the idle lets the list lay it out.
                if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                    list.setSelectionFromTop(i, list.getHeight() / 3);
                    AppTests.idle(300);
                }
                break;
            }
        }
        // The row is then found among the rows on screen by substring. The result is null if no
        // CommentItem held the text or the scroll did not bring it into view.
        return visibleRowWith(list, text);
    }

    /** The row on screen that shows this text, or null. */
    public static View visibleRowWith(ListView list, String text) {
        // Only rows the list has laid out as children are searched, never rows that are off
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The last dialog of this kind that was shown and still shows. */
    public static <T extends Dialog> T shownDialog(Class<T> kind) {
        // Searched newest first, so when several dialogs of one kind were shown, the latest that
        // still shows wins. The helper throws AssertionError rather than returning null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return kind.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shows");
    }

    /** The item's comments as the server has them. */
    public static List<JSONObject> serverComments(long groupId) throws Exception {
        AppTests.startServer();
        // offset 0 and count 200 fetch a single page, so comments past the first 200 are never
        // returned. The list sits in data.data of the answer.
        JSONObject answer = new JSONObject(NetworkUtils.executeGet(-1,
                SpipeData.URL_COMMENTS + "?group_id=" + groupId + "&offset=0&count=200"));
        JSONArray page = answer.getJSONObject("data").getJSONArray("data");
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (int i = 0; i < page.length(); i++) {
            comments.add(page.getJSONObject(i));
        }
        return comments;
    }

    /** The server's copy of the comment with this text, or null. */
    public static JSONObject serverComment(long groupId, String text) throws Exception {
        for (JSONObject comment : serverComments(groupId)) {
            // The first comment whose "text" field equals the text exactly; a missing field reads
            // as an empty string.
            if (text.equals(comment.optString("text"))) {
                return comment;
            }
        }
        return null;
    }

    /** Posts a comment as the signed-in user, as another phone of theirs would. */
    public static long postComment(long groupId, String text) throws Exception {
        AppTests.startServer();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        params.add(new BasicNameValuePair("text", text));
        // The new comment's id is read from data.comment.id in the answer.
        JSONObject answer = new JSONObject(NetworkUtils.executePost(-1, SpipeData.URL_POST_MESSAGE, params));
        return answer.getJSONObject("data").getJSONObject("comment").getLong("id");
    }

    /** The ids of the users who dug the item, as the server has them. */
    public static List<Long> diggUserIds(long groupId) throws Exception {
        AppTests.startServer();
        // Reads user_id from each entry of data.users.
        JSONArray users = new JSONObject(NetworkUtils.executeGet(-1,
                SpipeData.URL_DIGG_USERS + "?group_id=" + groupId))
                .getJSONObject("data").getJSONArray("users");
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < users.length(); i++) {
            ids.add(users.getJSONObject(i).getLong("user_id"));
        }
        return ids;
    }

    /** The item as the server has it. */
    public static JSONObject serverItem(long groupId) throws Exception {
        AppTests.startServer();
        // Returns the item's data object; a test treats a missing group_id in it as a deleted
        // item.
        return new JSONObject(NetworkUtils.executeGet(-1, "https://api.example/2/essay/zone/detail/?group_id=" + groupId))
                .getJSONObject("data");
    }

    /** Starts the app, finds the item in the home feed and taps it, as a user opens its detail. */
    public static Activity openFromFeed(long groupId) {
        return tapInFeed(AppTests.launchToMainScreen(), groupId);
    }

    /** Taps the item in the home feed of the main screen; the detail it opens. */
    public static Activity tapInFeed(Activity tabs, long groupId) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // pageOf picks the tab page now on screen in the main screen's pager, and that page's
        // listview is the home feed.
        ListView list = (ListView) pageOf((ViewPager) tabs.findViewById(R.id.view_pager)).findViewById(R.id.listview);
        assertNotNull(list);
        // Walks every adapter position, headers included; feedItemAt returns null for headers and
        // for data that is not a feed item.
        for (int i = 0; i < list.getCount(); i++) {
            FeedItem item = feedItemAt(list, i);
            if (item != null && item.essay != null && item.essay.mGroupId == groupId) {
                // setSelection brings the row on screen. Its child index is its position minus the
                // first visible position; for example, position 12 with 10 first visible is child
                // 2.
                list.setSelection(i);
                AppTests.idle(300);
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                View content = row == null ? null : row.findViewById(R.id.content_layout);
                // Taps only when the row's content is really shown. Otherwise the search goes on,
                // and it fails with AssertionError if no row works.
                if (content != null && content.isShown()) {
                    content.performClick();
                    return AppTests.follow();
                }
            }
        }
        throw new AssertionError("the home feed has no item " + groupId);
    }

    /** The feed item a feed list's row shows, or null. */
    public static FeedItem feedItemAt(ListView list, int position) {
        // Header views are not part of the wrapped adapter, so their count is taken off the
        // position. For example, with one header, list position 3 is part position 2, which
        // getItemPosition then maps to a data index.
        ListAdapter adapter = list.getAdapter();
        int headers = list.getHeaderViewsCount();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Positions in the header or past the adapter's end give null rather than an exception.
        if (!(adapter instanceof MultiPartViewAdapter) || position < headers
                || position - headers >= adapter.getCount()) {
            return null;
        }
        MultiPartViewAdapter<?> parts = (MultiPartViewAdapter<?>) adapter;
        Object data = parts.getData(parts.getItemPosition(position - headers));
        return data instanceof FeedItem ? (FeedItem) data : null;
    }

    /** The page of the detail's pager that is on screen. */
    public static View currentPage(Activity detail) {
        return pageOf((ViewPager) detail.findViewById(R.id.pager));
    }

    private static View pageOf(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one filling the
            // screen. For example, with pages 480 wide and scrollX 480, that is the child whose
            // left is 480.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        // When no page lines up, for example in the middle of a scroll, the first child is
        // returned.
        return pager.getChildAt(0);
    }

    /** Drags a finger from right to left across the view, as a user swipes to the next page. */
    public static void swipeLeft(View view) {
        // The finger goes down at 90% of the width, makes ten moves of 8% each, and lifts at 10%
        // after 110 ms, all at half the height. For a width of 1000 that is 900, 820, ..., 100.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * view.getWidth() * 0.08f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP,
                from - view.getWidth() * 0.8f, y, 0));
        // The page settles frame by frame as the screen draws; nothing draws here, so the frames
        // are asked for.
        for (int i = 0; i < 20; i++) {
            AppTests.idle(50);
            // computeScroll moves the pager's scroller on by one step after each idle.
            view.computeScroll();
        }
        // A final idle lets the page change and whatever load it starts finish.
        AppTests.idle(1000);
    }

    /** Opens the item's more sheet from the title bar and taps the action that shows this text. */
    public static void tapMoreAction(Activity detail, int textRes) {
        // The more button in the title bar opens the MoreActionDialog sheet.
        detail.findViewById(R.id.title_item).findViewById(R.id.more).performClick();
        AppTests.idle(500);
        MoreActionDialog sheet = shownDialog(MoreActionDialog.class);
        GridView grid = (GridView) sheet.findViewById(R.id.action_grid_view);
        View root = grid.getRootView();
        // The sheet's root is measured at the detail window's full width and at most its height,
        // then laid out. The grid creates its cells during layout, so the action's text can only
        // be found after this.
        root.measure(View.MeasureSpec.makeMeasureSpec(detail.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(detail.getWindow().getDecorView().getHeight(), View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        TextView action = findText(grid, detail.getString(textRes));
        assertNotNull(detail.getString(textRes), action);
        View cell = action;
        // Climbs from the text view up to the cell that is a direct child of the grid.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        // The cell's adapter position is its child index plus the first visible position. The
        // click listener is called directly, with that position also used as the id.
        int at = grid.indexOfChild(cell) + grid.getFirstVisiblePosition();
        grid.getOnItemClickListener().onItemClick(grid, cell, at, at);
        AppTests.idle(2000);
    }

    /** Signs the account of this number in through the login screens. */
    public static void signInAs(String mobile) {
        AppTests.launchApp();
        // Signing out first makes sure this number's account ends up signed in, whichever account
        // was signed in before.
        MobileSteps.signOut();
        MobileSteps.signInWithCode(mobile);
        assertTrue(SpipeData.getInstance().isLogin());
    }

    /** A user as the server shows them to the signed-in user. */
    public static JSONObject serverUser(long userId) throws Exception {
        AppTests.startServer();
        // is_following in the answer is relative to the account signed in when the call is made.
        return new JSONObject(NetworkUtils.executeGet(-1, SpipeData.URL_NEIHAN_PROFILE + "?user_id=" + userId))
                .getJSONObject("data");
    }

    /** The replies of a comment, as the server has them. */
    public static List<JSONObject> serverReplies(long commentId) throws Exception {
        AppTests.startServer();
        // Like serverComments: a single page of up to 200 replies, taken from data.data.
        JSONArray page = new JSONObject(NetworkUtils.executeGet(-1,
                SpipeData.URL_REPLY_LIST + "?id=" + commentId + "&offset=0&count=200"))
                .getJSONObject("data").getJSONArray("data");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (int i = 0; i < page.length(); i++) {
            replies.add(page.getJSONObject(i));
        }
        return replies;
    }

    /** Digs the item as the signed-in user, as another phone of theirs would. */
    public static void diggItem(long groupId) throws Exception {
        AppTests.startServer();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        params.add(new BasicNameValuePair("action", "digg"));
        // The server's answer is ignored; callers check the effect through other server reads.
        NetworkUtils.executePost(-1, SpipeData.URL_ITEM_ACTION, params);
    }

    /** In the media chooser that chooser starts, picks a copy of a stand-in picture and taps done. */
    public static Activity choosePicture(Activity detail, Intent chooser, String fileName) throws Exception {
        // A copy of the repository's test picture is written into the app's cache under fileName,
        // replacing any earlier copy.
        File picture = new File(detail.getCacheDir(), fileName);
        Files.copy(new File("stubs/apiserver/www/img/pic1.png").toPath(), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The chooser is built from the intent the detail started, so it runs with the detail's
        // extras.
        Activity picker = Robolectric.buildActivity(MediaChooserActivity.class, chooser).setup().get();
        MediaModel model = new MediaModel(1, picture.getPath(), 1);
        model.setThumbnail(picture.getPath());
        // The picture is placed in the shared MediaManager selection before done is tapped, so
        // done returns it. The picker is returned so the caller can read its result code and
        // intent.
        MediaManager.instance().addSelected(model);
        picker.findViewById(R.id.media_done).performClick();
        return picker;
    }
}
