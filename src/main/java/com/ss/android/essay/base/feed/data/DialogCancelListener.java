/*
 * Routes a dialog's cancel, such as a back press or a touch outside it, to onCancel of the wrapped
 * TipCallback.
 */
package com.ss.android.essay.base.feed.data;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.dialog.AppTipInfo;

public final class DialogCancelListener implements
		DialogInterface.OnCancelListener {
	public static ChangeQuickRedirect redirect;
	final AppTipInfo.TipCallback listener;

	DialogCancelListener(AppTipInfo.TipCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (PatchProxy.isSupport(new Object[] { dialog }, this, redirect, false,
				1820, new Class[] { DialogInterface.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { dialog }, this, redirect,
					false, 1820, new Class[] { DialogInterface.class },
					void.class);
			return;
		}
		
		
		// The wrapped callback is not null-checked, so the constructor must receive a non-null
		// one.
		this.listener.onCancel();
	}
}
