/*
 * Shows NearbyFragment inside R.id.container and sets the title bar text. The right title button
 * is wired to the fragment's sexFilterClickListener, and setRightButtonVisible lets callers show
 * or hide that button.
 */
package com.ss.android.essay.base.nearby;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

public class NearbyActivity extends BaseActivity {
	
	public static ChangeQuickRedirect patchRedirect;
	
	/**
	 * This tag identifies the hosted fragment across recreation of the activity.
	 */
	private final String fragmentTag = "nearby";
	
	public NearbyActivity() {}
	
	@Override
	public int getLayout() {
		return R.layout.nearby_activity;
	}

	@Override
	public void init() {
		if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3173, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3173, new Class[]{}, void.class);
			return;
		}
		super.init();
		mRightBtn.setText(R.string.nearby_right_text);
		mTitleView.setText(R.string.nearby_title);
		FragmentManager fm = getSupportFragmentManager();
		// After recreation, FragmentManager has already restored the fragment under this tag.
		// Reusing it here avoids adding a second copy.
		NearbyFragment frag = (NearbyFragment) fm.findFragmentByTag(fragmentTag);
		if (frag == null) {
			frag = new NearbyFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.container, frag, fragmentTag);
			ft.commit();
		}
		// The click listener is attached in both cases, whether the fragment was just created or
		// found by its tag.
		mRightBtn.setOnClickListener(frag.sexFilterClickListener);
	}
	
	public void setRightButtonVisible(boolean visible) {
		if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(visible?1:0))}, this, patchRedirect, false, 3174, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(visible?1:0))}, this, patchRedirect, false, 3174, new Class[]{boolean.class}, void.class);
			return;
		}
		// INVISIBLE hides the button but keeps its space in the layout.
		mRightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
}
