/*
 * Click handler for the guide's last page that opens the main tabs through the adapter's reference
 * to its activity.
 */
package com.ss.android.essay.video.activity;

import android.view.View;

public class GuideEnterClickListener implements View.OnClickListener{
    final GuideActivity.GuidePagerAdapter pagerAdapter;

    GuideEnterClickListener(GuideActivity.GuidePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View view) {
        pagerAdapter.guideActivity.enterMain();
    }
}
