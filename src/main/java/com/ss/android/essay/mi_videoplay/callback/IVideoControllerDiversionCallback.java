/*
 * Every method gets pageType, so one implementation can serve several screens and tell them apart.
 */
package com.ss.android.essay.mi_videoplay.callback;

import com.ss.android.essay.mi_videoplay.model.DiversionData;

/**
 * Told when the diversion strip of the end screen shows, shows an item, or has an item tapped.
 */
public interface IVideoControllerDiversionCallback {

    void onDiversionShow(int pageType);

    /**
     * Both the item's data and its config are passed in, so handlers need no lookup of their own.
     */
    void onDiversionClicked(DiversionData data, DiversionData.DiversionConfig config, int pageType);

    void onDiversionDispaly(DiversionData data, DiversionData.DiversionConfig config, int pageType);
}
