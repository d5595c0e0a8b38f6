/*
 * Clears the holder's copy menu reference once the menu closes, so later recycling skips
 * dismissing it.
 */
package com.ss.android.essay.base.pm.adapter;

import com.ss.android.newmedia.menu.ActionMenu;

public class MenuDismissListener implements ActionMenu.OnDismissListener {

	final TextMessageHolder holder;
	
	MenuDismissListener(TextMessageHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onDismiss() {
		holder.copyMenu = null;
	}
	
}
