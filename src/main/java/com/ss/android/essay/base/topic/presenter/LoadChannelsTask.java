/*
 * Callable that loads the stored channels through the presenter's LocalChannelCache.
 * TopicChoosePresenter commits it with its WeakHandler, so the returned list reaches handleMsg and
 * then onChannelsLoaded.
 */
package com.ss.android.essay.base.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

public class LoadChannelsTask implements Callable {
	final TopicChoosePresenter presenter;

	LoadChannelsTask(TopicChoosePresenter presenter){
		this.presenter = presenter;
	}
	
	@Override
	public Object call() throws Exception {
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4126, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4126, new Class[0], Object.class);
        }
		return presenter.localCache.loadChannels();
	}

    public static ChangeQuickRedirect quickRedirect;
}
