/*
 * Callable that deletes one stored channel through the presenter's LocalChannelCache, matching on
 * the item's name. The item reference is fixed at construction, but its name is read only when
 * call() runs. The null result is dropped, because TopicChoosePresenter commits this task without
 * a handler.
 */
package com.ss.android.essay.base.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.concurrent.Callable;

public class RemoveChannelTask implements Callable {
	final TopicChoosePresenter presenter;
	final ChannelItem channelItem;

	RemoveChannelTask(TopicChoosePresenter presenter, ChannelItem channelItem){
		this.presenter = presenter;
		this.channelItem = channelItem;
	}
	
	@Override
	public Object call() throws Exception {
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4128, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4128, new Class[0], Object.class);
        }
		presenter.localCache.removeChannel(channelItem);
		return null;
	}

    public static ChangeQuickRedirect quickRedirect;
}
