/*
 * Robolectric tests of what a user does with an item on the detail screen. They cover opening it
 * from the feed and swiping, seeing fresh counts, sharing and playing video. They also cover
 * burying, favouriting, the list of diggers, following the author, reporting, deleting, saving
 * media and the first-time slide hint. Each test reaches the screen through DetailSteps, acts on
 * real views or on the more sheet, and then checks the test server through serverItem or
 * serverUser, the intent that was started, or the dialogs shown. Where a result could depend on
 * earlier changes, a test compares against a value read before acting or signs in a fresh account.
 */
package com.ss.android.essay.base.detail;

import static com.ss.android.essay.base.detail.DetailSteps.currentPage;
import static com.ss.android.essay.base.detail.DetailSteps.findText;
import static com.ss.android.essay.base.detail.DetailSteps.openItem;
import static com.ss.android.essay.base.detail.DetailSteps.serverItem;
import static com.ss.android.essay.base.detail.DetailSteps.serverUser;
import static com.ss.android.essay.base.detail.DetailSteps.shownDialog;
import static com.ss.android.essay.base.detail.DetailSteps.signIn;
import static com.ss.android.essay.base.detail.DetailSteps.tapMoreAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.detail.ui.DiggUserListActivity;
import com.ss.android.essay.base.detail.ui.SlideHintActivity;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.feed.FeedSteps;
import com.ss.android.essay.base.message.MessageSteps;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import apptest.AppTests;

