/*
 * A dialog callback that only dismisses: the owner fragment and the which argument are never read,
 * so the follow state is left as it was.
 */
package com.ss.android.essay.base.followfans.ui;

import android.content.DialogInterface;

/**
 * Negative action of the unfollow confirmation: the user keeps following, the dialog closes.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    final BaseFollowFanFragment owner;

    CancelClickListener(BaseFollowFanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
