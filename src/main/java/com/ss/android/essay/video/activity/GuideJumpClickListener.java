/*
 * Click handler for the guide's jump view; it skips any remaining pages by calling the activity's
 * enterMain.
 */
package com.ss.android.essay.video.activity;

import android.view.View;

public class GuideJumpClickListener implements View.OnClickListener{

    final GuideActivity guideActivity;

    GuideJumpClickListener(GuideActivity guideActivity){
        this.guideActivity = guideActivity;
    }

    @Override
    public void onClick(View view) {
        guideActivity.enterMain();
    }
}
