/*
 * Lists installed plugin packages. init sets the title, asks PackageManagerHelper for the plugin
 * package names and binds them to a ListView through PluginAdapter. Each row shows a package name
 * and, when it is positive, that package's version code. Pressing back finishes the screen; if it
 * was the task root, the app's launch intent is fetched first and started afterwards, so the user
 * lands in the app rather than leaving it.
 */
package com.ss.android.essay.base.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

import java.util.List;

/**
 * 显示插件包名及版本号列表
 */
public class PluginListActivity extends BaseActivity {

	public static ChangeQuickRedirect changeQuickRedirect;
	private ListView pluginList;

	@Override
	public int getLayout() {
		return R.layout.plugin_list;
	}

	@Override
	public void onBackPressed() {
		// Robust patch hook: when a patch is registered for this method, it runs instead of the
		// body.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE);
			return;
		}
		// Back presses made while the activity is already finishing are ignored.
		if (!isFinishing()) {
			Intent intent = null;
			// The launch intent is read before finish and started after it, and only when this
			// activity is the last one in its task.
			if (isTaskRoot()) {
				intent = PackageUtils.getLaunchIntent(this, getPackageName());
			}
			finish();
			if (intent != null)
				this.startActivity(intent);
		}
	}

	@Override
	public void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3263, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3263, new Class[0], Void.TYPE);
			return;
		}
		super.init();
		// mTitleView is inherited and may be null, so the title is set only when it exists.
		if (mTitleView != null) {
			mTitleView.setText("插件信息列表");
		}
		pluginList = (ListView) findViewById(R.id.plugin_list);
		PluginAdapter adapter = new PluginAdapter(PluginListActivity.this, PackageManagerHelper.getPluginPackageNames());
		pluginList.setAdapter(adapter);
	}

	private static class PluginAdapter extends BaseAdapter {

		public static ChangeQuickRedirect changeQuickRedirect;
		private Context context;
		private List<String> packageNames;

		public PluginAdapter(Context context, List<String> packageNames) {
			this.context = context;
			this.packageNames = packageNames;
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Integer.TYPE)) {
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Integer.TYPE);
			}
			// A null name list counts as empty, so the list shows no rows and getView is never
			// asked for one.
			return packageNames != null ? packageNames.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3260, new Class[]{Integer.TYPE}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3260, new Class[]{Integer.TYPE}, Object.class);
			}
			return packageNames != null ? packageNames.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3261, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3261, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
			if (convertView == null) {
				// The row is inflated without a parent, and both text views are looked up on every
				// call because no holder is cached.
				convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item, null);
			}
			TextView packageNameView = (TextView) convertView.findViewById(R.id.plugin_package_name);
			TextView versionCodeView = (TextView) convertView.findViewById(R.id.plugin_version_code);

			if (packageNameView != null) {
				// getView has no null check of its own; it relies on getCount returning 0 when
				// packageNames is null.
				packageNameView.setText(packageNames.get(position));
			}
			if (versionCodeView != null) {
				int versionCode = PackageManagerHelper.getVersionCode(packageNames.get(position));
				// A version code of 0 or less leaves the text as it was, which on a recycled row
				// is the earlier row's value.
				if (versionCode > 0)
					versionCodeView.setText(String.valueOf(versionCode));
			}
			return convertView;
		}
	}
}
