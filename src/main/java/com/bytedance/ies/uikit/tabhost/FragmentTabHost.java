/*
 * Ties TabHost's tab switches to fragment transactions on one container. setup must run before
 * addTab, which uses the context and fragment manager it stores. Switches are ignored while the
 * host is detached from a window. onAttachedToWindow reconciles fragments held by the fragment
 * manager with the current tab. From then on, each switch puts the old fragment away and adds,
 * shows or attaches the new one in a single transaction, and reports the switch to the listener.
 */
package com.bytedance.ies.uikit.tabhost;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A tab host whose tabs are fragments: the fragment of a tab is made the first time its tab is
 * chosen and put in the container; when another tab is chosen it is hidden (hide mode) or
 * detached, and shown or attached again when its tab comes back. Each switch is told to the
 * OnTabSwitchListener.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /** Told of each switch: the tab chosen, the fragment now shown and the one left. */
    public interface OnTabSwitchListener {
        void onTabSwitch(String tabTag, Fragment currentFragment, Fragment lastFragment);
    }

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final android.os.Bundle args;
        /**
         * Created on first selection or found again by tag; null until then.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, android.os.Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** Tab content is the fragment container, so each tab's own content is an empty view. */
    static class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;
    /**
     * True between attach and detach; while it is false, onTabChanged does nothing.
     */
    private boolean mAttached;
    private boolean mHideWhenTabChanged;
    private OnTabSwitchListener mOnTabSwitchListener;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hide the left tab's fragment instead of detaching it, so its views stay. */
    public void setHideWhenTabChanged(boolean hide) {
        mHideWhenTabChanged = hide;
    }

    public void setOnTabSwitchListener(OnTabSwitchListener listener) {
        mOnTabSwitchListener = listener;
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup needs the tabs and tabcontent children in place. The host registers itself
        // as the change listener so every switch reaches onTabChanged.
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, android.os.Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(mContext));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        if (mAttached) {
            // A fragment restored with the activity is found again and put away until chosen.
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached() && !info.fragment.isHidden()) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                putAway(ft, info.fragment);
                ft.commitAllowingStateLoss();
            }
        }
        // The tab info must be in the list before TabHost.addTab runs, because that call selects
        // the first tab added and so may call onTabChanged, whose lookup needs the info.
        mTabs.add(info);
        addTab(tabSpec);
    }

    /** The fragment of the tab now chosen, or null before the first switch. */
    public Fragment getCurrentFragment() {
        return mLastTab != null ? mLastTab.fragment : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : mTabs) {
            // Refreshes each tab's fragment from the manager by tag, so fragments restored with
            // the activity are reused instead of created a second time.
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached() && !tab.fragment.isHidden()) {
                // A visible fragment of the current tab becomes the last tab, which makes the
                // doTabChanged call below return early instead of adding it again.
                if (tab.tag.equals(currentTag)) {
                    mLastTab = tab;
                } else {
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    putAway(ft, tab.fragment);
                }
            }
        }
        mAttached = true;
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commitAllowingStateLoss();
            // Executing at once leaves the current tab's fragment in place by the time attach
            // returns.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Switches made while detached are not applied; the next attach brings the fragments in
        // line with the current tab.
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void putAway(FragmentTransaction ft, Fragment fragment) {
        if (mHideWhenTabChanged) {
            // Hiding keeps the fragment's views; detaching tears them down but keeps the fragment
            // in the manager for a later attach.
            ft.hide(fragment);
        } else {
            ft.detach(fragment);
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            // There is no break, so with duplicate tags the last matching tab wins.
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag, or the tab already shown, returns the transaction untouched, which may
        // be null.
        if (newTab == null || mLastTab == newTab) {
            return ft;
        }
        if (ft == null) {
            ft = mFragmentManager.beginTransaction();
        }
        Fragment last = mLastTab != null ? mLastTab.fragment : null;
        if (last != null) {
            putAway(ft, last);
        }
        if (newTab.fragment == null) {
            // The arguments are given to the fragment once, when it is created.
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else if (newTab.fragment.isHidden()) {
            ft.show(newTab.fragment);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        if (mOnTabSwitchListener != null) {
            // The listener runs before the caller commits, so the new fragment's transaction is
            // still pending; last is null on the first switch.
            mOnTabSwitchListener.onTabSwitch(tabId, newTab.fragment, last);
        }
        return ft;
    }
}
