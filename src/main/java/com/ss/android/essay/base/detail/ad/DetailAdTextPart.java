/*
 * Shows an ad's display text on the detail screen, with its container inflated lazily from a
 * ViewStub. initView inflates the stub once and sets the inflated flag, hide clears it, and bindAd
 * does nothing while it is false. bindAd decides whether the container is visible from the ad's
 * display info and display type, and sets the line limit and text size of the content text.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdTextViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

public class DetailAdTextPart extends AdTextViewHolder {
    public static ChangeQuickRedirect patchRedirect8;
    /**
     * Set by initView and cleared by hide; while it is false, bindAd skips all work.
     */
    private boolean inflated;


    public DetailAdTextPart(Context context, View rootView, AdClickListener actionListener) {
        super(context, rootView, actionListener);
    }

    @Override
    public  void initView(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect8, false, 614, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect8, false, 614, new Class[0], Void.TYPE);
        }else {
            if(!inflated){
                inflated = true;
                // The container becomes the inflated layout before super.initView, so the base
                // lookups search real views.
                if(container instanceof ViewStub){
                    container = ((ViewStub) container).inflate();
                }
                container.setVisibility(View.VISIBLE);
                super.initView();
            }
        }
    }


    public void hide(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect8, false, 615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect8, false, 615, new Class[0], Void.TYPE);
        } else {
            // Clearing the flag makes the next initView make the container visible and run the
            // base initView again.
            inflated = false;
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAd(EssayAd ad, int position) {
        if (PatchProxy.isSupport(new Object[]{ad, Integer.valueOf(position)}, this, patchRedirect8, false, 616, new Class[]{EssayAd.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, Integer.valueOf(position)}, this, patchRedirect8, false, 616, new Class[]{EssayAd.class, Integer.TYPE}, Void.TYPE);
        }else if(inflated){
            // A null ad or empty display info hides the container. Nothing in bindAd shows it
            // again, except a later ad with an icon or multi-image display type.
            if(ad == null || TextUtils.isEmpty(ad.mAdDisplayInfo)){
                container.setVisibility(View.GONE);
            } else {
                // Multi-image and icon ads show the text, and image ads hide it. Any other display
                // type keeps the container's current visibility but still has its text set.
                if(ad.mAdDisplayType == EssayAd.TYPE_MULTI_IMAGE || ad.mAdDisplayType == EssayAd.TYPE_ICON){
                    container.setVisibility(View.VISIBLE);
                } else if(ad.mAdDisplayType == EssayAd.TYPE_IMAGE){
                    container.setVisibility(View.GONE);
                }
                // Styles other than normal allow two lines of text; normal style allows one.
                if(ad.mDetailAdStyle != EssayAd.STYLE_DETAIL_NORMAL){
                    contentText.setMaxLines(2);
                } else {
                    contentText.setMaxLines(1);
                }
                contentText.setText(ad.mAdDisplayInfo);
                // The size is set to 15dp on every bind, overriding any size from the layout.
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            }
        }
    }

    @Override
    public boolean isCompact(){
        return true;
    }
}
