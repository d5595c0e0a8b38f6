/*
 * Callbacks a feed item view uses to report item events, such as retries, shares, login results,
 * clicks and data changes, back to its host.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.ss.android.sdk.SpipeItem;

/** Callback interface for item actions
 *
 */
public interface ItemActionCallback {

    void onRetry();

    void onItemAction(SpipeItem item, View view, String str);

    void onItemShare(SpipeItem item);

    void onLoginResult(boolean canceled);

    void onItemViewClick(View view, SpipeItem item);

    void onDestroyItem();

    void onDataChanged();

}
