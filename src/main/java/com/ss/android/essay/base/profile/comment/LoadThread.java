/*
 * Worker thread that runs one comment-list fetch. It posts an EssayListEvent with loading true on
 * the default EventBus, runs CommentListManager.loadInBackground with its request, then posts a
 * second event with loading false.
 */
package com.ss.android.essay.base.profile.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.essay.base.preview.EssayListEvent;

import de.greenrobot.event.EventBus;

public class LoadThread extends JsonResponseThread {

    public static ChangeQuickRedirect redirect;

    final CommentListManager list;

    final CommentListManager.LoadRequest request;

    LoadThread(CommentListManager list, String name, CommentListManager.LoadRequest request) {
        super(name);
        this.list = list;
        this.request = request;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3521, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3521, new Class[0], void.class);
            return;
        }
        EssayListEvent event = new EssayListEvent();
        event.loading = true;
        EventBus.getDefault().post(event);
        // Blocks this thread for the whole fetch; fetch errors are caught inside loadInBackground,
        // so the closing event still follows.
        this.list.loadInBackground(request);
        event = new EssayListEvent();
        event.loading = false;
        EventBus.getDefault().post(event);
    }
}
