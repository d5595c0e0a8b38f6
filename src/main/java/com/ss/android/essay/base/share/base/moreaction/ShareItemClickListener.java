/*
 * Handles taps on share cells. It looks up the item on that page's adapter and, for some share
 * types, checks that the needed app is installed. It asks the dialog's ShareController to share
 * and shows a failure toast when that returns false, then closes the dialog. When the check finds
 * the app missing, it returns early with a toast and leaves the dialog open.
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MoreActionDialog dialog;
    final ShareItemAdapter adapter;

    ShareItemClickListener(MoreActionDialog dialog, ShareItemAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4009, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4009, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (adapter.getShareItem(position) instanceof ShareItemAdapter.ShareItem) {
            ShareItemAdapter.ShareItem item = adapter.getShareItem(position);
            // 分享前检查微信、QQ 是否已安装
            if (((0 == item.shareType) || (1 == item.shareType)) && !AppUtil.isWeixinInstalled(dialog.activity)) {
                ToastManager.showResource(dialog.activity, R.string.login_no_weixin_app_toast);
                return;
            } else if (((2 == item.shareType) || (4 == item.shareType)) && !QqShareHelper.isQqInstalled(dialog.activity)) {
                ToastManager.showResource(dialog.activity, R.string.toast_qq_not_install);
                return;
            }
            // The returned boolean only decides the failure toast. The dialog is dismissed either
            // way once a share has been attempted.
            boolean handle = dialog.shareController.performShare(item.shareData);


            if (!handle) {
                ToastManager.showResource(dialog.activity, R.string.share_failed);
            }

            dialog.dismiss();
        }
    }
}
