/*
 * Runs one list load on its own thread. The thread holds its owning UserListManager and a
 * LoadRequest. run hands the request back to the owner's runLoad, which fetches the page and posts
 * the outcome to the owner's handler.
 */
package com.ss.android.essay.base.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;

public class LoadThread extends JsonResponseThread
{
    public static ChangeQuickRedirect patchRedirect;
    final UserListManager.LoadRequest request;
    final UserListManager owner;

    LoadThread(UserListManager owner, String name, UserListManager.LoadRequest request)
    {
        super(name);
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2839, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2839, new Class[0], Void.TYPE);
            return;
        }
        // The owner does the network work and the message posting, so this thread supplies only a
        // separate execution context for that call.
        this.owner.runLoad(this.request);
    }
}
