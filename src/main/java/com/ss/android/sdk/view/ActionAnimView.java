/*
 * Plays a one-shot rise-and-fade on the text view itself using a view animation set, and keeps the
 * view invisible whenever no animation is running.
 */
package com.ss.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The "+1" that rises from a digg, bury or follow button and fades: hidden until playAnim, then
 * shown for one rise of DURATION and hidden again.
 */
public class ActionAnimView extends TextView {
    static final long DURATION = 600L;

    public ActionAnimView(Context context) {
        super(context);
        // Starts invisible so nothing shows before the first playAnim; both constructors must do
        // this.
        setVisibility(INVISIBLE);
    }

    public ActionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void playAnim() {
        // Clears any running animation first, so a quick repeat restarts the rise from the view's
        // own place.
        clearAnimation();
        setVisibility(VISIBLE);
        // Passing true makes the set share one interpolator between the move and the fade.
        AnimationSet set = new AnimationSet(true);
        // Moves only in Y, from the view's own place to one view height above it.
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view when the fade ends, because a view animation does not change the
                // view's real visibility or alpha.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }
}
