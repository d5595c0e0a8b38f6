/*
 * Browser activity that swaps the back button icon for a close icon, returns to the app's launch
 * screen when it closes as the last activity in its task, and opens the report screen for the
 * page's adId. Its browser delegate is a BrowserToolbarFragment, and the first one created is kept
 * so that hiding the title bar hides its font size bar and showing it lets the fragment toggle
 * that bar. Every method starts with a PatchProxy guard that runs a loaded patch instead of the
 * body.
 */
package com.ss.android.essay.base.web;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.report.ReportBaseActivity;
import com.ss.android.sdk.activity.BrowserActivity;
import com.ss.android.sdk.activity.BrowserDelegate;

import java.util.List;

public class SimpleBrowserActivity extends
		BrowserActivity {
	/**
	 * Patch hook shared by all of this class's PatchProxy guards.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set only by the first createBrowserDelegate call and null before it, hence the checks in the
	 * title bar methods.
	 */
	private BrowserToolbarFragment titleBarController;

	@Override
	public void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], Void.TYPE);
			return;
		}
		// The icon is applied after super.init() has set up backBtn, and not at all if the
		// activity is already finishing.
		super.init();
		setBackButtonStyle(1);
		if (!isFinishing()) {
			backBtn.setImageResource(R.drawable.ic_closeweb);
		}
	}

	@Override
	public BrowserDelegate createBrowserDelegate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], BrowserDelegate.class)) {
			return (BrowserDelegate) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], BrowserDelegate.class);
		}
		// A fresh fragment is returned each time; later ones are not stored, so titleBarController
		// stays the first.
		BrowserToolbarFragment browserTitleBarFragment = new BrowserToolbarFragment();
		if (this.titleBarController == null) {
			this.titleBarController = browserTitleBarFragment;
		}
		return browserTitleBarFragment;
	}

	@Override
	public void onBackBtnClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4505, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4505, new Class[0], Void.TYPE);
			return;
		}
		AppLogProxy.getInstance().onEvent(this, "webview", "click_close");
		Intent goMainIntent = null;
		// The task root check has to come before finish(); if this is the task's only activity,
		// the launch intent is started right after finishing so the app stays open.
		if (isTaskRoot()) {
			goMainIntent = PackageUtils.getLaunchIntent(this, getPackageName());
		}
		finish();
		if (goMainIntent != null) {
			startActivity(goMainIntent);
		}
	}

	@Override
	public void hideTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4506, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4506, new Class[0], Void.TYPE);
			return;
		}
		super.hideTitleBar();
		if (this.titleBarController != null) {
			this.titleBarController.hideFontSizeBar();
		}
	}

	@Override
	public void showTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4507, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4507, new Class[0], Void.TYPE);
			return;
		}
		super.showTitleBar();
		// Showing the title bar hands the font size bar decision to the fragment.
		if (this.titleBarController != null) {
			this.titleBarController.toggleFontSizeBarByAd();
		}
	}

	@Override
	public void openReport() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4508, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4508, new Class[0], Void.TYPE);
			return;
		}
		// Report options travel through AppData, while the intent carries only adId and the type
		// code.
		List<ReportBaseActivity.ReportOption> reportOptions = ReportBaseActivity.buildOptions(this, ReportBaseActivity.defaultReportItemIds, ReportBaseActivity.reportTypeCodes);
		AppData.inst().setReportItems(reportOptions);
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("bundle_ad_id", adId);
		intent.putExtra("bundle_type", 4);
		startActivity(intent);
	}
}
