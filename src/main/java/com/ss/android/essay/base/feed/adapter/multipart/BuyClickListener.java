/*
 * Holds the tip's container, the tip view and a context for logging; a single tap both closes the
 * tip and records the buy choice.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.base.app.AppLogProxy;

/**
 * The "buy a data plan" button of the mobile-network video tip: the tip is removed and the choice
 * is logged.
 */
public final class BuyClickListener implements View.OnClickListener {
    final ViewGroup container;
    final View tipView;
    final Context context;

    BuyClickListener(ViewGroup container, View tipView, Context context) {
        this.container = container;
        this.tipView = tipView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        container.removeView(tipView);
        // Logs the event no_wifi_video_tips with the label buy_network; both trailing long values
        // are passed as zero.
        AppLogProxy.getInstance().onEvent(context, "no_wifi_video_tips", "buy_network", 0L, 0L);
    }
}
