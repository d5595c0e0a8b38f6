/*
 * Adds a large ad image to the bottom strip, along with its own description and two labels.
 * bindViews lets the parent inflate the stub, then looks up the image-specific views and applies
 * the night-mode filter. bindAd runs the parent's bindAd first, then overrides the description
 * text, the name visibility, the image aspect ratio and the labels according to the detail style.
 * Like the parent, bindAd does nothing until bindViews has set bottomInflated, and hide clears
 * that flag.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

public class DetailAdImagePart extends DetailAdBottomPart {
    public static ChangeQuickRedirect patchRedirect7;

    private SimpleDraweeView imageView;
    private View labelView;
    /**
     * This bottomLabelView is separate from the parent's private field of the same name, but both
     * are looked up from R.id.ad_bottom_label in the same itemView.
     */
    private View bottomLabelView;
    private TextView adDescriptionView;

    public DetailAdImagePart(Context context, View rootView, AdClickListener actionListener, int theme) {
        super(context, rootView, actionListener, theme);
    }

    @Override
    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect7, false, 611, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect7, false, 611, new Class[0], Void.TYPE);
            return;
        }
        // The flag is tested before super.bindViews sets it, so the image lookups run only on the
        // calls where the parent actually inflates the stub and binds the views.
        if (!this.bottomInflated) {
            super.bindViews();
            itemView.setVisibility(View.VISIBLE);
            this.imageView = ((SimpleDraweeView) this.itemView.findViewById(R.id.ad_image));
            this.adDescriptionView = ((TextView) this.itemView.findViewById(R.id.ad_description));
            this.bottomLabelView = itemView.findViewById(R.id.ad_bottom_label);
            this.labelView = itemView.findViewById(R.id.ad_label);
            // The night filter is applied only when the views are looked up; changing night mode
            // later has no effect until bindViews runs again after hide.
            if ((AppData.inst()).isNightModeToggled()) {
                ColorFilter filter = AppData.getFeedNightColorFilter();
                this.imageView.setColorFilter(filter);
            }
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect7, false, 612, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect7, false, 612, new Class[0], Void.TYPE);
        } else {
            // Same as the parent's hide: the view is hidden and the flag cleared, so bindAd
            // becomes a no-op.
            this.bottomInflated = false;
            this.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect7, false, 613, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect7, false, 613, new Class[]{EssayAd.class}, Void.TYPE);
        } else if (this.bottomInflated) {
            super.bindAd(ad);
            // The text is set even when it is empty; when it is empty, the parent has already
            // hidden the description, and setText does not show it again.
            this.adDescriptionView.setText(ad.mAdDisplayInfo);
            // The name is forced visible after the parent's rules, even when the parent hid it
            // because the source was empty.
            this.nameView.setVisibility(View.VISIBLE);
            // Multiplying by 1.0F makes the division floating-point, so width 640 and height 320
            // give a ratio of 2.0. A zero height produces Infinity, or NaN when both are zero,
            // rather than an exception.
            float ratio = ad.mAdImageWidth * 1.0F / ad.mAdImageHeight;
            this.imageView.setAspectRatio(ratio);
            Uri uri = Uri.parse(ad.mAdImage);
            this.imageView.setImageURI(uri);
            // New-tag style shows the bottom label and hides the top one, and the new style does
            // the reverse. Any other style shows the top label and leaves the bottom label as the
            // parent's bindAd set it, which is hidden for every style except new-tag.
            if (ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NEW_TAG) {
                this.bottomLabelView.setVisibility(View.VISIBLE);
                this.labelView.setVisibility(View.GONE);
            } else if (ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NEW) {
                this.bottomLabelView.setVisibility(View.GONE);
                this.labelView.setVisibility(View.VISIBLE);
            } else {
                this.labelView.setVisibility(View.VISIBLE);
            }
        }
    }
}
