/*
 * Hides the soft keyboard whenever the chat list is touched, using the list's window token; a tap
 * on the messages therefore closes the keyboard.
 */
package com.ss.android.essay.base.pm.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionTouchListener implements View.OnTouchListener{
	public static ChangeQuickRedirect changeQuickRedirect;
    final PMChatFragment fragment;

	SessionTouchListener(PMChatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (PatchProxy.isSupport(new Object[] { view, event }, this, changeQuickRedirect, false, 3395, new Class[] { View.class, MotionEvent.class }, Boolean.TYPE))
			return ((Boolean)PatchProxy.accessDispatch(new Object[] { view, event }, this, changeQuickRedirect, false, 3395, new Class[] { View.class, MotionEvent.class }, Boolean.TYPE)).booleanValue();
		((InputMethodManager)this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.pmListView.getWindowToken(), 0);
		// Returning false leaves the touch unconsumed, so the list still scrolls and its rows
		// still get their clicks.
		return false;
	}
}
