/*
 * Retries a failed sent message when its status icon is tapped.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;

import com.ss.android.essay.base.pm.listener.PrivateMessageManager;

public class StatusClickListener implements View.OnClickListener {

	final SendingMessageHolder holder;
	
	StatusClickListener(SendingMessageHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// resend a failed (5) message and mark it as sending (4)
		if (5 == holder.message.status) {
			holder.message.status = 4;
			holder.statusView.setImageLevel(holder.message.status);
			holder.statusView.startAnimation(holder.sendAnimation);
			
			PrivateMessageManager.getInstance().resendMessage(holder.message);
		}		
	}
}
