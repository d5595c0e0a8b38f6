/*
 * Reuses the embedded feed ad view on the detail screen, inflating its ViewStub root on the first
 * bindViews and hiding it again in hide. The inflated flag links the methods: bindViews sets it,
 * hide clears it, and bind and bindContent do nothing while it is false. Before the base binding
 * runs, bind shows or hides the ad label according to the ad's detail style.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewStub;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.ad.EmbeddedAdView;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailAdButtonPart extends EmbeddedAdView {
    /**
     * This class has its own redirect field for PatchProxy, which is checked at the start of each
     * method, separate from the fields of its sibling classes.
     */
    public static ChangeQuickRedirect patchRedirect10;

    /**
     * Set by bindViews and cleared by hide; while it is false, bind and bindContent skip all work.
     */
    private boolean inflated;

    public DetailAdButtonPart(Context mContext, View rootView, String categ, int from, ColorFilter colorFilter, PowerManager.WakeLock mReportWakeLock, ListeningImageLoader mListeningImageLoader, FeedAdapter mAdapter) {
        super(mContext, rootView, categ, from, colorFilter, mReportWakeLock, mListeningImageLoader, mAdapter, 2);
    }

    @Override
    public void bindViews(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect10, false, 617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect10, false, 617, new Class[0], Void.TYPE);
        }else {
            if(!inflated){
                inflated = true;
                // rootView must point at the inflated layout before the base bindViews looks up
                // its children; once inflated, it stays a normal view, so a later bindViews only
                // makes it visible again.
                if(rootView instanceof ViewStub){
                    // rootView must point at the inflated layout before the base bindViews
                    // looks up its children.
                    rootView = ((ViewStub) rootView).inflate();
                }
                rootView.setVisibility(View.VISIBLE);
                super.bindViews();
            }
        }
    }

    public void hide(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect10, false, 618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect10, false, 618, new Class[0], Void.TYPE);
        } else {
            // Clearing the flag makes the next bindViews make the root visible and run the base
            // lookups again.
            inflated = false;
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(FeedItem item, boolean needIncrUnreadCount) {
        if (PatchProxy.isSupport(new Object[]{item, Byte.valueOf(needIncrUnreadCount ? (byte) 1 : (byte) 0)}, this, patchRedirect10, false, 619, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, Byte.valueOf(needIncrUnreadCount ? (byte) 1 : (byte) 0)}, this, patchRedirect10, false, 619, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
        } else if(inflated) {
            // item.essay must be an EssayAd here; any other type throws a ClassCastException, and
            // a null item throws before the cast.
            EssayAd ad = (EssayAd) item.essay;

            // The label is looked up on every bind rather than stored. If the layout has no such
            // view, the label step is skipped.
            View labelView = rootView.findViewById(R.id.ad_label);
            if(labelView != null){
                // The new-tag style hides this label and every other style shows it; this happens
                // before super.bind.
                if(ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NEW_TAG){
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                }
            }
            super.bind(item, needIncrUnreadCount);
        }
    }

    @Override
    public void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect10, false, 620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect10, false, 620, new Class[0], Void.TYPE);
        } else if(inflated) {
            super.bindContent();
        }
    }

    /**
     * Always true for this part.
     */
    @Override
    public boolean isRecycled(){
        return true;
    }
}
