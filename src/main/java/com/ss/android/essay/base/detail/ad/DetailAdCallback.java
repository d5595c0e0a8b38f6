/*
 * Relays download progress for an app ad to the detail page's video ad part. For each progress
 * value, it refreshes that part's duration text and its function button, using a download icon and
 * a label that EssayAdUtils builds from the progress. DetailAdController attaches it to its bottom
 * part only for app ads.
 */
package com.ss.android.essay.base.detail.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;

public class DetailAdCallback implements AdItemViewHolder.ProgressListener {

    public static ChangeQuickRedirect patchRedirect;
    
    final DetailAdController owner;

    DetailAdCallback(DetailAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {

        if (PatchProxy.isSupport(new Object[]{progress}, this, patchRedirect, false, 621, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{progress}, this, patchRedirect, false, 621, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // The video part exists only in the full layout, so in the compact layout each
                // progress update is dropped.
                if (owner.adVideoView != null) {
                    int iconResId = R.drawable.ic_video_download;
                    String text = EssayAdUtils.getDownloadButtonText(owner.context, progress);
                    owner.adVideoView.formatDuration(progress);
                    owner.adVideoView.updateFuncButton(iconResId, text);
                }
            }
    }
}
