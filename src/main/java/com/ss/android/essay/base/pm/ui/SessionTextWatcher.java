/*
 * Enables the chat page's send button only while the text box holds at least one character,
 * checked after every edit; the other two callbacks do nothing.
 */
package com.ss.android.essay.base.pm.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionTextWatcher implements TextWatcher{
	public static ChangeQuickRedirect changeQuickRedirect;
	final PMChatFragment fragment;

	SessionTextWatcher(PMChatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		if (PatchProxy.isSupport(new Object[] { editable }, this, changeQuickRedirect, false, 3392, new Class[] { Editable.class }, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] { editable }, this, changeQuickRedirect, false, 3392, new Class[] { Editable.class }, Void.TYPE);
			return;
		}
		// Whitespace counts as content here, so the button is enabled for text that sendMessage
		// then refuses with a toast.
		this.fragment.sendButton.setEnabled(editable.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}
}
