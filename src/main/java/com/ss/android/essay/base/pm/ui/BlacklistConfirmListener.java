/*
 * Handles the confirm button of the add-to-blacklist dialog in a chat: it logs a put_blacklist
 * event, shows the owner fragment's progress dialog, and starts PostUserIdsTask on a separate
 * thread with the chat's session id as the user id. The task is given the owner's handler, so the
 * outcome is handled by the chat fragment rather than in this class.
 */
package com.ss.android.essay.base.pm.ui;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.followfans.task.PostUserIdsTask;

/**
 * 提交【加入黑名单】请求
 *
 */
public class BlacklistConfirmListener implements DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PMChatFragment owner;
	
	BlacklistConfirmListener(PMChatFragment owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// When PatchProxy reports a patch for this method, the patch runs instead and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 3397, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 3397, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		final FragmentActivity ctx = owner.getActivity() ;
		AppLogProxy.getInstance().onEvent(ctx, "chat", "put_blacklist");
		// The progress dialog is created lazily and stored on the owner, so repeated confirmations
		// reuse one dialog instead of building a new one each time.
		if (owner.progressDialog == null) {
			owner.progressDialog = ThemeConfig.getThemedProgressDialog(ctx, false);
		}
		owner.progressDialog.setTitle(R.string.info_loading);
		owner.progressDialog.show();
		PostUserIdsTask task = new PostUserIdsTask();
		task.useAltUrl = true;
		task.context = ctx;
		// The session id of the open chat is sent as the user id to act on.
		task.userId = owner.sessionStore.getSessionId();
		task.handler = owner.handler;
		// The task runs on a thread named add_black_list_thread, so the click handler returns at
		// once while the progress dialog stays visible.
		new ThreadPlus(task, "add_black_list_thread", false).start();
	}
}
