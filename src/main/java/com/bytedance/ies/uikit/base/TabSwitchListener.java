/*
 * Passes the tab host's switch callback on to the activity. It writes the new tag into the
 * activity's currentTabTag field before calling onTabChanged, so that method already sees the
 * current tag.
 */
package com.bytedance.ies.uikit.base;

import android.support.v4.app.Fragment;

import com.bytedance.ies.uikit.tabhost.FragmentTabHost;

/**
 * Hands the tab host's switches on to BaseTabActivity.onTabChanged (the fragment now shown is
 * selected, the one left unselected) and records the current tag.
 */
class TabSwitchListener implements FragmentTabHost.OnTabSwitchListener {
    private final BaseTabActivity activity;

    TabSwitchListener(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSwitch(String tabTag, Fragment currentFragment, Fragment lastFragment) {
        activity.currentTabTag = tabTag;
        // onTabChanged selects its second fragment and unselects its third.
        activity.onTabChanged(tabTag, currentFragment, lastFragment);
    }
}
