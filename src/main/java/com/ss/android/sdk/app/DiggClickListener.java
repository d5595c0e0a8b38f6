/*
 * Forwards a tap on the digg button to its helper's onDiggOrBuryClick with true; the helper
 * decides what the tap does.
 */
package com.ss.android.sdk.app;

import android.view.View;

/**
 * The digg button of a DiggBuryHelper: a tap votes, or only shows the vote already made.
 */
public class DiggClickListener implements View.OnClickListener {
    final DiggBuryHelper mHelper;

    DiggClickListener(DiggBuryHelper helper) {
        this.mHelper = helper;
    }

    @Override
    public void onClick(View view) {
        this.mHelper.onDiggOrBuryClick(true);
    }
}
