package com.ss.android.essay.base.pm.ui;

import android.view.View;

import com.ss.android.essay.media.chooser.MediaChooser;
import com.ss.android.essay.media.chooser.MediaChooserActivity;

/**
 * Opens the picture chooser; the picture chosen comes back to the chat page as request 91.
 */
public class SendImageClickListener implements View.OnClickListener {

    final PMChatFragment fragment;

    SendImageClickListener(PMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(
                MediaChooserActivity.getStartMediaChooserIntent(fragment.getActivity(), MediaChooser.TYPE_IMAGE), 91);
    }
}
