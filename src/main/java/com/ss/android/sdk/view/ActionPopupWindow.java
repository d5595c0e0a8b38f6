/*
 * Extends the action menu so that, when enabled, each item view scales up from its centre right
 * after the menu appears, optionally with a caller's interpolator.
 */
package com.ss.android.sdk.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.ss.android.newmedia.menu.ActionMenu;

/**
 * An ActionMenu whose buttons may grow in with an animation when it shows, and which may stay
 * open after a click (a digg or bury is then seen on its button).
 */
public class ActionPopupWindow extends ActionMenu {
    static final long ANIMATION_DURATION = 200L;

    /**
     * False by default, so show acts like the plain menu until setAnimationEnabled(true) is
     * called.
     */
    private boolean animationEnabled;
    private Interpolator interpolator;

    public ActionPopupWindow(Context context, boolean dismissOnItemClick) {
        super(context, dismissOnItemClick);
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void show(View anchor, int offsetY) {
        super.show(anchor, offsetY);
        // Checking isShowing after the super call skips the animation when the menu did not
        // actually open.
        if (animationEnabled && isShowing()) {
            // itemViews is inherited from ActionMenu; each button gets its own animation object.
            for (View view : itemViews) {
                // Scales from zero to full size around the view's centre (0.5 of its own width and
                // height) over ANIMATION_DURATION.
                ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                grow.setDuration(ANIMATION_DURATION);
                // Without an interpolator, the animation keeps its default one.
                if (interpolator != null) {
                    grow.setInterpolator(interpolator);
                }
                view.startAnimation(grow);
            }
        }
    }
}
