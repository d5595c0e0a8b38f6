/*
 * Builds the messages screen: a two-page pager whose tab views and pages share the same index,
 * plus the notifications dot. Swipes update the tab selection through onPageSelected. Tab taps
 * move the pager, and updateDotVisibility keeps the dot hidden while the notifications page is
 * shown.
 */
package com.ss.android.essay.base.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * The messages screen: two pages, the private-message sessions (MessageTabFragment) and the
 * notifications (comments, replies and diggs); a dot on the notifications tab shows unread ones
 * until that page is opened.
 */
public class MessageMainActivity extends BaseActivity {
    private ViewPager pager;
    /**
     * Index 0 is the messages tab and index 1 the notifications tab, matching the pager pages.
     */
    private View[] tabs;
    /**
     * May be null when the layout lacks the view, so updateDotVisibility checks for it.
     */
    private View dot;

    @Override
    protected int getLayout() {
        return R.layout.message_main_activity;
    }

    @Override
    protected void init() {
        super.init();
        setTitle(getString(R.string.message_main_title));
        mBackBtn.setOnClickListener(new BackClickListener(this));
        dot = findViewById(R.id.notification_dot);
        tabs = new View[] {findViewById(R.id.tab_messages), findViewById(R.id.tab_notifications)};
        pager = (ViewPager) findViewById(R.id.message_pager);
        // FragmentPagerAdapter calls getItem only for a page whose fragment the manager does not
        // already hold.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the sessions list. Any other position, here only 1, gets notification
                // list type 10.
                if (position == 0) {
                    return new MessageTabFragment();
                }
                Bundle args = new Bundle();
                args.putInt("message_list_type", 10);
                MessageListFragment3 notifications = new MessageListFragment3();
                notifications.setArguments(args);
                return notifications;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // Keeps the tab selection in step with swipes and with programmatic page changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index so each click listener keeps its own position.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tab scrolls the pager, and the page listener then marks it.
                    // Tapping the tab already shown fires no page change.
                    pager.setCurrentItem(position);
                }
            });
        }
        // The first page is not reported through onPageSelected, so tab 0 is marked here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up selected. A position outside 0 and 1 leaves none selected.
            tabs[i].setSelected(i == position);
        }
    }

    /** Shows or hides the dot of unread notifications. */
    public void updateDotVisibility(boolean visible) {
        if (dot != null) {
            // The dot shows only when asked and the pager is not on page 1. For example, true on
            // page 0 shows it, while true on page 1 hides it.
            dot.setVisibility(visible && pager.getCurrentItem() != 1 ? View.VISIBLE : View.GONE);
        }
    }
}
