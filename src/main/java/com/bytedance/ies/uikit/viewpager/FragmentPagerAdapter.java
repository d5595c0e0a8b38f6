/*
 * The pager calls startUpdate, then instantiateItem and destroyItem for pages entering and
 * leaving, setPrimaryItem for the shown page, and finishUpdate last. The calls in between share
 * one fragment transaction, which finishUpdate commits. Each fragment is tagged with the container
 * id and the page's item id, so a detached page is found again by that tag.
 */
package com.bytedance.ies.uikit.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are fragments kept in the fragment manager: a page leaving the
 * pager is detached, not destroyed, and found again by its tag when it comes back. getItem may
 * give no fragment for a position; that page then stays empty. Subclasses may use the open
 * transaction (mCurTransaction) while the pager updates.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Opened by the first instantiateItem or destroyItem of an update and set to null after the
     * commit.
     */
    protected FragmentTransaction mCurTransaction = null;
    /**
     * The one page whose menu and user-visible hint are on.
     */
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /** The page's stable id, by default its position. */
    public long getItemId(int position) {
        // Override for pages that move, so a tag follows its page rather than its position.
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its id and tagged with it, so a container
        // without an id cannot work.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Container id 7 and item id 3 give the tag "android:switcher:7:3".
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            // No fragment: the page stays empty and nothing is added.
            if (fragment == null) {
                return null;
            }
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New and reattached pages start with menu and hint off until setPrimaryItem picks them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detached, not removed, so the fragment and its tag stay in the manager for
        // instantiateItem.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits at once so the fragments' views exist before the pager looks for them, and
            // does not throw after the activity state was saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A null page, from a null getItem, matches no view.
        return object != null && ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
