/*
 * Presenter for the screen of previously chosen channels, backed by LocalChannelCache and
 * reporting to a TopicChooseView. loadChannels commits LoadChannelsTask with the WeakHandler, so
 * the stored list arrives in handleMsg and then onChannelsLoaded. clearHistory and removeChannel
 * commit their tasks without a handler and only log an event, so the view is not told when the
 * deletes finish. chooseBar uses the same ruleMask test as BaseChannelPresenter but logs success
 * as participated_bar and reports through onChannelChosen.
 */
package com.ss.android.essay.base.topic.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.mvp.BasePresenter;
import com.bytedance.ies.mvp.BaseView;
import com.bytedance.ies.util.thread.TaskManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.topic.data.LocalChannelCache;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.List;

/**
 *  选择趣吧频道界面
 *
 */
public class TopicChoosePresenter extends BasePresenter<TopicChoosePresenter.TopicChooseView> implements WeakHandler.IHandler{
    public static ChangeQuickRedirect quickRedirect;
	private WeakHandler handler = new WeakHandler(this);
	private Context context;
	private int ruleMask;
	/**
	 * Package-private so LoadChannelsTask, ClearHistoryTask and RemoveChannelTask can reach it
	 * from their call() methods.
	 */
	LocalChannelCache localCache;
	
	public TopicChoosePresenter(Context context, int ruleMask) {
		this.context = context;
		this.ruleMask = ruleMask;
		localCache = new LocalChannelCache(this.context);
	}
	
    /**
     * 加载已选择的趣吧频道
     */
    public void loadChannels(){
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4129, new Class[0], Void.TYPE);
            return;
        }
        // 0 is the only what value handleMsg acts on.
        TaskManager.inst().commit(handler, new LoadChannelsTask(this), 0);
    }
    
    /**
     * 清除历史记录
     */
    public void clearHistory(){
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4130, new Class[0], Void.TYPE);
            return;
        }
        // No handler is passed, so the list on screen is not reloaded, and nothing here orders
        // this delete against a later loadChannels.
        TaskManager.inst().commit(new ClearHistoryTask(this));
        AppLogProxy.getInstance().onEvent(context, "chose_bar", "clear_history", 0L, 0L);
    }
    
    /**
     * 删除已选频道
     */
    public void removeChannel(ChannelItem channelItem){
        if (PatchProxy.isSupport(new Object[]{channelItem}, this, quickRedirect, false, 4131, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelItem}, this, quickRedirect, false, 4131, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        TaskManager.inst().commit(new RemoveChannelTask(this, channelItem));
        // The event is logged right after the task is committed, before the delete has necessarily
        // run.
        AppLogProxy.getInstance().onEvent(context, "chose_bar", "clear_participated_bar", channelItem.id, 0L);
    }
    
    /**
     * 选择兴趣吧，不符合规则时提示重新选择
     */
    public void chooseBar(ChannelItem channelItem){
        if (PatchProxy.isSupport(new Object[]{channelItem}, this, quickRedirect, false, 4132, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelItem}, this, quickRedirect, false, 4132, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        // Same all-bits test as BaseChannelPresenter.chooseBar: ruleMask 3 needs both bit 1 and
        // bit 2 in rule_id, so 7 matches and 5 does not.
        boolean matched = (ruleMask & channelItem.rule_id) == ruleMask;
        if(!matched){
            String ruleName = AdUtils.buildUgcBarLimitText(context, channelItem);
			String s = TextUtils.isEmpty(ruleName) ? context.getString(R.string.ugc_bar_rechoose) :
				context.getString(R.string.ugc_this_bar) + ruleName + "，" + context.getString(R.string.ugc_bar_rechoose);
			UIUtils.displayToast(context, s);
			AppLogProxy.getInstance().onEvent(context, "chose_bar", "clickbar_fail", channelItem.id, 0L);
        }else{
            AppLogProxy.getInstance().onEvent(context, "chose_bar", "clickbar_success", channelItem.id, 0L);
            // A successful choice is logged twice, as clickbar_success and as participated_bar.
            AppLogProxy.getInstance().onEvent(context, "chose_bar", "participated_bar", channelItem.id, 0L);
            getView().onChannelChosen(channelItem);
        }
    }

	@Override
	public void handleMsg(Message msg) {
	    if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 4133, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 4133, new Class[]{Message.class}, Void.TYPE);
            return;
        }
		// An Exception goes to onError2 and a list goes to onChannelsLoaded; other what values are
		// ignored.
		if(msg.what == 0){
			if(msg.obj instanceof Exception){
				getView().onError2((Exception)msg.obj);
				return;
			}
			@SuppressWarnings("unchecked")
            List<ChannelItem> channelItems = (List<ChannelItem>) msg.obj;
			getView().onChannelsLoaded(channelItems);
		}
	}
	
	/**
	 * 已选兴趣吧UI界面
	 *
	 */
	public interface TopicChooseView extends BaseView{

		/**
		 * Receives the Exception that handleMsg finds in a what == 0 message.
		 */
		void onError2(Exception exception);
		void onChannelsLoaded(List<ChannelItem> channels);
		void onChannelChosen(ChannelItem channelItem);
	}
}
