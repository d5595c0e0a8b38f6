/*
 * Drives one whole feedback run. Settings opens FeedbackActivity, whose write button starts
 * SubmitFeedbackActivity for a result. The test builds that activity itself from the captured
 * intent, then attaches a picture through MediaChooserActivity in the same way. Results never
 * travel on their own here: each receiveResult call must reuse the exact intent captured when that
 * activity was started. The home screen is paused before the submit screen is built and resumed
 * only after its result is delivered, as the system would do when one screen covers another.
 */
package com.ss.android.essay.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.media.chooser.MediaChooserActivity;
import com.ss.android.essay.media.chooser.MediaStoreRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import apptest.AppTests;

/**
 * Feedback, from Settings: the user writes a feedback with a contact and a picture picked from
 * the device (a row of its media store, through the app's media chooser), sends it, and reads
 * it in the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Test
    public void sendFeedbackWithAGalleryPictureAndReadItInTheThread() throws Exception {
        Activity settings = MobileSteps.fromMine(R.id.setting_layout);
        settings.findViewById(R.id.feedback).performClick();
        Activity home = AppTests.follow();
        assertEquals(FeedbackActivity.class, home.getClass());
        home.findViewById(R.id.write_feedback).performClick();
        // The started intent is taken from the shadow rather than followed, so the submit screen
        // can be built from it and its result matched back to this request later.
        ShadowActivity.IntentForResult write = Shadows.shadowOf(home).getNextStartedActivityForResult();
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        // Paused here so that the resume after the result is a real pause/resume pair, as when the
        // submit screen covers the home screen.
        ins.callActivityOnPause(home);
        Activity submit = Robolectric.buildActivity(SubmitFeedbackActivity.class, write.intent).setup().get();
        // The random suffix makes the text unique, so the search of the thread below can only
        // match this run's feedback, not one left on the server by another test.
        String text = "The pictures tab is slow " + UUID.randomUUID();
        ((EditText) submit.findViewById(R.id.feedback_input)).setText(text);
        ((EditText) submit.findViewById(R.id.feedback_contact)).setText("me@example.org");

        // the picture, from the device's pictures (the media store) through the app's chooser
        File picture = new File(submit.getExternalFilesDir(null), "beach.png");
        // The file must exist at a real path before a media store row points at it;
        // REPLACE_EXISTING lets the copy succeed when an earlier run left the file behind.
        Files.copy(new File("stubs/apiserver/www/img/pic1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MediaStoreRows.install().addImage(picture, "image/png");
        // Granted before the toolbar click, so the chooser opened from it already holds the
        // permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        submit.findViewById(R.id.feedback_toolbar).performClick();
        // The test takes item 0 of the dialog the toolbar opens as the gallery choice; the request
        // it starts is the one captured on the next line.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(submit).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(MediaChooserActivity.class, gallery.intent).setup().get();
        // Gives the chooser time to load its rows before the grid is read.
        AppTests.idle(1000);
        GridView grid = (GridView) chooser.findViewById(R.id.media_grid);
        // The test takes the last cell as the picture it added. getView is called with no
        // convertView, so a fresh cell is built for the click.
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, 0);
        // Picking a cell must finish the chooser. Its result code and intent are then read from
        // its shadow and delivered to the submit screen under the gallery request's intent.
        assertTrue(chooser.isFinishing());
        Shadows.shadowOf(submit).receiveResult(gallery.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());

        submit.findViewById(R.id.right_text).performClick();
        // Sending does not finish at once: this polls up to 30 times at 200 ms (about 6 s) and
        // stops early once the screen finishes; the assert below fails if it never did.
        for (int i = 0; i < 30 && !submit.isFinishing(); i++) {
            AppTests.idle(200);
        }
        assertTrue(submit.isFinishing());
        Shadows.shadowOf(home).receiveResult(write.intent, Shadows.shadowOf(submit).getResultCode(),
                Shadows.shadowOf(submit).getResultIntent());
        // Resumed only after the result is in, matching the pause before the submit screen was
        // built.
        ins.callActivityOnResume(home);
        AppTests.idle(2000);

        ListView thread = (ListView) home.findViewById(R.id.listview);
        View mine = null;
        // Every row is built and searched. A row without a feedback_content view is skipped, and
        // when several rows match, the last one is kept.
        for (int i = 0; i < thread.getCount(); i++) {
            View v = thread.getAdapter().getView(i, null, thread);
            TextView content = (TextView) v.findViewById(R.id.feedback_content);
            if (content != null && text.equals(content.getText().toString())) {
                mine = v;
            }
        }
        assertTrue("the thread shows the feedback sent", mine != null);
        // A visible picture view shows the chosen image came through with the text.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.feedback_image).getVisibility());
    }
}
