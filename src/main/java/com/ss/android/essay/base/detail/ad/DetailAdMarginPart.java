/*
 * Reuses the multi-image ad holder on the detail screen, with its container inflated lazily from a
 * ViewStub. initView inflates the stub once and sets the inflated flag, hide clears it, and bindAd
 * does nothing while it is false. Before the base bindAd runs, bindAd sizes the image grid from
 * the screen width and the detail style, then shows or hides the ad label.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.ViewStub;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdMultiImageViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

public class DetailAdMarginPart extends AdMultiImageViewHolder {
    public static ChangeQuickRedirect patchRedirect6;

    /**
     * Set by initView and cleared by hide; while it is false, bindAd skips all work.
     */
    private boolean inflated;

    public DetailAdMarginPart(final View root, final Context mContext, ColorFilter colorFilter, AdClickListener mActionListener) {
        super(root, mContext, colorFilter, mActionListener);
    }

    @Override
    public  void initView(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, 608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, 608, new Class[0], Void.TYPE);
        }else {
            if(!inflated){
                inflated = true;
                // The container is reassigned to the inflated layout before super.initView, so the
                // base class finds the real children.
                if(container instanceof ViewStub){
                    container = ((ViewStub) container).inflate();
                }
                container.setVisibility(View.VISIBLE);
                super.initView();
            }
        }
    }


    public void hide(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, 609, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, 609, new Class[0], Void.TYPE);
        } else {
            // Clearing the flag makes the next initView make the container visible and run the
            // base initView again.
            inflated = false;
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect6, false, 610, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect6, false, 610, new Class[]{EssayAd.class}, Void.TYPE);
        }else if(inflated){
            // The width comes from the system display metrics, so it is the full screen width, not
            // the width of the container.
            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            int leftRightMargin = container.getContext().getResources().getDimensionPixelSize(R.dimen.detail_left_right_margin);
            int adMarginLeft = container.getContext().getResources().getDimensionPixelSize(R.dimen.ad_detail_margin_left);
            int normalWeight = container.getContext().getResources().getDimensionPixelSize(R.dimen.multi_image_view_holder);
            // Normal style lays the grid out at full screen width with no spacing, then pads it by
            // leftRightMargin with normalWeight spacing. Other styles drop the padding and narrow
            // the width by both margins; for example, a 1080-pixel screen with margins of 45 and
            // 30 gives a width of 1005 and spacing normalWeight.
            if(ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NORMAL){
                imageGrid.setWidthAndSpacing(widthPixels, 0);
                imageGrid.setPaddingAndSpacing(leftRightMargin, normalWeight);
            }else {
                imageGrid.setPaddingAndSpacing(0, 0);
                imageGrid.setWidthAndSpacing(widthPixels - leftRightMargin - adMarginLeft, normalWeight);
            }
            View labelView = container.findViewById(R.id.ad_label);
            if(labelView != null){
                // The label is hidden for the new-tag style and visible otherwise; the step is
                // skipped if the layout has no such view.
                if(ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NEW_TAG){
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                }
            }
            // The grid sizes and the label are set before the base class binds the images.
            super.bindAd(ad);
        }
    }

    /**
     * Always true for this part.
     */
    @Override
    public boolean isCompact(){
        return true;
    }
}
