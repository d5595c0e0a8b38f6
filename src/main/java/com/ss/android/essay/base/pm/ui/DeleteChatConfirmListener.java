/*
 * Handles the confirm button of the delete-conversation dialog: it calls the owner fragment's
 * addToBlacklist, logs a delete_chat event, then sets RESULT_OK on the hosting activity and
 * finishes it.
 */
package com.ss.android.essay.base.pm.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

/**
 * 提交【删除对话】请求
 *
 */
public class DeleteChatConfirmListener implements DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PMChatFragment owner;

	DeleteChatConfirmListener(PMChatFragment owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// A registered patch replaces this method's body when PatchProxy reports one.
		if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 3398, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 3398, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		final Activity ctx = owner.getActivity() ;
		
		owner.addToBlacklist();
		
		AppLogProxy.getInstance().onEvent(ctx, "chat", "delete_chat");
		final Intent intent = new Intent();
		intent.putExtra("session_id", owner.sessionStore.getSessionId());
		// A caller that started this activity for a result sees RESULT_OK; PMSessionListFragment,
		// for example, refreshes its list when request code 1 comes back with this result.
		ctx.setResult(Activity.RESULT_OK);
		ctx.finish();
	}
}
