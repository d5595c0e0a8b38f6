/*
 * Binds a text message row and gives it a long-press menu with copy (id 1) and delete (id 2). The
 * open menu is kept in copyMenu. The dismiss listener clears it, and recycle dismisses it, so a
 * recycled row does not keep a menu for its old message.
 */
package com.ss.android.essay.base.pm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.newmedia.menu.ActionMenu;
import com.ss.android.newmedia.menu.ActionMenuItem;

public class TextMessageHolder extends PmBaseHolder {
	ActionMenu copyMenu;
	private TextView contentView;
	/**
	 * Created once per holder and reused by every menu this holder opens.
	 */
	private ActionMenu.OnItemClickListener menuItemListener = new MenuItemClickListener(this);
	private ActionMenu.OnDismissListener menuDismissListener = new MenuDismissListener(this);
	
	@Override
	public void bindView(View view) {
		super.bindView(view);
		contentView = (TextView) view.findViewById(R.id.pm_content);
		contentView.setOnLongClickListener(new MessageLongClickListener(this));
		
	}
	
	final void showCopyMenu()
	{
		
			Context context = itemView.getContext();
			copyMenu = new ActionMenu(itemView.getContext());
			ActionMenuItem copyItem = new ActionMenuItem(1,context.getString(R.string.action_copy),null);
			ActionMenuItem delItem = new ActionMenuItem(2,context.getString(R.string.action_del),null);
			
			copyMenu.addItem(copyItem);
			copyMenu.addItem(delItem);
			
			int[] location = new int[2];
			itemView.getLocationOnScreen(location);
			// The row's on-screen Y position is passed to show as the vertical offset.
			int offset = location[1];
			copyMenu.setOnItemClickListener(menuItemListener);
			copyMenu.show(contentView, offset);
			copyMenu.setOnDismissListener(menuDismissListener);

	}

	@Override
	public void removeMessage() {
		// The delete is logged only after the base class removal has run.
		super.removeMessage();
		logEvent("delete_message");
	}
	
	@Override
	public void bind(Message2 message, boolean showMsgTime, int position) {
		super.bind(message, showMsgTime, position);
		contentView.setText(message.text);
		
		
	}


	@Override
	public void recycle() {
		super.recycle();
		if (copyMenu != null) {
			copyMenu.dismiss();
			copyMenu = null;
		}
	}
}
