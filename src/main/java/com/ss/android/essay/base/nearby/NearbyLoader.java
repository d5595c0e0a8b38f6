/*
 * Fetches nearby users on a background ThreadPlus. run calls loadUsers, which builds a GET URL
 * from the gender and the location parameters, then parses the user_list array into NearbyUser
 * objects. It stores either the users or an error code on the NearbyRequest. The same request
 * object is then posted to the WeakHandler as message 901 or 902, so the receiver reads the result
 * or the error from it.
 */
package com.ss.android.essay.base.nearby;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.basemodel.essay.location.LocationInfo;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyLoader extends ThreadPlus {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private WeakHandler handler;
	private NearbyRequest request;

	public NearbyLoader(Context context, WeakHandler handler, NearbyRequest request) {
		this.context = context;
		this.handler = handler;
		this.request = request;
	}

	@Override
	public void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3206, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3206, new Class[0], Void.TYPE);
			return;
		}
		super.run();
		boolean ret = loadUsers(request);
		// 901: 加载成功, 902: 加载失败
		Message msg = handler.obtainMessage(ret ? 901 : 902);
		msg.obj = request;
		handler.sendMessage(msg);
	}

	private boolean loadUsers(NearbyRequest request) {
		if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 3207, new Class[]{NearbyRequest.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 3207, new Class[]{NearbyRequest.class}, Boolean.TYPE);
		}
		// fillParams runs before the try block, so an exception from the location provider is not
		// turned into an error code.
		SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder("https://api.nearby.example/neihan/user/nearby/v1/");
		urlBuilder.addParam("gender", request.gender);
		request.paramsProvider.fillParams(urlBuilder);
		try {
			String result = NetworkUtils.executeGet(512000, urlBuilder.build());
			JSONObject jsonObject = new JSONObject(result);
			// If the server marks the response unsuccessful, error code 17 is set. Network, JSON
			// and missing-field failures land in the catch block and get a code derived from the
			// exception.
			if (JsonResponseThread.isSuccess(jsonObject)) {
				JSONArray userList = jsonObject.getJSONObject("data").getJSONArray("user_list");
				int size = userList.length();
				List<NearbyUser> users = new ArrayList<NearbyUser>(size);
				for (int i = 0; i < size; i++) {
					JSONObject object = userList.getJSONObject(i);
					// user_id is read with getLong, so a missing id throws and fails the whole
					// load. updateFromJson reads the other fields leniently.
					long userId = object.getLong("user_id");
					NearbyUser user = new NearbyUser(userId);
					user.updateFromJson(object);
					users.add(user);
				}
				// users is set only on success, so after a 902 message it keeps whatever value it
				// had before.
				request.users = users;
				return true;
			} else {
				request.errorCode = 17;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			request.errorCode = AppUtil.getErrorCode(context, e);
			return false;
		}
	}

	public static class NearbyRequest {
		public long userId;
		public int requestId;
		/**
		 * Gender defaults to -1, the value the filter dialog logs as "all".
		 */
		public int gender = -1;
		public int errorCode;
		public LocationInfo paramsProvider;
		public List<NearbyUser> users;
	}
}
