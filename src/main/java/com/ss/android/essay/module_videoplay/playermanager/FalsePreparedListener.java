/*
 * Stands in as the MediaPlayer prepared listener while a prepare is being cancelled, so a late
 * onPrepared only logs and the wrapper does not start the cancelled playback.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import android.media.MediaPlayer;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FalsePreparedListener implements MediaPlayer.OnPreparedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SystemMediaPlayerWrapper wrapper;

    FalsePreparedListener(SystemMediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * SystemMediaPlayerWrapper.cancelAllActions installs this while preparing; OP_RESET and
     * startPlay put the wrapper itself back as listener.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4843, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4843, new Class[]{MediaPlayer.class}, Void.TYPE);
        } else { //假的不执行
            Logger.d("MediaPlay_MediaPlayerWrapper2", "falseOnPreparedListener onPrepared called.");
        }
    }
}
