/*
 * Extends the text holder for sent messages with a status icon that animates while sending and
 * stays still on failure, and a tap on it can retry the send.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.pm.model.Message2;

public class SendingMessageHolder extends TextMessageHolder {

	
	@Override
	public void bindView(View view) {
		super.bindView(view);
		statusView = (ImageView) view.findViewById(R.id.pm_status);
		sendAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.pm_sending);
		
		statusView.setOnClickListener(new StatusClickListener(this));
		
	}
	
	@Override
	public void bind(Message2 message, boolean showMsgTime, int position) {
		super.bind(message, showMsgTime, position);
		
		// status 4: sending, 5: failed
		if (4 == message.status || 5 == message.status) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setImageLevel(message.status);
			if (message.status == 4) {
				statusView.startAnimation(sendAnimation);
			} else {
				statusView.clearAnimation();
			}
		} else {
			statusView.clearAnimation();
			statusView.setVisibility(View.GONE);
		}
	}
	
	ImageView statusView;
	Animation sendAnimation;
}
