/*
 * Browser delegate that forwards app state changes to the page through its JavaScript bridge. When
 * the activity is created it registers with AppData as a JavaScript callback listener, records the
 * current login state and tags the web view with its class name; it also adds two setting headers
 * to the base class's extraHeaders. Item and subscribe changes become item_state_change events and
 * login changes become user_state_change events, each sent only while the view is valid and the
 * bridge exists.
 */
package com.ss.android.essay.base.web;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.sdk.activity.BrowserDelegate;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONException;
import org.json.JSONObject;

public class WebStateFragment extends BrowserDelegate implements JavascriptCallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Last login state this fragment knows of; onUserStateChanged compares SpipeData against it so
	 * only real changes reach the page.
	 */
	private boolean loggedIn;

	@Override
	public void onActivityCreated(Bundle savedState) {
		if (PatchProxy.isSupport(new Object[]{savedState}, this, changeQuickRedirect, false, 4399, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedState}, this, changeQuickRedirect, false, 4399, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onActivityCreated(savedState);
		// Once registered, AppData can call the state callbacks below, so loggedIn is set right
		// after to give the first login comparison a baseline.
		AppData.inst().addJavascriptCallbackListener(this);
		this.loggedIn = SpipeData.getInstance().isLogin();
		// getClass() gives the runtime class, so a subclass such as LoadFailedBrowserFragment tags
		// the view with its own name.
		webView.setTag(getClass().getSimpleName());
	}

	@Override
	public void initExtraHeaders() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], Void.TYPE);
			return;
		}
		super.initExtraHeaders();
		// Both headers are always the string "1", whatever the app's own day mode or font size.
		extraHeaders.put("NH-SETTING-DAY-MODE", String.valueOf(1));
		extraHeaders.put("NH-SETTING-FONT-SIZE", String.valueOf(1));
	}

	@Override
	public void onEssayStateChanged(String type, long id, int count) {
		if (PatchProxy.isSupport(new Object[]{type, new Long(id), new Integer(count)}, this, changeQuickRedirect, false, 4401, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, new Long(id), new Integer(count)}, this, changeQuickRedirect, false, 4401, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Ids of 0 or below are dropped. Example: id 42 with count 7 sends
		// {"type":type,"id":42,"info":{"count":7}}, while count -1 sends only type and id.
		if (isViewValid() && jsBridge != null && id > 0L) {
			try {
				JSONObject data = new JSONObject();
				data.put("type", type);
				data.put("id", id);
				// a negative count means no count info is sent
				if (count >= 0) {
					JSONObject info = new JSONObject();
					info.put("count", count);
					data.put("info", info);
				}
				jsBridge.sendEvent("item_state_change", data);
			} catch (JSONException e) {
				// A JSON failure is only printed; the event is not sent.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSubscribeStateChanged(String type, int id) {
		if (PatchProxy.isSupport(new Object[]{type, new Integer(id)}, this, changeQuickRedirect, false, 4402, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, new Integer(id)}, this, changeQuickRedirect, false, 4402, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Same event name as item changes, but never with an info object; an id of 0 or below is
		// dropped.
		if (isViewValid() && jsBridge != null && id > 0) {
			try {
				JSONObject data = new JSONObject();
				data.put("type", type);
				data.put("id", id);
				jsBridge.sendEvent("item_state_change", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUserStateChanged(boolean login) {
		if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4403, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4403, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (isViewValid() && jsBridge != null) {
			// The change test uses SpipeData, while the event's state text comes from the login
			// argument.
			boolean isLogin = SpipeData.getInstance().isLogin();
			// only notify the page when the login state really changed
			if (this.loggedIn != isLogin) {
				// Flipping the flag matches setting it to isLogin, since the two differ inside
				// this branch.
				this.loggedIn = !this.loggedIn;
				try {
					JSONObject data = new JSONObject();
					data.put("state", login ? "login" : "logout");
					jsBridge.sendEvent("user_state_change", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
