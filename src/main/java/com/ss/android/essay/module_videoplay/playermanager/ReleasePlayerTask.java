/*
 * Runs MediaPlayer.release() for a player that releasePlayer has already detached, on its own
 * max-priority thread, so the thread that asked for the release does not wait on it.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReleasePlayerTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SystemMediaPlayerWrapper wrapper;
    final MediaPlayer tmpPlayer;

    ReleasePlayerTask(SystemMediaPlayerWrapper wrapper, MediaPlayer tmpPlayer) {
        this.wrapper = wrapper;
        this.tmpPlayer = tmpPlayer;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4844, new Class[0], Void.TYPE);
            return;
        }
        // A failing release is only printed, so the short-lived thread ends normally.
        try {
            tmpPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
