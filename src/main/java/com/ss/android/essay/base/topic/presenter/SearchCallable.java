/*
 * Callable that runs the remote keyword search for a SearchPresenter. It reads presenter.keyword
 * when call() executes, not when the runnable was posted, so it searches for the newest keyword.
 * The returned Pair, or null, goes to SearchPresenter.handleMsg.
 */
package com.ss.android.essay.base.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

public class SearchCallable implements Callable {
	final SearchPresenter.SearchRunnable runnable;

	SearchCallable(SearchPresenter.SearchRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public Object call() throws Exception {
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4134, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4134, new Class[0], Object.class);
        }
		return runnable.presenter.remoteLoader.searchChannels(runnable.presenter.keyword);
	}

    public static ChangeQuickRedirect quickRedirect;
}
