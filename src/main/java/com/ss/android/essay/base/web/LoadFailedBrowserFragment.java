/*
 * Browser fragment that, when the network is down, hides the web view and shows a load failed
 * panel with a retry button. It looks up those views in the view its base class builds, wires the
 * retry button to a RetryClickListener, and sets the panel from a live network check before
 * returning the view. A retry rechecks the network, spins the retry button and reloads the page,
 * or shows a no network toast; a network change stops the spin and sets the panel again. Night
 * mode recolors the panel and its text.
 */
package com.ss.android.essay.base.web;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;

public class LoadFailedBrowserFragment extends
		WebStateFragment {
	/**
	 * Patch hook for this class's PatchProxy guards, separate from the changeQuickRedirect that
	 * WebStateFragment declares.
	 */
	public static ChangeQuickRedirect changeQuickRedirect3;
	private View browserView;
	private TextView loadFailedText;
	private ImageView retryButton;
	private Animation refreshAnimation;
	private View loadFailedView;
	/**
	 * Built with the field, so it exists before onCreateView attaches it to the retry button.
	 */
	private View.OnClickListener retryClickListener = new RetryClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedState}, this, changeQuickRedirect3, false, 4405, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedState}, this, changeQuickRedirect3, false, 4405, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		// Only the retry button is null checked after lookup; the other views are used later on
		// the assumption that the layout has them.
		View rootView = super.onCreateView(inflater, container, savedState);
		this.loadFailedView = rootView.findViewById(R.id.view_load_failed);
		this.loadFailedText = (TextView) rootView.findViewById(R.id.tv_load_failed);
		this.retryButton = (ImageButton) rootView.findViewById(R.id.ibtn_retry);
		this.browserView = rootView.findViewById(R.id.browser_view);
		this.refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
		if (this.retryButton != null) {
			this.retryButton.setOnClickListener(this.retryClickListener);
		}
		// The first state comes from a live network check rather than waiting for a network change
		// callback.
		updateLoadFailedView(NetworkUtils.isNetworkAvailable(getActivity()));
		return rootView;
	}

	/**
	 * b is true when the page can be shown: 8, 4 and 0 are View.GONE, INVISIBLE and VISIBLE, so
	 * online removes the panel, hides its text while keeping its space and shows the browser, and
	 * offline does the reverse. Nothing changes before onCreateView has found the panel.
	 */
	public void updateLoadFailedView(boolean b) {
		if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 4406, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 4406, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (this.loadFailedView != null) {
			if (b) {
				this.loadFailedView.setVisibility(8);
				this.loadFailedText.setVisibility(4);
				this.browserView.setVisibility(0);
			} else {
				this.loadFailedView.setVisibility(0);
				this.loadFailedText.setVisibility(0);
				this.browserView.setVisibility(8);
			}
		}
	}

	/**
	 * Called by RetryClickListener; the spin started here is cleared when onNetworkChanged next
	 * runs.
	 */
	void retryLoad() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 4407, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, 4407, new Class[0], Void.TYPE);
			return;
		}
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			setRetryAnimating(true);
			reloadPage();
			return;
		}
		UIUtils.displayToast(getActivity(), R.string.no_network);
	}

	/**
	 * Starting the spin also hides the failure text; clearing it leaves the text as it is. Both do
	 * nothing before the retry button has been found.
	 */
	public void setRetryAnimating(boolean isAnimating) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isAnimating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 4408, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isAnimating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 4408, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (this.retryButton != null) {
			if (isAnimating) {
				this.retryButton.startAnimation(this.refreshAnimation);
				this.loadFailedText.setVisibility(4);
			} else {
				this.retryButton.clearAnimation();
			}
		}
	}

	@Override
	public void onNetworkChanged(boolean connected) {
		if (PatchProxy.isSupport(new Object[]{new Byte(connected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 4409, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(connected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 4409, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// The spin stops on every network change, connected or not.
		setRetryAnimating(false);
		if (connected) {
			// A connected event is checked again against NetworkUtils, so the panel follows the
			// live state; a disconnected event shows the panel at once.
			updateLoadFailedView(NetworkUtils.isNetworkAvailable(getActivity()));
		} else {
			updateLoadFailedView(false);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tab_browser;
	}

	@Override
	public void applyNightMode() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 4410, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, 4410, new Class[0], Void.TYPE);
			return;
		}
		super.applyNightMode();
		Resources resources = getResources();
		// In day mode the panel background is transparent; nightMode comes from the base class
		// after super.applyNightMode() has run.
		int txtColorResId = nightMode ? R.color.default_text_color_in_night_mode : R.color.bg_browser_font_size_nofoucus_day;
		int bgColorResId = nightMode ? R.color.main_bg_night : R.color.transparent;
		// Needs the views found in onCreateView, since loadFailedView and loadFailedText are used
		// here without a null check.
		this.loadFailedView.setBackgroundColor(resources.getColor(bgColorResId));
		this.loadFailedText.setTextColor(resources.getColor(txtColorResId));
	}
}
