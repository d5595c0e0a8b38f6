/*
 * Reads and prunes the locally stored channel list through the EssayDatabase singleton, which each
 * method looks up again from the stored context. loadChannels builds a list of up to four items:
 * first getTopics(1, 4), then, if that returns fewer than four, the shortfall from getTopics(2,
 * n). clearHistory and removeChannel only issue deletes. TopicChoosePresenter reaches all three
 * methods through Callables it commits to TaskManager.
 */
package com.ss.android.essay.base.topic.data;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.List;

/**
 * 本地频道缓存类，从本地数据库加载频道以及清除历史记录
 * 
 */
public class LocalChannelCache {
    public static ChangeQuickRedirect quickRedirect;
	private Context context;
	
	public LocalChannelCache(Context context){
		this.context = context;
	}
	
	/**
	 * 从本地数据库加载频道
	 */
	public List<ChannelItem> loadChannels() {
        // When PatchProxy reports support for this method through quickRedirect, it returns the
        // dispatched result and the database code below is skipped; the same guard opens the other
        // two methods.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4119, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4119, new Class[0], List.class);
        }
		EssayDatabase database = EssayDatabase.getInstance(context);
		List<ChannelItem> channelItems = database.getTopics(1, 4);
		// Tops the list up to four: if the first query returns 3 items, the second query is asked
		// for 4 - 3 = 1 more. If the first query returns exactly four, the records after the
		// fourth are deleted instead.
		if(channelItems.size() < 4){
			channelItems.addAll(database.getTopics(2, 4 - channelItems.size()));
		}else if(channelItems.size() == 4){
			//已满四条时，删除最后一条之后的记录
			database.deleteTopicsAfter(channelItems.get(channelItems.size() - 1));
		}
		return channelItems;
	}
	
	/**
	 * 清除历史记录
	 */
	public void clearHistory(){
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4120, new Class[0], Void.TYPE);
            return;
        }
		EssayDatabase database = EssayDatabase.getInstance(context);
		database.deleteExpiredTopics();
	}
	
	/**
	 * 删除之前已选项
	 */
	public void removeChannel(ChannelItem channelItem){
	    if (PatchProxy.isSupport(new Object[]{channelItem}, this, quickRedirect, false, 4121, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelItem}, this, quickRedirect, false, 4121, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
		EssayDatabase database = EssayDatabase.getInstance(context);
		// Only channelItem.name is passed to the delete, and a null channelItem throws
		// NullPointerException here.
		database.deleteTopicByName(channelItem.name);
	}
}
