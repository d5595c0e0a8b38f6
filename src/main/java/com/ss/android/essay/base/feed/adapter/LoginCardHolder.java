/*
 * View holder for the login card in a feed list. It keeps the context and wires one shared
 * LoginCardClickListener to the card and its WeChat button. It also provides startAuthorize, which
 * that listener calls to open AuthorizeActivity for a named platform.
 */
package com.ss.android.essay.base.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.sdk.activity.AuthorizeActivity;

public class LoginCardHolder extends BaseHolder {
    public static ChangeQuickRedirect patchRedirect;
    protected Context context;
    protected View wechatLoginView;
    private View.OnClickListener clickListener = new LoginCardClickListener(this);

    public LoginCardHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        // The layout must contain list_login_wx, or the setOnClickListener call below throws
        // NullPointerException.
        this.wechatLoginView = itemView.findViewById(R.id.list_login_wx);
        itemView.setOnClickListener(this.clickListener);
        this.wechatLoginView.setOnClickListener(this.clickListener);
    }

    final void startAuthorize(String usingPlatform) {
        if (PatchProxy.isSupport(new Object[]{usingPlatform}, this, patchRedirect, false, 1356, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{usingPlatform}, this, patchRedirect, false, 1356, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this.context, AuthorizeActivity.class);
        intent.putExtra("platform", usingPlatform);
        // Inside DetailActivity the authorization is started for a result with request code 102,
        // so that activity receives the outcome; any other context just starts it.
        if (this.context instanceof DetailActivity)
            ((DetailActivity) this.context).startActivityForResult(intent, 102);
        else
            this.context.startActivity(intent);

    }
}
