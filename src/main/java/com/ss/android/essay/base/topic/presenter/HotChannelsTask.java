/*
 * Callable that fetches the hot channel list through the presenter's RemoteChannelLoader.
 * BaseChannelPresenter commits it with its WeakHandler, so the returned list, which may be empty
 * or null, is what handleMsg receives.
 */
package com.ss.android.essay.base.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

public class HotChannelsTask implements Callable {
	final BaseChannelPresenter presenter;

	HotChannelsTask(BaseChannelPresenter presenter){
		this.presenter = presenter;
	}
	
	@Override
	public Object call() throws Exception {
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4144, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4144, new Class[0], Object.class);
        }
		return presenter.remoteLoader.fetchChannels();
	}

    public static ChangeQuickRedirect quickRedirect;
}
