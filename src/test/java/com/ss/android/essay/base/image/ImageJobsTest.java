/*
 * Drives the home feed in a Robolectric-run app to check two picture behaviours. Tapping the
 * second picture of a post's grid should open a full-screen dialog whose pager and page label
 * start on that picture, and whose save button adds one file to a folder on external storage. A
 * low-memory trim should empty the decoded-bitmap memory cache. The helper gridOf selects the
 * first home channel, finds the page the pager is scrolled to, and scrolls its list to the post
 * with a given group id before returning that post's picture grid.
 */
package com.ss.android.essay.base.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.widget.LargeImageDialog;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import apptest.AppTests;

/**
 * Images from the home feed: a picture of a multi-picture post opens the full-screen pager, whose
 * save button keeps the picture on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    @Test
    public void aFeedPictureOpensTheFullScreenPagerWhichSavesIt() {
        // The save target lives under the external storage directory, so storage is marked mounted
        // before the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = AppTests.launchToMainScreen();
        ViewGroup grid = gridOf(main, 2007);
        // Child 1 is the second picture: the checks below expect pager index 1 and the label
        // "2/3", so this post's grid holds three pictures.
        View second = grid.getChildAt(1).findViewById(R.id.new_image_view);
        second.performClick();
        AppTests.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LargeImageDialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, ((ViewPager) dialog.findViewById(R.id.image_pager)).getCurrentItem());
        assertEquals("2/3", ((TextView) dialog.findViewById(R.id.page_number)).getText().toString());

        File dir = new File(Environment.getExternalStorageDirectory(), AppData.inst().getAppContext().getShareIconPath());
        // Files already in the folder are counted so the check holds whatever earlier saves left
        // behind; a folder that does not exist yet counts as zero.
        int before = dir.exists() ? dir.list().length : 0;
        dialog.findViewById(R.id.save_textview).performClick();
        // The save finishes after the click returns, so this polls up to 20 times with 300 ms of
        // idling each (about 6 s), stopping once the folder exists and its count has changed.
        for (int i = 0; i < 20 && (!dir.exists() || dir.list().length == before); i++) {
            AppTests.idle(300);
        }
        assertEquals(before + 1, dir.list().length);
    }

    @Test
    public void memoryPressureEmptiesThePictureMemoryCache() {
        AppTests.launchApp();
        CountingMemoryCache<CacheKey, CloseableImage> cache = ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache();
        // a feed picture that was decoded and is no longer on screen
        CloseableReference<CloseableImage> picture = CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888), SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0));
        // The cache hands back its own reference, which is closed at once, and the caller's
        // reference is closed next, so only the cache holds the entry and a trim may evict it.
        cache.cache(new SimpleCacheKey("https://cdn.example/img/pic1.png"), picture).close();
        picture.close();
        // This trim type is expected to drop every entry nobody holds, which leaves a count of
        // zero here.
        MemoryTrimRegistry.getInstance().trimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
        assertEquals(0, cache.getCount());
    }

    /** The picture grid of the home feed's row for the item. */
    static ViewGroup gridOf(Activity main, long groupId) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // the home tab's first channel
        pager.setCurrentItem(0, false);
        AppTests.idle(1000);
        // The first child is the fallback if no child's left edge matches the scroll offset.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager's child order need not follow page order, so the page on screen is the
            // one whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        ListView list = (ListView) page.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            FeedItem item = DetailSteps.feedItemAt(list, i);
            if (item != null && item.essay != null && item.essay.mGroupId == groupId) {
                list.setSelection(i);
                AppTests.idle(300);
                // setSelection scrolls the row into view; after idling, the row is the child at i
                // minus the first visible position, and it may be null if it did not get laid out.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                ViewGroup grid = row == null ? null : (ViewGroup) row.findViewById(R.id.multi_image_grid);
                // A matching row whose grid is missing or hidden is skipped, and the search goes
                // on with later rows.
                if (grid != null && grid.isShown()) {
                    return grid;
                }
            }
        }
        throw new AssertionError("the home feed shows no pictures of " + groupId);
    }
}
