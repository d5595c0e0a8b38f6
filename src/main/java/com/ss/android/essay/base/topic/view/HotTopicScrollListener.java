/*
 * Hides the keyboard when the hot topic list is dragged. HotTopicFragment.bindViews installs it
 * and it reacts only to scroll state changes, forwarding to the fragment's ChannelSelectListener,
 * which ChooseTopicActivity implements.
 */
package com.ss.android.essay.base.topic.view;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotTopicScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The listener field is read from the fragment when each event arrives, so a listener set
     * after this object was created is still used.
     */
    final HotTopicFragment fragment;

    HotTopicScrollListener(HotTopicFragment fragment) {
        this.fragment = fragment;
    }

    // Hides the keyboard once the user starts dragging the list.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 4165, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 4165, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
        } else if (scrollState == 1) {
            // Requires the fragment's channelSelectListener to have been set; ChooseTopicActivity
            // sets it whenever it adds or reuses the fragment.
            this.fragment.channelSelectListener.hideKeyboard();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
