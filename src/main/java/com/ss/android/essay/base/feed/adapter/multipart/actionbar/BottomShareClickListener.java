/*
 * Handles clicks on the share buttons of a BottomShareBar. It reads the bar's context, essay, feed
 * item and share flag. For the WeChat, Moments and QQ buttons it logs an "out_share" event with
 * the essay's group id, checks that the target app is installed, and asks a ShareLauncher to share
 * to that channel. The "more" button opens the bar's own share dialog instead. Share results go to
 * a ShareResultListener, which shows a toast on failure.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.share.api.ShareContent;

public class BottomShareClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final BottomShareBar holder;

    BottomShareClickListener(BottomShareBar holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1515, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1515, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // ShareLauncher needs an Activity, so any other context ends the click. The click also
        // does nothing, not even logging, while the bar has no essay or feed item.
        if (!(holder.context instanceof Activity) || holder.essay == null || holder.feedItem == null) {
            return;
        }
        // The launcher is built once per click, before the button is identified; the "more" branch
        // does not use it.
        ShareLauncher shareLauncher = new ShareLauncher((Activity) holder.context, holder.essay, "",
                new ShareResultListener(this));

        if (id == R.id.iv_bottom_wechat) {
            // The event is logged before the install check, so a tap is recorded even when WeChat
            // is missing and the share stops with a toast.
            AppLogProxy.getInstance().onEvent(holder.context, "out_share", "weixin_pop", holder.essay.mGroupId, 0L);
            if (!AppUtil.isWeixinInstalled(holder.context)) {
                ToastManager.showSimpleResourceDefault(holder.context, R.string.login_no_weixin_app_toast);
                return;
            }
            shareLauncher.shareContent(ShareContent.WECHAT);

        } else if (id == R.id.iv_bottom_momment) {
            // Moments shares through the same app, so it uses the same install check and toast as
            // the WeChat button.
            AppLogProxy.getInstance().onEvent(holder.context, "out_share", "weixin_moments_pop", holder.essay.mGroupId, 0L);
            if (!AppUtil.isWeixinInstalled(holder.context)) {
                ToastManager.showSimpleResourceDefault(holder.context, R.string.login_no_weixin_app_toast);
                return;
            }
            shareLauncher.shareContent(ShareContent.MOMENTS);

        } else if (id == R.id.iv_bottom_qq) {
            AppLogProxy.getInstance().onEvent(holder.context, "out_share", "qq_pop", holder.essay.mGroupId, 0L);
            // QQ has its own install check and its own not-installed message.
            if (!QqShareHelper.isQqInstalled(holder.context)) {
                ToastManager.showSimpleResourceDefault(holder.context, R.string.toast_qq_not_install);
                return;
            }
            shareLauncher.shareContent(ShareContent.QQ);

        } else if (id == R.id.iv_bottom_more) {
            // "More" logs its event and opens the dialog with no install check, using the bar's
            // feed item and its showShare flag.
            AppLogProxy.getInstance().onEvent(holder.context, "out_share", "more", holder.essay.mGroupId, 0L);
            holder.showShareDialog(holder.feedItem, holder.showShare);
        }
    }
}
