/*
 * Runnable that unbinds the given video play service from the owner fragment's activity and then
 * shows the top video holder.
 */
package com.ss.android.essay.base.category;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class UnbindVideoTask implements Runnable {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;
    final IVideoPlayControlService service;

    UnbindVideoTask(TabEssayShowFragment owner, IVideoPlayControlService service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1272, new Class[0], Void.TYPE);
            return;
        }
        // Unbinding comes first, so the holder becomes VISIBLE only after unbind returns. If
        // unbind throws, the holder keeps its old visibility.
        this.service.unbind(this.owner.getActivity());
        this.owner.topVideoHolder.setVisibility(0);
    }
}
