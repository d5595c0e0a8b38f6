package com.ss.android.essay.base.pm.ui;

import android.view.View;

public class SendImageClickListener implements View.OnClickListener {

    final PMChatFragment fragment;

    SendImageClickListener(PMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
