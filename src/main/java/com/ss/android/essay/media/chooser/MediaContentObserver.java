/*
 * Runs on the main-looper handler passed to the constructor and reacts to any media store change
 * by asking the MediaManager singleton to reload the four list kinds. A kind whose list is still
 * empty is skipped, so no query starts for a screen that never loaded it.
 */
package com.ss.android.essay.media.chooser;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.List;

/**
 * Watches the media store: when pictures or videos change, each list already loaded is loaded
 * again.
 */
public class MediaContentObserver extends ContentObserver {
    /**
     * Every kind checked on each change, in this order; a kind missing here is never refreshed by
     * this observer.
     */
    private static final int[] TYPES = {MediaChooser.TYPE_VIDEO, MediaChooser.TYPE_IMAGE_WITHOUT_GIF,
            MediaChooser.TYPE_GIF, MediaChooser.TYPE_IMAGE};

    public MediaContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MediaManager manager = MediaManager.instance();
        // With no manager instance there is no chooser state to refresh, so the change is dropped.
        if (manager == null) {
            return;
        }
        for (int type : TYPES) {
            List<MediaModel> list = manager.getMediaList(type);
            // getMediaList must return a list, not null, for every kind in TYPES.
            if (!list.isEmpty()) {
                manager.loadMedia(type, false);
            }
        }
    }
}
