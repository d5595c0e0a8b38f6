/*
 * Runnable that ChooseTopicActivity.bindListeners posts with a 300 ms delay. It opens the keyboard
 * on the topic field by calling showKeyboard, which also sets the field's alignment and logs a
 * click_search event.
 */
package com.ss.android.essay.base.topic.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowSoftInputTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the activity until the posted task runs.
     */
    final ChooseTopicActivity activity;

    ShowSoftInputTask(ChooseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4150, new Class[0], Void.TYPE);
            return;
        }
        this.activity.showKeyboard();
    }
}
