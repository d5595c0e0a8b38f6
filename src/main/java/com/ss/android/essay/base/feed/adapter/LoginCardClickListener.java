/*
 * Handles taps on a login card. The WeChat button logs the choice, then shows a toast and stops if
 * the WeChat app is missing, and otherwise asks the owning LoginCardHolder to start authorization.
 * Any other tapped view, such as the card itself, logs a profile login and opens
 * EssayLoginActivity.
 */
package com.ss.android.essay.base.feed.adapter;

import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.newmedia.AppUtil;

public class LoginCardClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final LoginCardHolder owner;

    LoginCardClickListener(LoginCardHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1355, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1355, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The holder registers this one listener on both the card root and the WeChat button, so
        // the view id decides which path runs.
        if (view.getId() == R.id.list_login_wx) {
            AppLogProxy.getInstance().onEvent(this.owner.context, "login_card", "wechat");
            if (!AppUtil.isWeixinInstalled(this.owner.context)) {
                UIUtils.displayToast(this.owner.context, R.string.login_no_weixin_app_toast);
                return;
            }
            this.owner.startAuthorize("weixin");
        } else {
            AppLogProxy.getInstance().onEvent(this.owner.context, "login_card", "profile_login");
            Intent intent = new Intent(this.owner.context, EssayLoginActivity.class);
            this.owner.context.startActivity(intent);
        }
    }
}
