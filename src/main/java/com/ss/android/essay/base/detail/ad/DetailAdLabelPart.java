/*
 * Adapts the image ad holder to the detail screen, with its container inflated lazily from a
 * ViewStub. bindViews inflates the stub once and sets the inflated flag, and stopGif clears the
 * flag and hides the container. bindAd and bindContent do nothing while the flag is false. bindAd
 * shows or hides the ad label according to the detail style before handing the ad to the base
 * class.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdImageViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

public class DetailAdLabelPart extends AdImageViewHolder {
    public static ChangeQuickRedirect patchRedirect5;

    /**
     * Set by bindViews and cleared by stopGif; it gates bindAd and bindContent.
     */
    private boolean inflated;

    public DetailAdLabelPart(Context context, View rootView, int theme, AdClickListener actionListener) {
        super(context, rootView, theme, actionListener);
    }

    @Override
    public  void bindViews(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect5, false, 604, new Class[0], Void.TYPE);
        }else {
            if(!inflated){
                inflated = true;
                // The container is replaced by the inflated layout before super.bindViews, so the
                // base lookups search the real views; a later call only makes the container
                // visible again.
                if(container instanceof ViewStub){
                    container = ((ViewStub) container).inflate();
                }
                container.setVisibility(View.VISIBLE);
                super.bindViews();
            }
        }
    }

    /**
     * Hides the container and clears the flag, so the next bindViews makes it visible again and
     * repeats the base lookups.
     */
    public void stopGif(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect5, false, 605, new Class[0], Void.TYPE);
        } else {
            inflated = false;
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect5, false, 606, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect5, false, 606, new Class[]{EssayAd.class}, Void.TYPE);
        }else if(inflated){
            // The label is looked up on each bind; it is hidden for the new-tag style and visible
            // otherwise, and the step is skipped if the layout lacks the view.
            View labelView = container.findViewById(R.id.ad_label);
            if(labelView != null){
                if(ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NEW_TAG){
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                }
            }
            super.bindAd(ad);
        }
    }

    @Override
    public void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect5, false, 607, new Class[0], Void.TYPE);
        } else if (this.inflated) {
            super.bindContent();
        }
    }

    /**
     * Always true for this part.
     */
    @Override
    public boolean isImageLayout() {
        return true;
    }
}
