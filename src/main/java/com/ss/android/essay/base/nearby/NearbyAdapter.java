/*
 * Backs a list of nearby users. setUsers supplies the data, and getView inflates or reuses a row
 * whose child views are cached in a ViewHolder kept as the row's tag. Each row shows the avatar, a
 * pro badge, the name with a drawable whose level follows gender, a location line built from the
 * formatted distance and elapsed time, and an optional description. setUsers must be called before
 * the list asks for a count, because users starts out null.
 */
package com.ss.android.essay.base.nearby;

import android.content.Context;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;

import java.util.ArrayList;
import java.util.List;

public class NearbyAdapter extends BaseAdapter {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private List<NearbyUser> users;
	private ColorFilter nightColorFilter;

	public NearbyAdapter(Context context) {
		this.context = context;
		nightColorFilter = AppData.getNightColorFilter();
	}

	public void setUsers(List<NearbyUser> users) {
		// Robust patch hook: if a patch is registered for this method, the patch runs in place of
		// the body and the method returns.
		if (PatchProxy.isSupport(new Object[]{users}, this, changeQuickRedirect, false, 3200, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{users}, this, changeQuickRedirect, false, 3200, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A null argument becomes an empty list, so getCount and getView do not dereference null
		// after this call.
		if (users == null) {
			this.users = new ArrayList<NearbyUser>();
		} else {
			this.users = users;
		}
	}

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3201, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3201, new Class[0], Integer.TYPE);
		}
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3202, new Class[]{Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3202, new Class[]{Integer.TYPE}, Object.class);
		}
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only its position, so ids do not stay attached to a user when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3203, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3203, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
			holder.proUserIcon = convertView.findViewById(R.id.pro_user_ic);
			AppData.inst();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.locationInfo = (TextView) convertView.findViewById(R.id.location_info);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearbyUser user = users.get(position);
		holder.avatar.setImageURI(Uri.parse(user.avatarUrl));
		holder.proUserIcon.setVisibility(user.proUser ? View.VISIBLE : View.GONE);
		holder.name.setText(user.screenName);
		// The name's right-hand compound drawable (index 2) takes gender as its level, so the
		// layout must give the name a right drawable that reacts to levels.
		holder.name.getCompoundDrawables()[2].setLevel(user.gender);
		String distance = formatDistance(user.distance);
		String lastUpdate = formatTimeAgo(user.lastUpdate);
		holder.locationInfo.setText(context.getString(R.string.location_info, distance, lastUpdate));
		// A null, blank or whitespace-only description hides the view. Because rows are recycled,
		// the other branch must set VISIBLE again explicitly.
		if (user.description == null || StringUtils.isEmpty(user.description.trim())) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(user.description);
		}
		return convertView;
	}

	private String formatDistance(final int distance) {
		if (PatchProxy.isSupport(new Object[]{new Integer(distance)}, this, changeQuickRedirect, false, 3204, new Class[]{Integer.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Integer(distance)}, this, changeQuickRedirect, false, 3204, new Class[]{Integer.TYPE}, String.class);
		}
		// Distances below 1000 print in metres. From 1000 upward, integer division truncates, so
		// 1999 prints as "1km".
		if (distance < 1000) {
			return distance + "m";
		} else {
			return (distance / 1000) + "km";
		}
	}

	private String formatTimeAgo(final long timestamp) {
		if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 3205, new Class[]{Long.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 3205, new Class[]{Long.TYPE}, String.class);
		}
		// Elapsed seconds since lastUpdate, which is compared in seconds, hence currentTimeMillis
		// is divided by 1000. Differences up to 60, including negative ones, get the one-minute
		// label.
		long time = System.currentTimeMillis() / 1000 - timestamp;
		String str;
		if (time <= 60) {
			str = "1分钟前";
		} else if (time < 3600) {
			// time / 60 is long division, so ceil has nothing left to round. For example, 119
			// seconds shows 1 minute, and 3700 seconds shows 1 hour on the next branch.
			str = (int) Math.ceil(time / 60) + "分钟前";
		} else if (time < 86400) {
			str = (int) Math.ceil(time / 3600) + "小时前";
		} else {
			str = (int) Math.ceil(time / 86400) + "天前";
		}
		return str;
	}

	/**
	 * Holds one row's child views so they are looked up only when the row is first inflated.
	 */
	class ViewHolder {
		SimpleDraweeView avatar;
		View proUserIcon;
		TextView name;
		TextView locationInfo;
		TextView description;
	}
}
