/*
 * Click handler for the dialog's save button. Unless a redirect takes over, it asks the dialog to
 * save the image on screen and then logs a download event under the image category, in that order.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SaveClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final LargeImageDialog owner;

	SaveClickListener(LargeImageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 4628, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 4628, new Class[] { View.class }, Void.TYPE);
		} else {
			owner.saveCurrentImage();
			owner.onEvent("download");
		}
	}
}
