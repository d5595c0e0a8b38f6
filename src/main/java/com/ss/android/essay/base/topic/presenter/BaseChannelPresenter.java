/*
 * Shared presenter for choosing a channel from either the hot list or search results, driving a
 * TopicSearchView. loadHotChannels serves the list cached in AppData when it is non-empty;
 * otherwise it commits HotChannelsTask to TaskManager with the WeakHandler. Either way the list
 * reaches handleMsg under what == 0 and goes on to onTopicsLoaded. chooseBar checks the channel's
 * rule_id against ruleMask. On a mismatch it shows a toast; otherwise it logs and passes the
 * channel to onTopicSelected. hotMode only decides which analytics label a successful choice gets.
 */
package com.ss.android.essay.base.topic.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.mvp.BasePresenter;
import com.bytedance.ies.util.thread.TaskManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.topic.data.RemoteChannelLoader;
import com.ss.android.essay.base.topic.view.TopicSearchView;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.List;

/**
 * 支持“发现兴趣吧”和“搜索兴趣吧”的公共基类
 *
 */
public class BaseChannelPresenter extends BasePresenter<TopicSearchView> implements WeakHandler.IHandler{
	/**
	 * Carries cached lists, task results and, in SearchPresenter, the delayed search runnable;
	 * messages arrive in handleMsg.
	 */
	protected WeakHandler handler = new WeakHandler(this);
    protected boolean hotMode = false;
	protected Context context;
	/**
	 * Bit mask that a chosen channel's rule_id must fully contain; see chooseBar.
	 */
	protected int ruleMask;
	/**
	 * HotChannelsTask and SearchCallable read this field directly from their call() methods.
	 */
	protected RemoteChannelLoader remoteLoader;

	public BaseChannelPresenter(Context context, int ruleMask) {
		this.context = context;
		this.ruleMask = ruleMask;
		remoteLoader = new RemoteChannelLoader(this.context);
	}
	
	/**
	 * 设置当前话题选择模式：true：hot false：search
	 */
	public void setHotMode(boolean hotMode){
		this.hotMode = hotMode;
	}

    public static ChangeQuickRedirect quickRedirect;
	/**
	 * 加载热门频道
	 */
	public void loadHotChannels(){
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4145, new Class[0], Void.TYPE);
            return;
        }
		// A cache hit is also posted through the handler rather than sent to the view directly, so
		// the view is updated only from handleMsg.
		List<ChannelItem> cache = AppData.inst().getHotChannelItem();
		if(cache == null || cache.size() == 0){
			fetchRemoteChannels();
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = cache;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 从网络远程加载热门频道
	 */
	private void fetchRemoteChannels(){
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4146, new Class[0], Void.TYPE);
            return;
        }
		// The 0 is the what value that handleMsg acts on.
		TaskManager.inst().commit(handler, new HotChannelsTask(this), 0);
	}

	public void chooseBar(ChannelItem channelItem){
        if (PatchProxy.isSupport(new Object[]{channelItem}, this, quickRedirect, false, 4147, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelItem}, this, quickRedirect, false, 4147, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
		// Every bit of ruleMask must be set in rule_id. With ruleMask 0b0110, rule_id 0b0111
		// matches, but 0b0101 fails because bit 0b0010 is missing. A ruleMask of 0 accepts any
		// channel.
		boolean matched = (ruleMask & channelItem.rule_id) == ruleMask;
		if(!matched){
			String ruleName = AdUtils.buildUgcBarLimitText(context, channelItem);
			// With no limit text, the toast only asks the user to choose again; otherwise the
			// limit text sits between the two string resources.
			String s = TextUtils.isEmpty(ruleName) ? context.getString(R.string.ugc_bar_rechoose) :
				context.getString(R.string.ugc_this_bar) + ruleName + "，" + context.getString(R.string.ugc_bar_rechoose);
			UIUtils.displayToast(context, s);
			AppLogProxy.getInstance().onEvent(context, "chose_bar", "clickbar_fail", channelItem.id, 0L);
		}else{
			AppLogProxy.getInstance().onEvent(context, "chose_bar", "clickbar_success", channelItem.id, 0L);
			if(hotMode)
				AppLogProxy.getInstance().onEvent(context, "chose_bar", "hot_bar", channelItem.id, 0L);
			else
				AppLogProxy.getInstance().onEvent(context, "chose_bar", "search_bar", channelItem.id, 0L);
			//搜索结果头部的新建项
			if(channelItem.id == 0 && channelItem.subscribe_count == -1)
				AppLogProxy.getInstance().onEvent(context, "create_bar", "click_search", 0L, 0L);
			// Drops the keyword highlighting that SearchPresenter stored on the item before the
			// item goes to the view.
			channelItem.nameSpan = null;
			getView().onTopicSelected(channelItem);
		}
	}

	@Override
	public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 4148, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 4148, new Class[]{Message.class}, Void.TYPE);
            return;
        }
		// Other what values are ignored. An Exception in obj goes to onError; anything else is
		// cast to the channel list, which can be null when fetchChannels returned null.
		if(msg.what == 0){
			if(msg.obj instanceof Exception){
				getView().onError((Exception)msg.obj);
				return;
			}
			@SuppressWarnings("unchecked")
            List<ChannelItem> channelItems = (List<ChannelItem>) msg.obj;
			getView().onTopicsLoaded(channelItems);
		}
	}
}
