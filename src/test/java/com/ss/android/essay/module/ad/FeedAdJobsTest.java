/*
 * Launches the app to its home feed, scrolls the list until an ad row shows the wanted view, and
 * drives that row's download button. Tapping Download and confirming starts a download. The test
 * polls the download controller by the APK's URL until it succeeds, then expects the button to
 * read install and an install intent for the downloaded file. Before each test, the ad singletons
 * and the database's static instance are cleared. adRowView and hasText are also used by
 * FeedAdDislikeJobsTest.
 */
package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.database.EssayDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import apptest.AppTests;

/** The home feed's ad row (the stand-in's app ad), tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdJobsTest {

    @Before
    public void fresh() throws Exception {
        AdsState.reset();
        // A first start of a fresh install: no feed cached by an earlier test's start.
        Field db = EssayDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /**
     * The URL the download is looked up by. It must be the one the ad row downloads.
     */
    private static final String APK = "https://ads.example/apk/sketch-school.apk";

    /** The first shown view of the id inside an ad row of the screen. */
    private static View find(View view, int id) {
        // A matching view that is not shown is passed over, and its children are still searched.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the home feed down, as a user does, until the ad row's view of the id shows. */
    static View adRowView(Activity main, int id) {
        View found = null;
        // Up to ten rounds 0.5 s apart, because the feed fills after launch. A missing list only
        // waits for the next round.
        for (int tries = 0; tries < 10 && found == null; tries++) {
            AppTests.idle(500);
            ListView feed = (ListView) find(main.getWindow().getDecorView(), R.id.listview);
            for (int position = 0; feed != null && position < feed.getCount() && found == null; position++) {
                // setSelection brings each position into view in turn, so the ad row gets bound to
                // a visible view.
                feed.setSelection(position);
                AppTests.idle(100);
                View header = find(feed, R.id.ad_header);
                // The id is looked for under the ad header's parent, so a view with the same id in
                // another row is not taken.
                found = header == null ? null : find((View) header.getParent(), id);
            }
        }
        // Fails the calling test once all rounds pass without the view.
        assertNotNull("no ad row in the home feed", found);
        return found;
    }

    @Test
    public void tappingTheAdsButtonDownloadsItsAppWithProgress() {
        Activity main = AppTests.launchToMainScreen();
        TextView button = (TextView) adRowView(main, R.id.ad_btn);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DownloadController.DownloadInfo info = null;
        // Polls for up to 50 × 200 ms, 10 s of idle time, until the controller reports the
        // download as successful.
        for (int i = 0; i < 50; i++) {
            AppTests.idle(200);
            info = DownloadController.getInstance(main).findByUrl(APK);
            if (info != null && info.status == DownloadController.STATUS_SUCCESSFUL) {
                break;
            }
        }
        assertEquals(DownloadController.STATUS_SUCCESSFUL, info.status);
        // More idle time, so the button can take the finished state.
        AppTests.idle(500);
        assertEquals(main.getString(R.string.detail_download_install), button.getText().toString());
        // With nothing holding it back, the finished package goes straight to the installer.
        Intent install = null;
        // Pops started activities until one has the package-archive type. Others, such as pages
        // started earlier, are skipped and lost.
        for (Intent next = Shadows.shadowOf(main.getApplication()).getNextStartedActivity(); next != null && install == null;
                next = Shadows.shadowOf(main.getApplication()).getNextStartedActivity()) {
            install = "application/vnd.android.package-archive".equals(next.getType()) ? next : null;
        }
        // The installer must be pointed at the file the controller wrote.
        assertEquals(info.fileName, install.getData().getPath());
    }

    /**
     * True if this view or any view under it is a TextView with exactly this text. Hidden views
     * count too.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
