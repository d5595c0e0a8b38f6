/*
 * Reacts to playback lifecycle callbacks from the video player for one feed essay, updating the
 * list item's views and reporting plays. The constructor captures the essay, the application
 * context and weak references to the item's views, then builds an EssayActionHelper tied to the
 * event id. onPrepare reports the play unless GIF mode is on, onStart bumps the essay's play count
 * and shows it, and onRelease restores the play button and info view while hiding the progress
 * bar. Views are touched only while still reachable, so a collected view is silently skipped.
 */
package com.ss.android.essay.base.video2.impls;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.EssayActionHelper;
import com.ss.android.essay.base.sdk.app.DiggBuryController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.mi_videoplay.callback.IPlayListener;

import java.lang.ref.WeakReference;

public class DefaultPlayListener implements IPlayListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaPlay_DefaultPlayListener";

    private Essay mEssay;
    /**
     * The views are held weakly, so this listener, which may outlive the list item, does not keep
     * the item's views alive.
     */
    private WeakReference<TextView> mPlayTimesView;
    private WeakReference<View> mPlayBtnView;
    private WeakReference<View> mVideoInfoView;
    private WeakReference<View> mProgressBar;
    private Context mContext;
    private DiggBuryController mActionHelper;
    private boolean mGifMode;
    private String mEventId;

    public DefaultPlayListener(Essay essay, Context context,
            TextView playTimesView, View playBtn, View videoInfoView,
            View progressBar, String event_id, boolean gifMode) {
        mEssay = essay;
        // Only the application context is kept, so an Activity passed in is not retained by this
        // listener.
        mContext = context.getApplicationContext();
        mPlayTimesView = new WeakReference<TextView>(playTimesView);
        mPlayBtnView = new WeakReference<View>(playBtn);
        mVideoInfoView = new WeakReference<View>(videoInfoView);
        mProgressBar = new WeakReference<View>(progressBar);
        mEventId = event_id;
        mGifMode = gifMode;
        // Here the helper is used only for reportPlay, and it carries the same event id given to
        // the constructor.
        mActionHelper = new EssayActionHelper(mContext, AppData.inst(), null, null, null, null, false,
                mEventId, -1, null);
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4351, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4351, new Class[]{}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "onPrepare() called");
        // GIF playback is never reported as a video play.
        if (!mGifMode){
            mActionHelper.reportPlay(mEssay, AppData.inst().getAutoPlayVideo());
        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4352, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4352, new Class[]{}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "onStart() called");
        //add play times
        if (mEssay != null) {
            // The count changes on the shared Essay object, so other views reading mPlayTimes see
            // the new value; for example, 41 becomes 42 and the text view shows "42".
            mEssay.mPlayTimes++;
            if (mPlayTimesView != null) {
                TextView textView = mPlayTimesView.get();
                if (textView != null) {
                    textView.setText(String.valueOf(mEssay.mPlayTimes));
                }
            }
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4353, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4353, new Class[]{}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "onRelease() called");
        if (mPlayBtnView != null) {
            View playBtnView = mPlayBtnView.get();
            if (playBtnView != null) {
                Logger.d(TAG, "mPlayBtnView Visible");
                playBtnView.setVisibility(View.VISIBLE);
            }
        }

        if (mProgressBar != null) {
            View progressBar = mProgressBar.get();
            if (progressBar != null) {
                Logger.d(TAG, "mProgressBar.setVisibility(View.GONE);");
                progressBar.setVisibility(View.GONE);
            }
        }

        // The info view is restored only for normal video items; GIF mode and EssayAd essays leave
        // it as it is.
        if (!mGifMode && mVideoInfoView != null) {
            if (!(mEssay instanceof EssayAd)) {
                View videoInfoView = mVideoInfoView.get();
                if (videoInfoView != null) {
                    Logger.d(TAG, "mVideoInfoView visible");
                    videoInfoView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
