/*
 * Handles the more-actions menu for a feed item, keyed by negative action ids: -4 goes to a
 * listener, -1 copies a link, -5 opens reporting, and -2 and -3 toggle favorite, with -2 also
 * logging. onMenuItemClick stores the essay in a field before dispatching, and copyLink consumes
 * and clears that field. copyLink therefore only does work right after onMenuItemClick. Favoriting
 * while logged out shows a login dialog at most once, tracked through an AppData flag. The
 * dialog's confirm button is a LoginClickListener.
 */
package com.ss.android.essay.base.share.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.bytedance.ies.uikit.base.UiComponent;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.favorite.FavoriteManager;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.report.ReportBaseActivity;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.sdk.app.SpipeData;

import java.util.List;

/**
 * 帮助处理分享相关事宜
 */
public class EssayShareHelper {
    public static ChangeQuickRedirect patchRedirect;
    private DiggBuryHelper shareManager;
    private int shareType = -1;
    private Context context;
    private ShareListener listener;
    /**
     * Set by onMenuItemClick for every item that passes the safety check, and read then cleared by
     * copyLink.
     */
    private Essay essay;
    private AppData appData;

    public EssayShareHelper(Activity context, UiComponent uikitBase) {
        this.context = context;
        this.appData = AppData.inst();
        // The helper is built from the activity and the AppData singleton, and getShareManager
        // exposes it to callers.
        shareManager = new DiggBuryHelper(context, appData, null, null);
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    void copyLink() {
        if (PatchProxy.isSupport(new Object[]{ }, this, patchRedirect, false, 4038, new Class[]{ }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ }, this, patchRedirect, false, 4038, new Class[]{ }, void.class);
            return;
        }
        // The stored essay is taken and cleared first, so a second copyLink without a new
        // onMenuItemClick returns without touching the clipboard.
        Essay mCurrentEssay = essay;
        essay = null; // reset
        if (mCurrentEssay == null) {
            return;
        }
        // The tip stays empty unless the large or the middle image exists and is valid.
        String textTip = "";
        if ((mCurrentEssay.mLargeImage != null && mCurrentEssay.mLargeImage.isValid()) || (mCurrentEssay.mMiddleImage != null && mCurrentEssay.mMiddleImage.isValid())) {
            textTip = context.getString(R.string.tip_click_image);
        }
        String label = context.getString(R.string.clip_title);
        // Three utm parameters are added to the share URL to tag this as a copy-link share from
        // the Android client.
        SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(mCurrentEssay.mShareUrl);
        sslocalUrlBuilder.addParam("utm_source", "copy_link");
        sslocalUrlBuilder.addParam("utm_campaign", "client_share");
        sslocalUrlBuilder.addParam("utm_medium", "android");
        // The pattern receives, in order, the essay text, the image tip (possibly empty) and the
        // tagged URL.
        String clipText = String.format(context.getString(R.string.quickaction_copy_pattern), mCurrentEssay.mContent, textTip, sslocalUrlBuilder.toString());
        ClipboardUtils.copyText(context, label, clipText);
        ToastManager.showSimpleResourceDefault(context, R.string.toast_copy);
    }

    /**
     * Returns true only when it shows the dialog. That needs three things: the essay is favorited,
     * the user is not logged in, and the dialog has not been shown before. The flag is saved
     * before showing, so later favorites never prompt again.
     */
    public boolean handleLoginForFavor(FeedItem item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 4039, new Class[]{FeedItem.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 4039, new Class[]{FeedItem.class}, boolean.class);
        }
        if (item == null || item.essay == null) {
            return false;
        }
        Essay essay = item.essay;

