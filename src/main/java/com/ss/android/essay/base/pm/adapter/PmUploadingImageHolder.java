/*
 * Image row that adds a status icon and a progress text to the bubble image. bind shows the status
 * icon only when the message status is 5 and the progress text only when it is 4, and tapping the
 * icon goes to RetryClickListener. A message with a local image whose mUri is non-empty is loaded
 * from that file through a separate Fresco request that uses the same postprocessor and resize
 * options; otherwise the inherited loader runs. The bubble uses a pink background resource.
 */
package com.ss.android.essay.base.pm.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.image.ImageInfo;

import java.io.File;

public class PmUploadingImageHolder extends PmImageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView progressView;
    ImageView statusView;

    @Override
    public void bindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3286, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3286, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.bindView(view);
        this.statusView = (ImageView) view.findViewById(R.id.pm_status);
        this.statusView.setImageLevel(5);
        // RetryClickListener reads this holder's message and changes statusView and progressView,
        // so both views must be found here before any tap.
        this.statusView.setOnClickListener(new RetryClickListener(this));
        this.progressView = (TextView) view.findViewById(R.id.progress);
    }

    @Override
    public void bind(Message2 message, boolean showTime, int position) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(showTime ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 3287, new Class[]{Message2.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(showTime ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 3287, new Class[]{Message2.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.bind(message, showTime, position);
        // Visibility is set both ways on every bind because the same holder is rebound to
        // different messages.
        if (5 == message.status) {
            this.statusView.setVisibility(0);
        } else {
            this.statusView.setVisibility(8);
        }
        // Only visibility changes here; the progress text keeps whatever setProgress last wrote.
        if (4 == message.status) {
            this.progressView.setVisibility(0);
        } else {
            this.progressView.setVisibility(8);
        }
    }

    @Override
    public ImageInfo getImageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], ImageInfo.class);
        } else if (this.message.image != null) {
            return this.message.image;
        } else {
            return super.getImageInfo();
        }
    }

    @Override
    public void loadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.TYPE);
        } else if (this.message.image == null || StringUtils.isEmpty(this.message.image.mUri)) {
            super.loadImage();
        } else {
            // mUri is treated as a file path and wrapped with Uri.fromFile; the request uses the
            // same postprocessor and scaled size as the network path, so both paths produce the
            // same bubble.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(this.message.image.mUri))).setPostprocessor(this.postprocessor).setResizeOptions(new ResizeOptions(this.scaledWidth, this.scaledHeight)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(this.imageView.getController()).build();
            this.imageView.setController(controller);
        }
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.pm_bg_pink;
    }

    public void setProgress(int percent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 3290, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 3290, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Writes the number followed by "%" without any range check, so 42 becomes "42%".
            this.progressView.setText(percent + "%");
        }
    }
}
