/*
 * Routes the guide pager's touches into the activity's GestureDetector, so that flings reach
 * GuideActivity.onFling.
 */
package com.ss.android.essay.video.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class GuideTouchListener implements View.OnTouchListener{
    final GuideActivity guideActivity;

    GuideTouchListener(GuideActivity guideActivity){
        this.guideActivity = guideActivity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A false result lets the pager handle the touch itself and keep paging.
        return guideActivity.gestureDetector.onTouchEvent(motionEvent);
    }
}
