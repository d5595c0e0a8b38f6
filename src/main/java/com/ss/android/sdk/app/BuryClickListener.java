package com.ss.android.sdk.app;

import android.view.View;

/**
 * The bury button of a DiggBuryHelper: a tap votes, or only shows the vote already made.
 */
public class BuryClickListener implements View.OnClickListener {
    final DiggBuryHelper mHelper;

    BuryClickListener(DiggBuryHelper helper) {
        this.mHelper = helper;
    }

    @Override
    public void onClick(View view) {
        this.mHelper.onDiggOrBuryClick(false);
    }
}
