/*
 * Handles a choice in a text message's action menu: item id 1 copies the text and logs it, and any
 * other id deletes the message.
 */
package com.ss.android.essay.base.pm.adapter;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.menu.ActionMenu;

public class MenuItemClickListener implements ActionMenu.OnItemClickListener {
	final TextMessageHolder holder;
	
	MenuItemClickListener(TextMessageHolder holder) {
		this.holder = holder;
	}	
	@Override
	public void onItemClick(ActionMenu actionMenu, int position, int itemId) {
		if (itemId == 1) {
			// The toast is shown before the copy, and the message text is passed as both the clip
			// label and its content.
			UIUtils.displayToast(holder.itemView.getContext(), R.string.toast_copy);			
			ClipboardUtils.copyText(holder.itemView.getContext(), holder.message.text,holder.message.text); ;		
			holder.logEvent("copy_message");
		} else {
			holder.removeMessage();
		}
	}
}
