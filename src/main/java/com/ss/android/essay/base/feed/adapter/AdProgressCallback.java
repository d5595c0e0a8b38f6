/*
 * Forwards download progress from an ad's bottom bar or web view to the video part of its owning
 * AdItemViewHolder, so the video's action button shows the same download state. One instance is
 * created per holder and keeps that holder to reach its context and video part.
 */
package com.ss.android.essay.base.feed.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;

public class  AdProgressCallback implements AdItemViewHolder.ProgressListener {
    public static ChangeQuickRedirect patchRedirect;
    final AdItemViewHolder owner;

    AdProgressCallback(AdItemViewHolder holder) {
        owner = holder;
    }

    @Override
    public void onProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, patchRedirect, false, 1338, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, patchRedirect, false, 1338, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (owner.videoPart != null) {
            // The button gets the download icon and a label computed from the progress; the same
            // value is also passed to formatDuration.
            int iconRes = R.drawable.ic_video_download;
            String title = EssayAdUtils.getDownloadButtonText(owner.context, progress);
            owner.videoPart.formatDuration(progress);
            owner.videoPart.updateFuncButton(iconRes, title);
        }
    }
}
