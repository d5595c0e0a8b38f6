/*
 * Retries sending an image when the status icon of an uploading row is tapped, and acts only while
 * the message status is 5. It sets the status to 4 before calling PrivateMessageManager, picks
 * sendImage or resendMessage depending on whether message.extra is empty, logs which retry was
 * taken, and hides the status icon.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;

public class RetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmUploadingImageHolder holder;

    RetryClickListener(PmUploadingImageHolder pmUploadingImageHolder) {
        this.holder = pmUploadingImageHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3285, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3285, new Class[]{View.class}, Void.TYPE);
        } else if (5 == this.holder.message.status) {
            // The status changes before the manager call, in step with what bind shows for status
            // 4.
            this.holder.message.status = 4;
            // An empty extra means the picture never reached the server: it is uploaded again and
            // progress restarts at 0%. Otherwise the stored message is resent.
            if (StringUtils.isEmpty(this.holder.message.extra)) {
                this.holder.logEvent("send_image_retry_pic");
                PrivateMessageManager.getInstance().sendImage(this.holder.message);
                this.holder.progressView.setText("0%");
                this.holder.progressView.setVisibility(0);
            } else {
                this.holder.logEvent("send_image_retry_message");
                PrivateMessageManager.getInstance().resendMessage(this.holder.message);
            }
            // The icon is hidden on both paths; only the sendImage path also resets and shows the
            // progress text.
            this.holder.statusView.setVisibility(8);
        }
    }
}
