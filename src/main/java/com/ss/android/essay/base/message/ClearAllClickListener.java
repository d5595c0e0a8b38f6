package com.ss.android.essay.base.message;

import android.app.Activity;
import android.view.View;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

/**
 * Runs when the clear button that MessageListFragment3.setupList puts in the host activity is
 * clicked. It logs the tap, then either opens the clear-all confirmation dialog or, when nothing
 * is loaded, shows a toast.
 */
public class ClearAllClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final MessageListFragment3 fragment;

    ClearAllClickListener(MessageListFragment3 fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2861, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2861, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.fragment.reportEvent("delete_all");
        // The confirmation dialog appears only while the data model holds at least one item; with
        // an empty list the user gets the message_clear_no_more toast instead.
        if (!CollectionUtils.isEmpty(this.fragment.dataModel.getItems())) {
            this.fragment.resetEditStateIfEmpty();
        } else {
            UIUtils.displayToast(this.activity, R.string.message_clear_no_more);
        }
    }
}
