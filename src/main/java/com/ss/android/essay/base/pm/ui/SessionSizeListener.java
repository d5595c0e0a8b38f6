/*
 * Keeps the newest message in view when the chat list becomes more than 200 units shorter, by
 * calling the fragment's scrollToBottom; growth and smaller changes leave the position alone.
 */
package com.ss.android.essay.base.pm.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.widget.PMMessageListView;

public class SessionSizeListener implements PMMessageListView.OnSizeChangedListener{
	public static ChangeQuickRedirect changeQuickRedirect;
    final PMChatFragment fragment;

	SessionSizeListener(PMChatFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Example: a height drop from 1600 to 900 gives 700, which is over 200, so the list scrolls;
	 * 1600 to 1500 gives only 100, and any growth gives a negative difference, so neither scrolls.
	 */
	@Override
	public void onSizeChanged2(int width, int height, int oldWidth, int oldHeight)
	{
		if (PatchProxy.isSupport(new Object[] { new Integer(width), new Integer(height), new Integer(oldWidth), new Integer(oldHeight) }, this, changeQuickRedirect, false, 3394, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] { new Integer(width), new Integer(height), new Integer(oldWidth), new Integer(oldHeight) }, this, changeQuickRedirect, false, 3394, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
			return;
		}
		// the list shrank noticeably (e.g. the soft keyboard opened): keep the newest message visible
		if (oldHeight - height > 200)
			this.fragment.scrollToBottom();
	}
}
