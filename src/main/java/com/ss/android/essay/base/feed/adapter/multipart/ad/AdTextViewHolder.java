/*
 * Shows an ad's display text in a TextView at a size the caller gives. The constructor attaches
 * the click listener to the container and finds the text view unless isCompact returns true.
 * bindAd hides the container when there is no text; otherwise it sets the text and its size.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

/**
 * Holder class for AD text
 */
public class AdTextViewHolder extends BaseHolder {
    public static ChangeQuickRedirect patchRedirect;
    protected TextView contentText;
    protected View container;
    private Context context;
    private AdClickListener clickListener;

    public AdTextViewHolder(Context context, View itemView, AdClickListener listener) {
        super(itemView);
        this.context = context;
        this.container = itemView;
        this.clickListener = listener;
        // isCompact is a subclass hook; when it returns true, neither the click listener nor the
        // text view is set up here.
        if (isCompact()) {
            return;
        }
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1400, new Class[0], Void.TYPE);
            return;
        }
        // The click listener is attached once here rather than in bindAd, so it applies to every
        // ad later bound to this holder.
        this.container.setOnClickListener(this.clickListener);
        this.contentText = (TextView) this.container.findViewById(R.id.ad_content);
    }

    public void bindAd(EssayAd ad, int adTextFontSize) {
        if (PatchProxy.isSupport(new Object[]{ad, new Integer(adTextFontSize)}, this, patchRedirect, false, 1401, new Class[]{EssayAd.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, new Integer(adTextFontSize)}, this, patchRedirect, false, 1401, new Class[]{EssayAd.class, Integer.TYPE}, Void.TYPE);
        } else if (ad == null || TextUtils.isEmpty(ad.mAdDisplayInfo)) {
            this.container.setVisibility(View.GONE);
        } else {
            this.container.setVisibility(View.VISIBLE);
            this.contentText.setText(ad.mAdDisplayInfo);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so adTextFontSize is in density-independent
            // pixels; 16 gives 16dp on any screen density.
            this.contentText.setTextSize(1, (float) adTextFontSize);
        }
    }

    public boolean isCompact() {
        return false;
    }
}
