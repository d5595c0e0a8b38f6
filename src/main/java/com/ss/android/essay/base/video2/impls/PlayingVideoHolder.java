/*
 * Keeps, as a process-wide enum singleton, the list view holder and feed item whose video is
 * currently playing, and forwards player view events to that holder. setHolder records both under
 * a shared lock. showEnd, hideEnd and onExitFullScreen act only when the holder is still alive and
 * still bound to the same FeedItem, so an event arriving after the row was reused for another item
 * is ignored. Replay requests are passed on to whichever ListReplayListener was set last.
 */
package com.ss.android.essay.base.video2.impls;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.mi_videoplay.callback.IVideoViewEventListener;

import java.lang.ref.WeakReference;

public enum PlayingVideoHolder implements IVideoViewEventListener {

    INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is weak so the singleton never keeps a scrolled-off view holder alive; the
     * feed item itself is held strongly for the identity check.
     */
    private WeakReference<VideoContentViewHolder> mWeakRef;
    private FeedItem mEssayRef;
    private ListReplayListener mListenerRef;
    /**
     * Every read and write of the three fields goes through this lock, so swapping the holder
     * cannot interleave with an event handler that is reading them.
     */
    private final Object lock = new Object();

    public void setHolder(VideoContentViewHolder holder, FeedItem essay) {
        if (PatchProxy.isSupport(new Object[]{holder, essay}, this, changeQuickRedirect, false, 4356, new Class[]{
            VideoContentViewHolder.class, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, essay}, this, changeQuickRedirect, false, 4356, new Class[]{
                VideoContentViewHolder.class, FeedItem.class}, Void.TYPE);
            return;
        }

        synchronized (lock) {
            mWeakRef = new WeakReference<>(holder);
            mEssayRef = essay;
        }
    }

    @Override
    public void showEnd() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4357, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4357, new Class[]{}, Void.TYPE);
            return;
        }

        synchronized (lock) {
            Logger.d("zyyin", "showEnd called 0.");
            // 如果被回收了，代表已划走
            if (mWeakRef != null && mWeakRef.get() != null && mWeakRef.get().getEssayData() == mEssayRef) {
                Logger.d("zyyin", "showEnd called.");
                mWeakRef.get().showEndAd();
            }
        }
    }

    @Override
    public void hideEnd() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4358, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4358, new Class[]{}, Void.TYPE);
            return;
        }

        synchronized (lock) {
            Logger.d("zyyin", "hideEnd called 0.");
            // 如果被回收了，代表已划走
            if (mWeakRef != null && mWeakRef.get() != null && mWeakRef.get().getEssayData() == mEssayRef) {
                Logger.d("zyyin", "hideEnd called.");
                mWeakRef.get().hideListEnd();
            }
        }
    }

    @Override
    public void setListener(ListReplayListener listener) {
        synchronized (lock) {
            // Passing null clears the listener, and onListReplay then does nothing.
            mListenerRef = listener;
        }
    }

    @Override
    public void onListReplay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4359, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4359, new Class[]{}, Void.TYPE);
            return;
        }

        synchronized (lock) {
            if (mListenerRef != null) {
                // The callback runs while the lock is held, so calls to this singleton from other
                // threads wait until it returns.
                mListenerRef.onListReplay();
            }
        }
    }

    @Override
    public void onExitFullScreen() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4360, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4360, new Class[]{}, Void.TYPE);
            return;
        }

        synchronized (lock) {
            // The same liveness and identity check as in showEnd guards relayoutDiversion.
            if (mWeakRef != null && mWeakRef.get() != null && mWeakRef.get().getEssayData() == mEssayRef) {
                mWeakRef.get().relayoutDiversion();
            }
        }
    }
}
