/*
 * A dialog callback that only dismisses: the held activity and the which argument are never read,
 * so the follow state stays as it was.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

/**
 * Negative action of the unfollow confirmation on the like list: the user keeps following, the
 * dialog closes.
 */
public class UnfollowCancelListener implements DialogInterface.OnClickListener {
    final DiggUserListActivity activity;

    UnfollowCancelListener(DiggUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