/** What a user does with the item of a detail page, from the app's start on. */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {

    private static String text(long groupId) throws Exception {
        // The item's text from the server, used to recognise which item a page shows.
        return serverItem(groupId).getString("content");
    }

    @Test
    public void anItemOpensFromTheFeedAndASwipeShowsTheNextOne() throws Exception {
        Activity detail = DetailSteps.openFromFeed(2003);
        assertEquals(DetailActivity.class, detail.getClass());
        assertNotNull(findText(currentPage(detail), text(2003)));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The pager's index before swiping; each swipe must move it on by exactly one.
        int at = pager.getCurrentItem();
        DetailSteps.swipeLeft(pager);
        assertEquals(at + 1, pager.getCurrentItem());
        // After one swipe, item 2003's text is gone from the page on screen. After the second
        // swipe, the page shows item 2005, two items on in the feed's order.
        assertTrue(findText(currentPage(detail), text(2003)) == null);
        DetailSteps.swipeLeft(pager);
        assertEquals(at + 2, pager.getCurrentItem());
        assertNotNull(findText(currentPage(detail), text(2005)));
    }

    @Test
    public void theDetailShowsAnItemsCountsAsTheServerHasThemNow() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        // the feed keeps the counts its items had when it loaded
        assertTrue(FeedSteps.waitShows(FeedSteps.onPage((ViewPager) main.findViewById(R.id.view_pager), R.id.listview), text(2002)));
        // The expected label is the server's digg count plus one, formatted with vote_user_fmt;
        // for example, 7 diggs on the server give the label for 8. The Peer's digg then raises the
        // server's count to match.
        String likes = main.getString(R.string.vote_user_fmt, String.valueOf(serverItem(2002).getInt("digg_count") + 1));
        new MessageSteps.Peer().post("/2/data/item_action/", "group_id", "2002", "action", "digg");

        // the detail readies the next item's page too, and asks the server for that item's counts
        Activity detail = DetailSteps.tapInFeed(main, 2001);
        DetailSteps.swipeLeft(detail.findViewById(R.id.pager));
        assertNotNull(findText(currentPage(detail), text(2002)));
        AppTests.until(() -> findText(currentPage(detail), likes) != null);
        assertNotNull(findText(currentPage(detail), likes));
    }

    @Test
    public void theItemIsSharedFromItsDetail() throws Exception {
        // The count is read before sharing, since earlier runs may already have raised it; the
        // check asks only that it grows.
        int before = serverItem(2010).getInt("share_count");
        // The package is installed so its share action appears in the sheet.
        ShareSteps.install("com.tencent.mm");
        Activity detail = openItem(2010);
        detail.findViewById(R.id.title_item).findViewById(R.id.more).performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_weixin_share);
        AppTests.idle(1500);
        assertTrue(serverItem(2010).getInt("share_count") > before);
    }

    @Test
    public void aVideoItemPlaysOnWifiWithoutAWarning() {
        // Robolectric's MediaPlayer plays any source as a 27-second clip whose first frame shows at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(27000, 0);
            clip.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return clip;
        });
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi is set before the item opens; the test expects no warning button
        // (neu_button) in that case.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity detail = openItem(2003);
        // Tapping the image overlay starts playback.
        currentPage(detail).findViewById(R.id.image_overlay).performClick();
        AppTests.idle(500);
        SurfaceView surface = (SurfaceView) detail.findViewById(R.id.video);
        // The player's SurfaceView may not exist. When it does, its callbacks are given
        // surfaceCreated, since nothing in the test hands the view a surface.
        if (surface != null) {
            // the window's surface for the player's view, as the system hands it over
            for (SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(surface.getHolder());
            }
        }
        AppTests.idle(2000);
        assertNull(detail.findViewById(R.id.neu_button));
        // Playback is confirmed through the video play service the app registers with
        // ServiceLocator.
        assertTrue(ServiceLocator.getService(IVideoPlayControlService.class).isPlaying());
    }

    @Test
    public void buryAndFavoriteCountForTheUser() throws Exception {
        signIn();
        Activity detail = openItem(2005);
        // A fresh account buries the item, so user_bury is 1 only because of this tap.
        currentPage(detail).findViewById(R.id.bury).performClick();
        AppTests.until(() -> serverItem(2005).getInt("user_bury") == 1);
        assertEquals(1, serverItem(2005).getInt("user_bury"));

        tapMoreAction(detail, R.string.action_favorite);
        // tapMoreAction idles after tapping, so the favourite has had time to reach the server
        // before user_repin is read.
        assertEquals(1, serverItem(2005).getInt("user_repin"));
    }

    @Test
    public void whoDugTheItemListsThemAndOneIsFollowedFromThere() throws Exception {
        // A second account digs the item and signs out. A fresh account then opens it, so the
        // diggers list holds someone it does not follow yet; the test expects that digger to be
        // user 1004.
        DetailSteps.signInAs("13800000004");
        DetailSteps.diggItem(2013);
        MobileSteps.signOut();
        signIn();
        assertFalse(serverUser(1004).getBoolean("is_following"));

        Activity detail = openItem(2013);
        ListView list = DetailSteps.commentList(detail);
        // digg_bar is searched inside the comment list, where the detail shows it, and must be
        // visible.
        View bar = list.findViewById(R.id.digg_bar);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Activity diggers = AppTests.follow();
        assertEquals(DiggUserListActivity.class, diggers.getClass());
        ListView users = (ListView) diggers.findViewById(R.id.listview);
        View row = null;
        // Only rows on screen are searched, each mapped to its item by adding the first visible
        // position.
        for (int i = 0; i < users.getChildCount(); i++) {
            Object user = users.getItemAtPosition(users.getFirstVisiblePosition() + i);
            if (user instanceof FollowFanItem && ((FollowFanItem) user).id == 1004) {
                row = users.getChildAt(i);
            }
        }
        assertNotNull(row);
        // The row's action button follows that user; the wait ends when the server reports the
        // follow.
        row.findViewById(R.id.action_btn).performClick();
        AppTests.until(() -> serverUser(1004).getBoolean("is_following"));
        assertTrue(serverUser(1004).getBoolean("is_following"));
    }

    @Test
    public void theAuthorIsFollowedAndUnfollowedFromTheTitle() throws Exception {
        signIn();
        Activity detail = openItem(2005);
        View follow = detail.findViewById(R.id.title_item).findViewById(R.id.follow_btn);
        follow.performClick();
        AppTests.until(() -> serverUser(1005).getBoolean("is_following"));
        assertTrue(serverUser(1005).getBoolean("is_following"));

        // A second tap unfollows. The app asks first, and the positive button of the latest
        // AlertDialog confirms.
        follow.performClick();
        AppTests.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.until(() -> !serverUser(1005).getBoolean("is_following"));
        assertFalse(serverUser(1005).getBoolean("is_following"));
    }

    @Test
    public void followingTheAuthorSignedOutAsksForSignIn() {
        Activity detail = openItem(2005);
        // Signing out after the page loads makes sure the tap runs signed out, whatever account an
        // earlier test left signed in.
        MobileSteps.signOut();
        detail.findViewById(R.id.title_item).findViewById(R.id.follow_btn).performClick();
        // The app asks for sign-in by starting EssayLoginActivity, seen as the application's next
        // started activity.
        Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(EssayLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theItemIsReported() throws Exception {
        Activity detail = openItem(2010);
        tapMoreAction(detail, R.string.action_report);
        Intent report = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the item's id in bundle_id, and bundle_type 3 as the type.
        assertEquals(2010L, report.getLongExtra("bundle_id", 0));
        assertEquals(3, report.getIntExtra("bundle_type", 0));
    }

    @Test
    public void anOwnItemIsDeleted() throws Exception {
        // This number's account owns item 2012; the item is opened from the feed instead of by id.
        DetailSteps.signInAs("13800000006");
        Activity detail = DetailSteps.openFromFeed(2012);
        tapMoreAction(detail, R.string.action_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.until(() -> detail.isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(serverItem(2012).has("group_id"));
    }

    @Test
    public void othersItemsOfferNoDelete() throws Exception {
        // A fresh account owns no items, so the sheet for item 2010 must show no delete action.
        signIn();
        Activity detail = openItem(2010);
        detail.findViewById(R.id.title_item).findViewById(R.id.more).performClick();
        AppTests.idle(500);
        assertTrue(findText(shownDialog(com.ss.android.essay.base.share.base.moreaction.MoreActionDialog.class)
                .getWindow().getDecorView(), detail.getString(R.string.action_del)) == null);
    }

    private static File galleryFolder() {
        // The gallery folder is the app's share icon path under external storage.
        return new File(Environment.getExternalStorageDirectory(), AppData.inst().getAppContext().getShareIconPath());
    }

    /** Waits (up to 10 s of the app's time) for a new file of this kind in the gallery folder. */
    private static void newlySaved(Set<String> before, String suffix) {
        // Up to 20 checks, 500 ms apart, make the 10 s. before.add is true only for a name not yet
        // seen and records it, so each call uses up one new file. A folder that does not exist yet
        // lists as null and counts as empty.
        for (int i = 0; i < 20; i++) {
            String[] names = galleryFolder().list();
            for (String name : names == null ? new String[0] : names) {
                if (name.endsWith(suffix) && before.add(name)) {
                    return;
                }
            }
            AppTests.idle(500);
        }
        throw new AssertionError("no new " + suffix + " in " + Arrays.toString(galleryFolder().list()));
    }

    @Test
    public void anImageAGifAndAVideoAreSaved() throws Exception {
        // External storage is mounted so the saves can write files, and the names already there
        // are recorded first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] there = galleryFolder().list();
        Set<String> saved = new HashSet<String>(Arrays.asList(there == null ? new String[0] : there));
        // Items 2002, 2006 and 2003 are each expected to save one new file, ending in .jpg, .gif
        // and .mp4.
        tapMoreAction(openItem(2002), R.string.action_save_image);
        newlySaved(saved, ".jpg");
        tapMoreAction(openItem(2006), R.string.action_save_image);
        newlySaved(saved, ".gif");
        tapMoreAction(openItem(2003), R.string.action_save_video);
        newlySaved(saved, ".mp4");
    }

    @Test
    public void theSlideHintShowsOnTheFirstDetailOnly() {
        // As on a new install: no detail has been seen yet.
        BaseAppData.inst().setSlideShowed(false);
        // The number of dialogs shown so far is remembered, so that only the dialogs this opening
        // shows are checked.
        int shown = ShadowDialog.getShownDialogs().size();
        openItem(2001);
        boolean hint = false;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            hint |= d instanceof SlideHintActivity.SlideHintDialog;
        }
        assertTrue(hint);
        shown = ShadowDialog.getShownDialogs().size();
        // The second detail follows the first with no reset, so no slide hint may appear among its
        // new dialogs.
        openItem(2005);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof SlideHintActivity.SlideHintDialog);
        }
    }
}
