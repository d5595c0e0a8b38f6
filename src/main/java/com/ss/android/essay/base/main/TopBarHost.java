/*
 * Contract between feeds and the activity that holds their shared top bar: feeds get the bar view
 * and set its visibility.
 */
package com.ss.android.essay.base.main;

import android.view.View;

/**
 * An activity that holds a top bar over its feeds (the main tab screen, a channel page): the
 * feeds show, hide and wire it (a tap on it refreshes the feed in front).
 */
public interface TopBarHost {

    /** The bar view, or null when the activity has none. */
    View getTopBarView();

    /**
     * Takes a View visibility constant. EssayTabActivity ignores it when it has no bar.
     */
    void setTopBarVisibility(int visibility);
}
