/*
 * Adds keyword search to BaseChannelPresenter. search cleans the input and posts one reused
 * SearchRunnable 300 ms later on the handler, cancelling the pending post when calls come less
 * than 300 ms apart. When the runnable runs, it commits a SearchCallable to TaskManager. handleMsg
 * drops any result whose keyword differs from the current one, highlights the keyword in each name
 * and may put a header item named after the keyword at the top. The keyword field is shared state:
 * search writes it, and the callable, the staleness check, the highlighting and the header item
 * all read it.
 */
package com.ss.android.essay.base.topic.presenter;

import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.bytedance.ies.util.thread.TaskManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索兴趣吧
 * 
 *
 */
public class SearchPresenter extends BaseChannelPresenter{
    public static ChangeQuickRedirect quickRedirect;

	/**
	 * Package-private so SearchCallable can read it; it holds the cleaned keyword, never the raw
	 * input.
	 */
	String keyword;
	/**
	 * Created once and reused, so removeCallbacks can cancel an earlier post of the same instance.
	 */
	private SearchRunnable searchTask;
	private long lastSearchTime = 0;
	
	public SearchPresenter(Context context, int ruleMask) {
		super(context, ruleMask);
	}

	/**
	 * 延迟300ms加载
	 */
	public void search(String keyword){
	    if (PatchProxy.isSupport(new Object[]{keyword}, this, quickRedirect, false, 4136, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, quickRedirect, false, 4136, new Class[]{String.class}, Void.TYPE);
            return;
        }
		// If nothing is left after cleaning (for example, input of only spaces and punctuation),
		// the view gets null and no search is posted.
		this.keyword = extractKeyword(keyword);
		if(TextUtils.isEmpty(this.keyword)){
			getView().onTopicsLoaded(null);
			return;
		}
		if(!NetworkUtils.isNetworkAvailable(context)){
			getView().showNoNetwork();
			return;
		}
		long now = System.currentTimeMillis();
		// Debounce: calls at t = 0 and t = 200 ms cancel the first post, so a single search runs
		// at about 500 ms. A call 300 ms or more after the previous one leaves the earlier post
		// queued.
		if(now - lastSearchTime < 300){
			handler.removeCallbacks(searchTask);
		}
		if(searchTask == null)
			searchTask = new SearchRunnable();
		handler.postDelayed(searchTask, 300);
		// The time is read again here rather than reusing now, and the next call measures its gap
		// from this value.
		lastSearchTime = System.currentTimeMillis();
	}

