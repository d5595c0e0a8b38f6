/*
 * Shows the bottom strip of an ad on the detail screen: the source name, a description, an author
 * avatar, an action button and an optional label, all inflated lazily from a ViewStub. bindViews
 * inflates the stub and looks up the child views, then sets bottomInflated. bindAd, onRecycle and
 * setVisibleForUser do nothing until that flag is set, and hide clears it so the next bindViews
 * repeats the lookups. bindAd decides which texts are visible from the ad's type, display type and
 * detail style, then fills them in. onAdAction and setStatus restyle the action button and report
 * the action to the callback.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.feed.adapter.multipart.ad.BaseAdViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.download.DownloadController.DownloadInfo;

public class DetailAdBottomPart extends BaseAdViewHolder {
    /**
     * Each method first asks PatchProxy whether it supports the call through this redirect; when
     * it does, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected TextView nameView;
    private TextView descriptionView;
    private SimpleDraweeView avatarView;
    /**
     * True between bindViews and hide. It gates bindAd, onRecycle and setVisibleForUser, and it is
     * protected so the image subclass can test and reset it.
     */
    protected boolean bottomInflated;
    private TextView downloadPercentView;

    private View bottomLabelView;

    public DetailAdBottomPart(Context context, View rootView, AdClickListener actionListener, int theme) {
        super(context, rootView, actionListener, theme);
    }

    /**
     * Always true, because the child views exist only after bindViews has inflated the stub.
     */
    @Override
    public boolean isDeferredBind() {
        return true;
    }

    @Override
    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 597, new Class[0], Void.TYPE);
            return;
        }
        // Only the first bindViews after construction or after hide inflates the stub and runs the
        // lookups; repeated calls in between return at once.
        if (!this.bottomInflated) {
            this.bottomInflated = true;
            // The bottom part is a ViewStub until it is first shown
            if ((this.itemView instanceof ViewStub)) {
                // ViewStub.inflate swaps the stub for the inflated layout and returns it, so
                // itemView is reassigned to make later lookups search the real views. After this,
                // itemView is no longer a ViewStub, so a bindViews that follows hide only makes
                // the view visible again and repeats the lookups.
                this.itemView = ((ViewStub) this.itemView).inflate();
            }
            this.itemView.setVisibility(View.VISIBLE);
            // The base bindViews runs only after itemView points at the inflated layout, so the
            // base class works on the real views.
            super.bindViews();
            this.nameView = ((TextView) this.itemView.findViewById(R.id.ad_bottom_name));
            this.downloadPercentView = ((TextView) this.itemView.findViewById(R.id.ad_download_percent));
            this.descriptionView = ((TextView) this.itemView.findViewById(R.id.ad_description));
            this.avatarView = ((SimpleDraweeView) this.itemView.findViewById(R.id.ad_detail_bottom_avatar));
            this.bottomLabelView = this.itemView.findViewById(R.id.ad_bottom_label);
            // The percent text starts hidden, and nothing in this class makes it visible again,
            // because onDownloadProgress is empty.
            if (this.downloadPercentView != null) {
                this.downloadPercentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the strip and clears the flag, so bindAd and the other gated methods do nothing until
     * bindViews runs again.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 598, new Class[0], Void.TYPE);
        } else {
            this.bottomInflated = false;
            this.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 599, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 599, new Class[]{EssayAd.class}, Void.TYPE);
        } else {
            // A null ad, or an ad that arrives before bindViews has run, is ignored, because the
            // child views would still be null.
            if ((!this.bottomInflated) || (ad == null)) {
                return;
            }
            super.bindAd(ad);
            // Web ads never show the action button. Their name and description visibility follows
            // the display type, and any style other than normal forces the name visible. For
            // example, a web ad with TYPE_MULTI_IMAGE and STYLE_DETAIL_NEW_TAG ends up with the
            // name visible and the description gone.
            if (EssayAd.TYPE_WEB.equals(ad.mAdType)) {
                this.actionButton.setVisibility(View.GONE);
                if (ad.mAdDisplayType == EssayAd.TYPE_ICON) {
                    this.nameView.setVisibility(View.VISIBLE);
                    this.descriptionView.setVisibility(View.VISIBLE);
                } else if (ad.mAdDisplayType == EssayAd.TYPE_MULTI_IMAGE) {
                    this.nameView.setVisibility(View.GONE);
                    this.descriptionView.setVisibility(View.GONE);
                } else if (ad.mAdDisplayType == EssayAd.TYPE_IMAGE) {
                    this.nameView.setVisibility(View.GONE);
                    this.descriptionView.setVisibility(View.VISIBLE);
                }

                if (ad.mDetailAdStyle != EssayAd.STYLE_DETAIL_NORMAL) {
                    this.nameView.setVisibility(View.VISIBLE);
                }
            } else {
                // Other ad types always show the action button. For the three listed display types
                // the name is shown, and the description is hidden only for multi-image. Any other
                // display type keeps whatever visibility the views already had.
                this.actionButton.setVisibility(View.VISIBLE);
                if (ad.mAdDisplayType == EssayAd.TYPE_ICON) {
                    this.nameView.setVisibility(View.VISIBLE);
                    this.descriptionView.setVisibility(View.VISIBLE);
                } else if (ad.mAdDisplayType == EssayAd.TYPE_MULTI_IMAGE) {
                    this.nameView.setVisibility(View.VISIBLE);
                    this.descriptionView.setVisibility(View.GONE);
                } else if (ad.mAdDisplayType == EssayAd.TYPE_IMAGE) {
                    this.nameView.setVisibility(View.VISIBLE);
                    this.descriptionView.setVisibility(View.VISIBLE);
                }
            }

            // An empty source or empty display info hides its view, overriding the choice made
            // above. A non-empty value only sets the text and never shows a view that was hidden
            // above.
            if (!TextUtils.isEmpty(ad.mAdSource)) {
                this.nameView.setText(ad.mAdSource);
                this.nameView.requestLayout();
            } else {
                this.nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(ad.mAdDisplayInfo)) {
                this.descriptionView.setText(ad.mAdDisplayInfo);
            } else {
                this.descriptionView.setVisibility(View.GONE);
            }

            // With no avatar URL, the image is cleared with a null URI so the view does not keep
            // the previous ad's avatar.
            if ((this.avatarView != null) && (!StringUtils.isEmpty(ad.mAdAuthorAvatarUrl))) {
                SimpleDraweeView localSimpleDraweeView = this.avatarView;
                Uri localUri = Uri.parse(ad.mAdAuthorAvatarUrl);
                localSimpleDraweeView.setImageURI(localUri);
            } else {
                if (this.avatarView != null) {
                    this.avatarView.setImageURI((Uri) null);
                }
            }

            // The bottom label is visible only for STYLE_DETAIL_NEW_TAG and hidden for every other
            // style.
            if ((this.bottomLabelView != null) && (ad.mDetailAdStyle == EssayAd.STYLE_DETAIL_NEW_TAG)) {
                this.bottomLabelView.setVisibility(View.VISIBLE);
            } else if (this.bottomLabelView != null) {
                this.bottomLabelView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 600, new Class[0], Void.TYPE);
        } else {
            // The base recycle runs only when the views were actually bound.
            if (this.bottomInflated) {
                super.onRecycle();
            }
        }
    }

    @Override
    public void onAdAction(int action_type, int event_way, String btnTxt) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action_type), Integer.valueOf(event_way), btnTxt}, this, patchRedirect, false, 602, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action_type), Integer.valueOf(event_way), btnTxt}, this, patchRedirect, false, 602, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            // An action_type of 2 selects state 2; every other value selects state 1.
            if (action_type == 2) {
                setStatus(2);
            } else {
                setStatus(1);
            }

            // The callback receives the value that EssayAdUtils.getAdActionType computes from the
            // context, the current ad and the two raw arguments.
            this.actionButton.setText(btnTxt);
            if (this.callback != null) {
                int actionType = EssayAdUtils.getAdActionType(this.context, this.ad, action_type, event_way);
                this.callback.onProgress(actionType);
            }
        }
    }

    private void setStatus(int state) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(state)}, this, patchRedirect, false, 603, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(state)}, this, patchRedirect, false, 603, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The state is stored in the base-class field. State 2 gets the s3 background and text
            // colour, and any other state gets s4.
            this.state = state;
            if (state == 2) {
                this.actionButton.setBackgroundResource(R.drawable.bg_ad_detail_button_s3);
                this.actionButton.setTextColor(this.context.getResources().getColor(R.color.s3));
            } else {
                this.actionButton.setBackgroundResource(R.drawable.bg_ad_detail_button_s4);
                this.actionButton.setTextColor(this.context.getResources().getColor(R.color.s4));
            }
        }
    }

    /**
     * Progress updates are ignored here, so the percent view stays hidden.
     */
    @Override
    public void onDownloadProgress(DownloadInfo downloadInfo, long curBytes, long totalBytes) {
    }

    /**
     * The boolean is boxed as a Byte for the PatchProxy call. When the strip is bound and becomes
     * visible, the helper binds the current ad again; becoming invisible, or not yet being
     * inflated, does nothing.
     */
    public void setVisibleForUser(boolean isVisibleForUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleForUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 601, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleForUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 601, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.bottomInflated) {
            if (isVisibleForUser) {
                this.helper.bindAd(this.ad);
            }
        }
    }
}