        if (essay.mUserRepin && !SpipeData.getInstance().isLogin() && !appData.getHasShowLoginDlgWhenFavor()) {
            // show alert dialog
            appData.saveHasShowLoginDlgWhenFavor(true);
            showLoginDialog(context);
            return true;
        }
        return false;
    }


    private void showLoginDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 4040, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 4040, new Class[]{Context.class}, void.class);
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.ss_hint_login_when_favor);
        // Confirm opens the login screen through LoginClickListener, while the negative button has
        // no listener attached.
        builder.setPositiveButton(R.string.ss_hint_login_when_favor_confirm, new LoginClickListener(this, context));
        builder.setNegativeButton(R.string.ss_hint_login_when_favor_cancel, null);
        builder.show();
    }

    public void favorEssay(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 4041, new Class[]{FeedItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 4041, new Class[]{FeedItem.class}, void.class);
            return;
        }
        if (item == null || item.essay == null) {
            return;
        }
        Essay essay = item.essay;
        // Favorite is set to the opposite of the current flag. The checks below read mUserRepin
        // again after this call, so the toast and login prompt follow whatever value the flag
        // holds then.
        FavoriteManager.getInstance().setFavorite(item, !essay.mUserRepin);
        if (essay.mUserRepin) {
            ToastManager.showSimpleResourceDefault(context, R.string.toast_favored);
        } else {
            ToastManager.showSimpleResourceDefault(context, R.string.toast_unfavored);
        }

        if (essay.mUserRepin) {
            handleLoginForFavor(item);
        }
    }

    private void reportEssay(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, this, patchRedirect, false, 4042, new Class[]{Essay.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essay}, this, patchRedirect, false, 4042, new Class[]{Essay.class}, void.class);
            return;
        }
        if (essay != null) {
            // The report options are stored in AppData before ReportActivity starts. The intent
            // carries the item id and a bundle_type of 3.
            List<ReportBaseActivity.ReportOption> reportList = ReportBaseActivity.buildOptions(context,
                    ReportBaseActivity.defaultReportItemIds, ReportBaseActivity.reportTypeCodes);
            appData.setReportItems(reportList);

            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("bundle_id", essay.mItemId);
            intent.putExtra("bundle_type", 3);
            context.startActivity(intent);

        }
    }


    /**
     * Returns true, meaning the action is blocked, only for -2. For example, an unshareable essay
     * with actionId -3 gets false here and still reaches favorEssay, and -1 and -5 also proceed.
     */
    private boolean checkSafeContent(Essay essay, int actionId) {
        if (PatchProxy.isSupport(new Object[]{essay, new Integer(actionId)}, this, patchRedirect, false, 4043, new Class[]{Essay.class, int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{essay, new Integer(actionId)}, this, patchRedirect, false, 4043, new Class[]{Essay.class, int.class}, boolean.class);
        }
        switch (actionId) {
            case -2: // favorite is blocked for content that cannot be shared
                ToastManager.showSimpleResourceDefault(context, R.string.ugc_safe_content_fav_notice);
                return true;
        }
        return false;
    }


    public void onMenuItemClick(FeedItem item, int actionId) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(actionId)}, this, patchRedirect, false, 4044, new Class[]{FeedItem.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(actionId)}, this, patchRedirect, false, 4044, new Class[]{FeedItem.class, int.class}, void.class);
            return;
        }
        if (item == null || item.essay == null) {
            return;
        }
        Essay essay = item.essay;

        // The safety check runs only for essays with mCanShare false, so shareable essays go
        // straight to the switch.
        if (!essay.mCanShare && checkSafeContent(essay, actionId)) {
            return;
        }
        // Must be stored before the switch, because copyLink reads it from the field rather than
        // from a parameter.
        this.essay = essay;
        switch (actionId) {
            case -4: // handled by the listener
                if (listener != null) {
                    listener.onItemSelected(item);
                }
                break;

            case -1: // copy link
                copyLink();
                AppLogProxy.getInstance().onEvent(context, "xiangping", "copy_share");
                break;

            case -5: // report
                reportEssay(essay);
                break;

            case -2: // favorite with log event
                AppLogProxy.getInstance().onEvent(context, "favorite", "essay", essay.mItemId, 0L);
                favorEssay(item);
                break;
            case -3: // favorite
                favorEssay(item);
                break;
            // Unknown ids do nothing, but the essay field stays set until the next copyLink.
            default:
        }
    }

    public DiggBuryHelper getShareManager() {
        return shareManager;
    }

    public interface ShareListener {
        public void onItemSelected(FeedItem item);
    }
}
