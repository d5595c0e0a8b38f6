/*
 * Callable that runs LocalChannelCache.clearHistory for a TopicChoosePresenter, reading
 * presenter.localCache only when call() runs. It returns null, and TopicChoosePresenter commits it
 * without a handler, so no result reaches the view.
 */
package com.ss.android.essay.base.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

public class ClearHistoryTask implements Callable {
	final TopicChoosePresenter presenter;

	ClearHistoryTask(TopicChoosePresenter presenter){
		this.presenter = presenter;
	}
	
	@Override
	public Object call() throws Exception {
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4127, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4127, new Class[0], Object.class);
        }
		presenter.localCache.clearHistory();
		return null;
	}

    public static ChangeQuickRedirect quickRedirect;
}
