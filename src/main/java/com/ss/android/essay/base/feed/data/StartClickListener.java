/*
 * Sends any click on the dialog button it is set on to onPrimary of the wrapped TipCallback,
 * ignoring the dialog and which button fired.
 */
package com.ss.android.essay.base.feed.data;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.dialog.AppTipInfo;

public final class StartClickListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect redirect;
	final AppTipInfo.TipCallback listener;

	StartClickListener(AppTipInfo.TipCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (PatchProxy.isSupport(new Object[] { dialog, Integer.valueOf(which) },
				this, redirect, false, 1821, new Class[] {
						DialogInterface.class, Integer.TYPE }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, redirect, false, 1821,
					new Class[] { DialogInterface.class, Integer.TYPE },
					void.class);
			return;
		}
		// For AdDownloadHandler this starts the download and logs; for AdDownloadTask it applies
		// the status action and logs.
		this.listener.onPrimary();
		
	}
}
