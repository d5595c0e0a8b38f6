/*
 * Plays the Videos channel's bus clip from start to end and checks the player along the way. The
 * helpers are shared with VideoRulesTest. play launches the app, opens tab 1, taps the clip, and
 * answers or rules out the mobile data warning. surface fires the view's surface callbacks and
 * fetches the player service from ServiceLocator. network switches the shadow connectivity and
 * broadcasts the change, and controls and find walk the current window for the controller. Every
 * test relies on videoFiles having installed the MediaPlayer info provider and cleared the warning
 * flag first.
 */
package com.ss.android.essay.module_videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module_videoplay.view.VideoControllerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import apptest.AppTests;

/**
 * Playing a video of the feed's Videos channel: the mobile data warning, the player and its
 * controls, the play counted on the server, full screen and the end screen's replay, and the
 * question when the network turns to mobile data while it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * The title the feed item is found by; VideoRulesTest keeps the same text.
     */
    private static final String BUS = "The moment the bus driver started singing.";

    /**
     * Must run before any player source is set, because ShadowMediaPlayer looks up the MediaInfo
     * for each source from this provider. VideoRulesTest calls it directly as its own setup.
     */
    @Before
    public void videoFiles() {
        // Robolectric's MediaPlayer plays any source as a clip of the item's 27 seconds whose first
        // frame shows after 0.1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A duration of 27000 ms with no preparation delay; the tests rely on it for
            // getDuration, the "00:27" label and the 27 s wait to the end.
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(27000, 0);
            // Sends MEDIA_INFO_VIDEO_RENDERING_START 100 ms into playback.
            clip.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return clip;
        });
        // the warning is shown once a run of the app
        AppData.inst().saveHasShowNetWorkChangeWilePlayVideo(false);
    }

    /**
     * Starts the app, opens the Videos channel and taps the bus video; on mobile data the warning
     * is answered (continue or not), on Wi-Fi (goOn null) none may show.
     */
    static IVideoPlayControlService play(Boolean goOn) {
        Activity main = AppTests.launchToMainScreen();
        ((CategoryTabStrip) main.findViewById(R.id.category_tab)).getTabView(1).performClick();
        AppTests.idle(1000);
        ShareSteps.itemPart(main, BUS, R.id.image_overlay).performClick();
        AppTests.idle(500);
        // null means the caller set up Wi-Fi, and no warning button may exist; otherwise the
        // warning is answered.
        if (goOn == null) {
            assertNull(main.findViewById(R.id.neu_button));
        } else {
            answerWarning(main, goOn);
        }
        // Runs in both branches, so a cancelled warning still returns the player service for
        // checks.
        return surface(main);
    }

    /** The player, once the window has handed over the surface of its view as the system does. */
    static IVideoPlayControlService surface(Activity screen) {
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.video);
        // With no video view there is nothing to attach; the method still waits and returns the
        // service.
        if (surface != null) {
            // Robolectric does not create surfaces, so each registered callback is told
            // surfaceCreated with the view's own holder, as the window would do.
            for (SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(surface.getHolder());
            }
        }
        AppTests.idle(2000);
        return ServiceLocator.getService(IVideoPlayControlService.class);
    }

    static void answerWarning(Activity main, boolean goOn) {
        assertNotNull("no mobile data warning", main.findViewById(R.id.neu_button));
        assertEquals(main.getString(R.string.play_video_mobile_network_notice_normal),
                ((TextView) main.findViewById(R.id.message)).getText().toString());
        // true presses the neutral button (continue), false the negative one.
        main.findViewById(goOn ? R.id.neu_button : R.id.neg_button).performClick();
        AppTests.idle(1000);
    }

    /** The phone's network becomes Wi-Fi or mobile data, and the system says so. */
    static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: connected detailed state, the given type, subtype 0, available, connected
        // state.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // Setting the shadow alone notifies no one; the broadcast lets the app's receivers see the
        // change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static VideoControllerView controls() {
        // Searches whichever activity AppTests.current returns, not a fixed screen, so it also
        // finds the controls in full screen.
        VideoControllerView found = find(AppTests.current().getWindow().getDecorView(), VideoControllerView.class);
        assertNotNull("no video controls", found);
        return found;
    }

    /**
     * Depth-first and pre-order: the root is tested before its children, children are tried in
     * index order, and the first match wins. Returns null when no view matches.
     */
    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof check comes first in the condition, so a plain View runs the loop zero
        // times and the cast is never reached.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFeedVideoPlaysAfterTheMobileWarningPausesResumesAndIsCounted() throws Exception {
        AppTests.startServer();
        // The count is read before playing, so one play must raise it by exactly 1.
        int plays = DetailSteps.serverItem(2003).getInt("play_count");
        IVideoPlayControlService player = play(true);
        assertTrue(player.isPlaying());
        assertEquals(27000, player.getDuration());
        // A position above 0 shows time moved on after playback started.
        int at = player.getCurrentPosition();
        assertTrue(at > 0);
        assertEquals(plays + 1, DetailSteps.serverItem(2003).getInt("play_count"));

        VideoControllerView controls = controls();
        controls.findViewById(R.id.play_view).performClick();
        AppTests.idle(1000);
        assertFalse(player.isPlaying());
        // Paused position is recorded and must stay equal after another second.
        int paused = player.getCurrentPosition();
        AppTests.idle(1000);
        assertEquals(paused, player.getCurrentPosition());
        controls.findViewById(R.id.play_view).performClick();
        AppTests.idle(1000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > paused);
        // 27000 ms from the info provider is shown as "00:27".
        assertEquals("00:27", ((TextView) controls.findViewById(R.id.duration_view)).getText().toString());
    }

    @Test
    public void aTapOnTheSeekBarsThumbKeepsThePlaceOfThePlayingVideo() {
        IVideoPlayControlService player = play(true);
        AppTests.idle(3000);
        SeekBar bar = (SeekBar) controls().findViewById(R.id.play_seekbar);
        int progress = bar.getProgress();
        assertTrue(progress > 0);
        // a touch put down and lifted on the thumb, without moving
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Down and up at the same point 100 ms apart, with no move in between, so the touch is a
        // tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppTests.idle(1000);
        assertTrue(player.isPlaying());
        // 27000 * progress / max is the position the bar showed, in integer math; for example
        // progress 111 of 1000 gives 2997 ms. The player must not have jumped back before it.
        assertTrue(player.getCurrentPosition() >= 27000 * progress / bar.getMax());
    }

    @Test
    public void cancellingTheMobileWarningPlaysNothing() {
        IVideoPlayControlService player = play(false);
        assertFalse(player.isPlaying());
        // Neither playing nor started: the negative answer left the player untouched.
        assertFalse(player.isStarted());
    }

    @Test
    public void aVideoGoesFullScreenEndsWithReplayAndComesBack() {
        IVideoPlayControlService player = play(true);
        VideoControllerView controls = controls();
        controls.findViewById(R.id.full_screen).performClick();
        AppTests.idle(500);
        assertTrue(player.isFullScreen());

        // 27000 ms is the whole clip, so playback has reached its end here.
        AppTests.idle(27000);
        assertFalse(player.isPlaying());
        View end = controls.findViewById(R.id.list_end_view);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertTrue(end.findViewById(R.id.weixin_quick_share).isShown());
        end.findViewById(R.id.replay).performClick();
        AppTests.idle(1000);
        assertTrue(player.isPlaying());

        // Back first leaves full screen and must not close the activity.
        AppTests.current().onBackPressed();
        AppTests.idle(500);
        assertFalse(player.isFullScreen());
        assertFalse(AppTests.current().isFinishing());
    }

    @Test
    public void switchingFromWifiToMobileDataWhilePlayingPausesUntilTheUserGoesOn() throws Exception {
        // Set to Wi-Fi before playing, so play(null) can assert that no warning shows.
        network(ConnectivityManager.TYPE_WIFI);
        IVideoPlayControlService player = play(null);
        assertTrue(player.isPlaying());
        network(ConnectivityManager.TYPE_MOBILE);
        // Waits for both the pause and the warning button, since the broadcast is handled later,
        // not at once.
        AppTests.until(() -> !player.isPlaying() && AppTests.current().findViewById(R.id.neu_button) != null);
        assertFalse(player.isPlaying());
        answerWarning(AppTests.current(), true);
        assertTrue(player.isPlaying());
    }

    /** From the Videos channel, opens the bus video's detail and swipes on to the next video. */
    private static File swipeFromTheBusVideo() {
        Activity main = AppTests.launchToMainScreen();
        ((CategoryTabStrip) main.findViewById(R.id.category_tab)).getTabView(1).performClick();
        AppTests.idle(1000);
        ShareSteps.itemPart(main, BUS, R.id.content_layout).performClick();
        Activity detail = AppTests.follow();
        DetailSteps.swipeLeft(detail.findViewById(R.id.pager));
        AppTests.idle(2000);
        return new File(detail.getCacheDir(), "video_preload");
    }

    @Test
    public void onWifiTheVideosAroundTheDetailShownArePreloadedButNotOnMobileData() throws Exception {
        File cache = swipeFromTheBusVideo();
        String[] none = cache.list();
        // list() returns null for a missing directory, which counts as empty here.
        assertEquals(0, none == null ? 0 : none.length);
        // Leaves the detail screen before the Wi-Fi run opens it again.
        AppTests.current().onBackPressed();
        network(ConnectivityManager.TYPE_WIFI);
        swipeFromTheBusVideo();
        // the start of both videos as the stand-in serves them: the one shown and the one before
        for (String video : new String[] {"v2009", "v2003"}) {
            byte[] served = Files.readAllBytes(new File("stubs/apiserver/www/video/" + video + ".mp4").toPath());
            // Preloading happens in the background, so each file is waited for before it is
            // compared.
            AppTests.until(() -> new File(cache, video + "_1").isFile());
            assertTrue(video, Arrays.equals(served, Files.readAllBytes(new File(cache, video + "_1").toPath())));
        }
    }

    @Test
    public void aGifClipLoadsLoopsWithoutTheMobileWarningAndItsPlayViewSavesTheGif() throws Exception {
        // Marks external storage as mounted, so the GIF has somewhere to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = DetailSteps.openItem(2006);
        DetailSteps.currentPage(detail).findViewById(R.id.image_overlay).performClick();
        AppTests.idle(500);
        // No warning button: a GIF clip plays without asking about mobile data.
        assertNull(detail.findViewById(R.id.neu_button));
        // the clip's file comes from the stand-in before it plays
        AppTests.until(() -> detail.findViewById(R.id.video) != null);
        IVideoPlayControlService player = surface(detail);
        assertTrue(player.isPlaying());
        // 30 s is longer than the 27 s clip, so a player still playing has started the clip over.
        AppTests.idle(30000);
        assertTrue("the clip did not loop", player.isPlaying());

        // The save folder is external storage plus the app's share icon path.
        File gallery = new File(Environment.getExternalStorageDirectory(), AppData.inst().getAppContext().getShareIconPath());
        // True only when the folder exists and holds a .gif file; it is reused for the check
        // before the click and after it.
        AppTests.Check gifSaved = () -> gallery.list() != null
                && Arrays.stream(gallery.list()).anyMatch(name -> name.endsWith(".gif"));
        assertFalse(gifSaved.holds());
        View download = DetailSteps.currentPage(detail).findViewById(R.id.video_download);
        assertTrue(download.isShown());
        download.performClick();
        AppTests.until(gifSaved);
        assertTrue(gifSaved.holds());
    }
}
