/*
 * Runs the media chooser the way the comment box starts it. Three picture files are copied into
 * the app's external files dir and entered as rows of a test media store. The intent the launcher
 * asked to start is then replayed into MediaChooserActivity, three grid cells are tapped and done
 * is pressed. With a limit of 2, the result holds the two newest files in the order they were
 * tapped.
 */
package com.ss.android.essay.media.chooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.module.plugin.MediaChooserLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import apptest.AppTests;

/**
 * Picking pictures from the device (the media store's rows) with the media chooser, as a
 * comment's picture button opens it: several may be chosen, up to the limit it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaChooserJobsTest {

    @Test
    public void picksPicturesOfTheMediaStoreUpToTheLimit() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        // The store must be installed before the chooser queries media, because install makes it
        // the provider for MediaStore.AUTHORITY.
        MediaStoreRows store = MediaStoreRows.install();
        String[] files = new String[3];
        for (int i = 0; i < 3; i++) {
            File f = new File(main.getExternalFilesDir(null), "photo" + i + ".png");
            // REPLACE_EXISTING lets the copy run again over files left in the same dir.
            Files.copy(new File("stubs/apiserver/www/img/pic1.png").toPath(), f.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            store.addImage(f, "image/png");
            files[i] = f.getPath();
        }
        // as the comment box asks: pictures, several, at most 2
        MediaChooserLauncher.startChooser(main, null, 103, MediaChooser.TYPE_IMAGE, 1, 2, null, 1);
        // The chooser is not run by the launcher. It is read back from the intent main asked to
        // start for result, with request code 103.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        // Built from that intent, the chooser sees the same extras the launcher set.
        Activity chooser = Robolectric.buildActivity(MediaChooserActivity.class, request.intent).setup().get();
        // Gives the chooser time for its media query to fill the grid.
        AppTests.idle(1500);
        GridView grid = (GridView) chooser.findViewById(R.id.media_grid);
        // newest first: photo2, photo1, photo0 (after the camera's cell, if any)
        int first = grid.getCount() - 3;
        for (int i = 0; i < 3; i++) {
            // performItemClick needs a row view, which getView builds from the adapter for that
            // position.
            grid.performItemClick(grid.getAdapter().getView(first + i, null, grid), first + i, 0);
            AppTests.idle(200);
        }
        chooser.findViewById(R.id.media_done).performClick();
        assertTrue(chooser.isFinishing());
        Intent result = Shadows.shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
        // photo2 and photo1 were tapped first. photo0, the third tap, is past the limit of 2.
        assertArrayEquals(new String[] {files[2], files[1]}, result.getStringArrayExtra("media_select_list"));
    }
}
