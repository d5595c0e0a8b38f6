/*
 * Handles a click on a promotion card. It detaches the card from its container, opens
 * SimpleBrowserActivity at a fixed promotion page with a localized title, and logs a buy_now event
 * under no_wifi_video_tips, in that order.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

/**
 * 流量卡推广点击监听：移除提示视图并打开浏览器页面
 */
public final class BrowserLinkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewGroup container;
    final View cardView;
    final Context context;

    BrowserLinkClickListener(final ViewGroup container, final View cardView, final Context context) {
        this.container = container;
        this.cardView = cardView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1732, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1732, new Class[]{View.class}, void.class);
            return;
        }
        // The card is removed before the browser opens, so it is already gone when the user comes
        // back to this screen.
        container.removeView(cardView);
        Intent intent = new Intent(context, SimpleBrowserActivity.class);

        // 流量卡免费送活动地址
        intent.setData(Uri.parse("http://promo.example/udp/card/index.html?cmpid=llgs-banner-weixin02-order&shopid=lmk.cps.llgsbannerwx02order"));
        // The title text is read from the network_dialog_free_card resource at click time, so it
        // follows the current locale.
        intent.putExtra("title", context.getResources().getString(R.string.network_dialog_free_card));
        context.startActivity(intent);
        // Logging comes after startActivity, so if launching the activity throws, the event is not
        // sent.
        AppLogProxy.getInstance().onEvent(context, "no_wifi_video_tips", "buy_now", 0L, 0L);
    }
}
