/*
 * Browser activity that shows a close icon in place of the back button, reopens the app's launch
 * screen when closing it would leave its task empty, and opens the report screen for the current
 * page's adId. It creates an EssayBrowserFragment as its title bar delegate and keeps the first
 * one in titleBarController, so hiding or showing the title bar also hides or refreshes that
 * fragment's bottom bar. Each method first asks PatchProxy whether a loaded patch replaces it; if
 * so, the patch runs and the body is skipped.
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
import com.ss.android.essay.module.web.IESBrowserActivity;
import com.ss.android.essay.module.web.TitleBarDelegate;

import java.util.List;

public class IESSimpleBrowserActivity extends
		IESBrowserActivity {
	/**
	 * Patch hook passed to every PatchProxy guard in this class; the guards run a patch from it in
	 * place of the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Null until createTitleBarDelegate first runs, which is why the title bar methods check it.
	 */
	private EssayBrowserFragment titleBarController;

	@Override
	public void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4427, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4427, new Class[0], Void.TYPE);
			return;
		}
		// super.init() sets up backBtn, so the icon can only be set after it; it is skipped when
		// the activity is already finishing.
		super.init();
		setBackButtonStyle(1);
		if (!isFinishing()) {
			backBtn.setImageResource(R.drawable.ic_closeweb);
		}
	}

	@Override
	public TitleBarDelegate createTitleBarDelegate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4428, new Class[0], TitleBarDelegate.class)) {
			return (TitleBarDelegate) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4428, new Class[0], TitleBarDelegate.class);
		}
		// Every call returns a new fragment, but only the first is kept, so later title bar calls
		// act on that first one.
		EssayBrowserFragment browserTitleFragment = new EssayBrowserFragment();
		if (this.titleBarController == null) {
			this.titleBarController = browserTitleFragment;
		}
		return browserTitleFragment;
	}

	@Override
	public void onBackBtnClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4429, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4429, new Class[0], Void.TYPE);
			return;
		}
		AppLogProxy.getInstance().onEvent(this, "webview", "click_close");
		Intent mainIntent = null;
		// isTaskRoot must be read before finish(): when this browser is the only activity in its
		// task, closing it would leave no app screen, so the app's launch intent is started after
		// it finishes.
		if (isTaskRoot()) {
			mainIntent = PackageUtils.getLaunchIntent(this, getPackageName());
		}
		finish();
		if (mainIntent != null) {
			startActivity(mainIntent);
		}
	}

	@Override
	public void hideTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4430, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4430, new Class[0], Void.TYPE);
			return;
		}
		super.hideTitleBar();
		// Hiding the title bar also hides the delegate's bottom bar; nothing extra happens before
		// a delegate exists.
		if (this.titleBarController != null) {
			this.titleBarController.hideBottomBar();
		}
	}

	@Override
	public void showTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4431, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4431, new Class[0], Void.TYPE);
			return;
		}
		super.showTitleBar();
		if (this.titleBarController != null) {
			this.titleBarController.refreshBottomBar();
		}
	}

	@Override
	public void openReport() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4432, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4432, new Class[0], Void.TYPE);
			return;
		}
		// The report choices go to ReportActivity through AppData rather than the intent; only the
		// ad id and the type code travel as extras.
		List<ReportBaseActivity.ReportOption> reportOptionList = ReportBaseActivity.buildOptions(this, ReportBaseActivity.defaultReportItemIds, ReportBaseActivity.reportTypeCodes);
		AppData.inst().setReportItems(reportOptionList);
		Intent activityIntent = new Intent(this, ReportActivity.class);
		activityIntent.putExtra("bundle_ad_id", adId);
		activityIntent.putExtra("bundle_type", 4);
		startActivity(activityIntent);
	}
}
