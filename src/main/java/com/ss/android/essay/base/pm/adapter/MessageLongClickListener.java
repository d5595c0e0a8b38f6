/*
 * Opens a text message's copy and delete menu on long press, and returns true so the press counts
 * as handled.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;

public class MessageLongClickListener implements View.OnLongClickListener {

	final TextMessageHolder holder;
	
	MessageLongClickListener(TextMessageHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public boolean onLongClick(View v) {
		holder.showCopyMenu();	
		return true;
	}
}
