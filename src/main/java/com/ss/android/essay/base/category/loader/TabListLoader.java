/*
 * Loads the tab list into a shared CategoryResponse on a ThreadPlus worker and reports back
 * through a WeakHandler. When fromCache is set, the list stored in EssayDatabase is read.
 * Otherwise a conditional GET carrying the saved ETag is sent, parseTabs parses the data array,
 * and the result is stored in the database along with the new ETag. The same CategoryResponse is
 * then sent as the message object, so the handler reads results from its fields.
 */
package com.ss.android.essay.base.category.loader;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.channel.data.CategoryResponse;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.HeaderIterator;
import com.ss.android.http.legacy.message.HeaderGroup;

import java.util.ArrayList;
import java.util.List;

import com.ss.android.http.legacy.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 加载 tab 列表：本地模式读取数据库，否则从服务端拉取并写入数据库
 *
 */
public class TabListLoader extends ThreadPlus
{
	/**
	 * Checked by PatchProxy at the start of each method except the constructor; when isSupport
	 * reports a patch for that method's index, accessDispatch runs instead and the original body
	 * is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private WeakHandler handler;
	/**
	 * Serves as both input and output: fromCache picks the path and etag feeds the request, while
	 * channels, etag and notModified are filled in here before the object is posted.
	 */
	private CategoryResponse tabState;
	
	public TabListLoader(Context context, WeakHandler handler, CategoryResponse tabState){
		super();
		this.context = context;
		this.handler = handler;
		this.tabState = tabState;
	}
	
	@Override
	public void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE)) {
		      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE);
		      return;
		}
		
		super.run();
		
		if(tabState.fromCache){
			loadLocalTabs();
		}else{
			boolean result = fetchRemoteTabs();
			// The remote path always reports: 100 when the fetch succeeded or the server answered
			// 304, and 101 for any other outcome, including JSON errors.
			Message message = handler.obtainMessage(result ? 100 : 101);
			message.obj = tabState;
			message.sendToTarget();
		}
	}
	
	private boolean fetchRemoteTabs(){
		
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Boolean.TYPE))
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Boolean.TYPE)).booleanValue();
		
		boolean result = false;
		try {
			List<Header> extraHeaders = new ArrayList<Header>(1);
			if (!StringUtils.isEmpty(tabState.etag))
				extraHeaders.add(new com.ss.android.http.legacy.message.BasicHeader("If-None-Match", tabState.etag));
			HeaderGroup responseHeaders = new HeaderGroup();
			SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder("https://ib.snssdk.com/neihan/service/personal_tabs/");
			urlBuilder.addParam("essence", 1);
			String response = NetworkUtils.executeGet(0, urlBuilder.build(), true, true, extraHeaders, responseHeaders, true);
			JSONObject resultObject = new JSONObject(response);
			if (JsonResponseThread.isSuccess(resultObject)) {
				// Every header is scanned, so if several non-empty ETag headers come back, the
				// last one is kept.
				HeaderIterator headerIterator = responseHeaders.iterator();
				while (headerIterator.hasNext()) {
					Header header = headerIterator.nextHeader();
					if(("ETag".equalsIgnoreCase(header.getName())
							&& !StringUtils.isEmpty(header.getValue())))
						tabState.etag = header.getValue();
				}
				
				JSONArray jsonArray = resultObject.getJSONArray("data");
				
				tabState.channels = parseTabs(jsonArray);
				
				// The database holds the list that loadLocalTabs reads later; if saving fails, the
				// ETag is reset so it is not sent again as If-None-Match for a list the database
				// lacks.
				boolean dbOk = EssayDatabase.getInstance(context).saveFriendShowCategoryList(tabState.channels);
				if(!dbOk){
					tabState.etag = "";
				}
				
				result = true;
			}
		} catch (HttpResponseException e) {
			// A 304 leaves channels untouched and only sets notModified; other HTTP errors leave
			// result false.
			if(e.getStatusCode() == 304){
				tabState.notModified = true;
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void loadLocalTabs(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE);
			return;
		}
		
		EssayDatabase db = EssayDatabase.getInstance(context);
		// With no database instance, nothing is posted; a failing read only prints the error and
		// still posts 99 with channels as they were.
		if(db != null){
			try {
				tabState.channels = db.getFriendShowCategoryList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = handler.obtainMessage(99);
			message.obj = tabState;
			message.sendToTarget();
		}
	}
	
	private List<ChannelRecord> parseTabs(JSONArray jsonArray) throws JSONException {
		if(PatchProxy.isSupport(new Object[] {
		    		jsonArray }, this, changeQuickRedirect, false, 1256, new Class[] { JSONArray.class }, List.class))
		    		return (List)PatchProxy.accessDispatch(new Object[] {
		    				jsonArray }, this, changeQuickRedirect, false, 1256, new Class[] { JSONArray.class }, List.class);
		// A null or empty array yields null rather than an empty list, so channels can be null
		// after a successful fetch.
		if (jsonArray == null)
			return null;

		int length = jsonArray.length();
		if (length == 0)
			return null;

		List<ChannelRecord> tabList = new ArrayList(length);
		for (int i = 0; i < length; i++){
			JSONObject jOn = jsonArray.getJSONObject(i);

			// type and name are required: a missing one throws JSONException, which
			// fetchRemoteTabs turns into a failed fetch. The remaining fields fall back to 0,
			// empty text or false.
			int type = jOn.getInt("type");
			String name = jOn.getString("name");

			int listId = jOn.optInt("list_id");
			String url = jOn.optString("url");
			String eventName = jOn.optString("umeng_event");
			long refreshInterval = jOn.optLong("refresh_interval", 0L);
			boolean isDefault = jOn.optBoolean("is_default_tab", false);
			boolean pinned = jOn.optBoolean("double_col_mode", false);
			ChannelRecord channel = new ChannelRecord(type, name, listId, url, eventName, refreshInterval, isDefault, pinned);
			tabList.add(channel);
		}
		return tabList;
	}
	
}
