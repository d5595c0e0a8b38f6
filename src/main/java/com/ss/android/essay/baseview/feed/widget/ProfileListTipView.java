/*
 * A RelativeLayout showing a tip made of an image, a title and body text, built from
 * R.layout.profile_list_tip_layout in every constructor. updateTip fills each of the three parts
 * from a resource id and hides any part whose id is not positive, while setTipInfo shows only the
 * image.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.R;

public class ProfileListTipView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView tipImage;
    private TextView tipContentText;
    private TextView tipTitleText;

    public ProfileListTipView(Context context) {
        super(context);
        initViews(context);
    }

    public ProfileListTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProfileListTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5327, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5327, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Passing this as root with attachToRoot false makes the layout's root get RelativeLayout
        // params; addView below then attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.profile_list_tip_layout, this, false);
        // The lookups are done once here, and updateTip uses these fields without null checks, so
        // all three ids must exist in the layout.
        this.tipImage = (ImageView) view.findViewById(R.id.tip_image);
        this.tipTitleText = (TextView) view.findViewById(R.id.tip_title_text);
        this.tipContentText = (TextView) view.findViewById(R.id.tip_content_text);
        addView(view);
    }

    public void setTipInfo(int imageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(imageId)}, this, changeQuickRedirect, false, 5328, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(imageId)}, this, changeQuickRedirect, false, 5328, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Zero ids hide the title and content, so only the image shows, or nothing at all if
            // imageId is not positive.
            updateTip(imageId, 0, 0);
        }
    }

    public void updateTip(int imageId, int titleId, int contentId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(imageId), new Integer(titleId), new Integer(contentId)}, this, changeQuickRedirect, false, 5330, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(imageId), new Integer(titleId), new Integer(contentId)}, this, changeQuickRedirect, false, 5330, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resource ids are positive, so 0 or below means this part is hidden.
        if (imageId > 0) {
            this.tipImage.setVisibility(View.VISIBLE);
            this.tipImage.setImageResource(imageId);
        } else {
            this.tipImage.setVisibility(View.GONE);
        }
        if (titleId > 0) {
            this.tipTitleText.setVisibility(View.VISIBLE);
            this.tipTitleText.setText(titleId);
        } else {
            this.tipTitleText.setVisibility(View.GONE);
        }
        if (contentId > 0) {
            this.tipContentText.setVisibility(View.VISIBLE);
            this.tipContentText.setText(contentId);
            // The early return skips the GONE below; each of the three parts is decided on its
            // own.
            return;
        }
        this.tipContentText.setVisibility(View.GONE);
    }
}
