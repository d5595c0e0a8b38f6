/*
 * Fetches channel lists from the server with HTTP GET and turns the JSON into ChannelItem lists.
 * fetchChannels requests the hot list and searchChannels a keyword suggestion list. Both pass the
 * response body to parseChannels, which checks the success flag and hands data.category_list to
 * parseCategories. fetchChannels swallows exceptions and returns whatever list it holds at that
 * point. searchChannels returns null on a blank keyword, no network or any exception, and on
 * success pairs the list with its keyword.
 */
package com.ss.android.essay.base.topic.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteChannelLoader {
    public static ChangeQuickRedirect quickRedirect;
	private Context context;
	
	public RemoteChannelLoader(Context context){
		this.context = context;
	}
	
	/**
	 * 远程加载热门频道
	 */
	public List<ChannelItem> fetchChannels(){
	    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4122, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4122, new Class[0], List.class);
        }
		List<ChannelItem> channels = new ArrayList<ChannelItem>();
		// With no network, no request is made and the empty list is returned.
		if(NetworkUtils.isNetworkAvailable(context)){
			try{
				String result = NetworkUtils.executeGet(0, SpipeData.URL_HOT_CATEGORY);
				// parseChannels returns null for a missing or empty category_list, so
				// fetchChannels can return null. If an exception is thrown, the empty list created
				// above is kept.
				channels = parseChannels(channels, result);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return channels;
	}
	
	/**
	 * 远程搜索频道
	 * @param keyword 搜索关键词
	 */
	public Pair<String, List<ChannelItem>> searchChannels(final String keyword){
	    if (PatchProxy.isSupport(new Object[]{keyword}, this, quickRedirect, false, 4123, new Class[]{String.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{keyword}, this, quickRedirect, false, 4123, new Class[]{String.class}, Pair.class);
        }
		List<ChannelItem> channels = new ArrayList<ChannelItem>();
		// A blank keyword, like no network below, yields null rather than a Pair, and no request
		// is sent.
		if(keyword == null || TextUtils.isEmpty(keyword))
			return null;
		if(!NetworkUtils.isNetworkAvailable(context)){
			return null;
		}
		String result = null;
		try {
			// The keyword is attached with addParam. The returned Pair carries the keyword this
			// request was made for, so SearchPresenter.handleMsg can compare it with the newest
			// keyword.
			SslocalUrlBuilder builder = new SslocalUrlBuilder(SpipeData.URL_SUGGEST_CATEGORY);
			builder.addParam("keyword", keyword);
			result = NetworkUtils.executeGet(0, builder.toString());
			channels = parseChannels(channels, result);
			return new Pair<String, List<ChannelItem>>(keyword, channels);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 解析远程加载的数据
	 * @throws JSONException
	 */
	private List<ChannelItem> parseChannels(List<ChannelItem> channels ,String json) throws JSONException{
	    if (PatchProxy.isSupport(new Object[]{channels, json}, this, quickRedirect, false, 4124, new Class[]{List.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{channels, json}, this, quickRedirect, false, 4124, new Class[]{List.class, String.class}, List.class);
        }
		// A body that is not JSON throws JSONException to the caller. A response that
		// JsonResponseThread.isSuccess rejects returns the incoming list unchanged, which is empty
		// in both callers.
		JSONObject obj = new JSONObject(json);
		if(!JsonResponseThread.isSuccess(obj))
			return channels;
		// getJSONObject throws if data is absent, but optJSONArray gives null for a missing
		// category_list. The incoming list is replaced by whatever parseCategories returns,
		// including null.
		JSONObject data = obj.getJSONObject("data");
		JSONArray categories = data.optJSONArray("category_list");
		channels = parseCategories(categories);
		return channels;
	}
	
	/**
	 * 解析接口返回来的channel json array
	 * @throws JSONException
	 */
	private List<ChannelItem> parseCategories(JSONArray categories) throws JSONException{
	    if (PatchProxy.isSupport(new Object[]{categories}, this, quickRedirect, false, 4125, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{categories}, this, quickRedirect, false, 4125, new Class[]{JSONArray.class}, List.class);
        }
		// A missing or empty array yields null, not an empty list.
		if(categories == null)
			return null;
		int size = categories.length();
		if(size <= 0)
			return null;
		List<ChannelItem> channels = new ArrayList<ChannelItem>();
		for(int i=0; i < size; i++){
			ChannelItem item;
			JSONObject obj = categories.optJSONObject(i);
			int id = obj.optInt("id");
			// Entries without a positive id (optInt gives 0 when the id is absent) are skipped,
			// but order keeps the index in the JSON array. For example, ids [5, 0, 7] give two
			// items with orders 0 and 2.
			if(id > 0){
				item = new ChannelItem(id); 
				item.extractFileds(obj);
				item.order = i;
				channels.add(item);
			}
		}
		return channels;
	}
}