	/**
	 * 把关键词中“空格”等特殊符号滤出
	 */
	private String extractKeyword(String keyword){
	    if (PatchProxy.isSupport(new Object[]{keyword}, this, quickRedirect, false, 4138, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{keyword}, this, quickRedirect, false, 4138, new Class[]{String.class}, String.class);
        }
		// Strips ASCII and full-width punctuation plus every whitespace character (\s), so input
		// "cat dog" becomes "catdog".
		String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\s]"; 
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(keyword);
		return m.replaceAll("").trim();
	}
	
	@Override
	public void handleMsg(Message msg) {
	    if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 4137, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 4137, new Class[]{Message.class}, Void.TYPE);
            return;
        }
		if(msg.what == 0){
			if(msg.obj instanceof Exception){
				getView().onError((Exception)msg.obj);
				return;
			}
			Pair<String, List<ChannelItem>> data = (Pair<String, List<ChannelItem>>) msg.obj;
			// A reply for another keyword is stale, for example results for "ca" arriving after
			// the user typed "cat", and is dropped. A null reply from searchChannels is dropped
			// too, so failed searches leave the view unchanged.
			if(data == null || !TextUtils.equals(data.first, keyword))
			    return;
			List<ChannelItem> channelItems = data.second;
			channelItems = attachHeaderItem(channelItems);
			getView().onTopicsLoaded(channelItems);
		}
	}
	
	/**
	 * 在搜索结果中"关键词搜索"列表项
	 */
	private List<ChannelItem> attachHeaderItem(List<ChannelItem> channelItems){
	    if (PatchProxy.isSupport(new Object[]{channelItems}, this, quickRedirect, false, 4139, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{channelItems}, this, quickRedirect, false, 4139, new Class[]{List.class}, List.class);
        }
		// searchChannels can pair the keyword with a null list when category_list is missing or
		// empty, and that case is treated as no results.
		if(channelItems == null)
			channelItems = new ArrayList<ChannelItem>();
		//头部添加"关键字搜索"
		if(channelItems.size() == 0){
			// With no results, the list holds only the header item.
			channelItems.add(0, buildHeaderItem());
		}else {
			// Each result name gets a SpannableString with the keyword highlighted;
			// BaseChannelPresenter.chooseBar clears it again.
			for(ChannelItem channelItem : channelItems){
				channelItem.nameSpan = highlightKeyword(channelItem.name);
			}
			// The header goes first unless the top result's name equals the keyword exactly. For
			// example, keyword "cat" with results ["cat", "cats"] gets no header, while ["cats"]
			// does.
			if(!TextUtils.equals(channelItems.get(0).name, keyword))
				channelItems.add(0, buildHeaderItem());
		}
		return channelItems;
	}
	
	/**
	 * 搜索结果列表第一项头部Item
	 */
	private ChannelItem buildHeaderItem(){
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4140, new Class[0], ChannelItem.class)) {
            return (ChannelItem) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4140, new Class[0], ChannelItem.class);
        }
		// id 0 together with subscribe_count -1 is the pair chooseBar tests to log a create_bar
		// click. rule_id 15 sets the low four bits, so the item passes the rule check whenever
		// ruleMask uses only those bits.
		ChannelItem c = new ChannelItem(0);
		c.topic_type = 1;
		c.subscribe_count = -1;
		c.name = keyword;
		c.smallIcon = randomAvatarUrl();
		c.rule_id = 15;
		return c;
	}

	/**
	 * 高亮搜索关键字
	 * @param name 频道名称
	 */
	private SpannableString highlightKeyword(String name){
	    if (PatchProxy.isSupport(new Object[]{name}, this, quickRedirect, false, 4141, new Class[]{String.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{name}, this, quickRedirect, false, 4141, new Class[]{String.class}, SpannableString.class);
        }
		SpannableString result = new SpannableString(name);
		// Because extractKeyword removed all whitespace, this split yields the whole keyword as
		// one word. The search resumes from start + 1, so overlapping matches are marked too: "aa"
		// in "aaa" highlights ranges 0-2 and 1-3.
		String[] words = keyword.split(" ");
		for(String word : words){
			int start = name.indexOf(word);
			while (start >= 0){
				result = applyHighlight(result, start, start + word.length());
				start = name.indexOf(word, start + 1);
			}
		}
		return result;
	}
	
	private SpannableString applyHighlight(SpannableString input, int start, int end){
        if (PatchProxy.isSupport(new Object[]{input, new Integer(start), new Integer(end)}, this, quickRedirect, false, 4142, new Class[]{SpannableString.class, Integer.TYPE, Integer.TYPE}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{input, new Integer(start), new Integer(end)}, this, quickRedirect, false, 4142, new Class[]{SpannableString.class, Integer.TYPE, Integer.TYPE}, SpannableString.class);
        }
		// A new span is made for each occurrence, since setting the same span object again would
		// move it. The same SpannableString is changed in place and returned.
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.s1));
		input.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return input;
	}
	
	/**
	 * Runs on the handler after the 300 ms delay and only hands the work to TaskManager, so the
	 * network request happens inside SearchCallable.
	 */
	class SearchRunnable implements Runnable {

	    public ChangeQuickRedirect quickRedirect;
	    /**
	     * Gives SearchCallable access to the outer presenter's loader and keyword.
	     */
	    final SearchPresenter presenter = SearchPresenter.this;

	    private SearchRunnable() {}

		@Override
		public void run() {
		    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4135, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4135, new Class[0], Void.TYPE);
                return;
            }
			// Uses the presenter's handler and what value 0, so the Pair comes back to handleMsg.
			TaskManager.inst().commit(handler, new SearchCallable(this), 0);
		}
	}

    private String randomAvatarUrl() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4143, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4143, new Class[0], String.class);
        }
        int avatarType = new Random().nextInt(5);
        switch (avatarType) {
        case 0:
            return "res:///" + R.drawable.topic_avatar_default_0;
        case 1:
            return "res:///" + R.drawable.topic_avatar_default_1;
        case 2: 
            return "res:///" + R.drawable.topic_avatar_default_2;
        case 3: 
            return "res:///" + R.drawable.topic_avatar_default_3;
        case 4: 
            return "res:///" + R.drawable.topic_avatar_default_4;
        default:
            return "res:///" + R.drawable.topic_avatar_default_1;
        }
    }
}
