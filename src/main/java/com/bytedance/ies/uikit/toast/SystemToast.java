/*
 * Builds a toast view, wraps it in a FrameLayout container and lets ToastManager put that
 * container into the window manager. show stores the text, measures the view and enqueues the
 * toast. The manager then calls addToWindow, plays getShowAnimator to slide the view down from
 * above, and after getDuration plays getHideAnimator before dismiss runs. A toast whose context is
 * null, or which is paused, counts as unavailable and the manager drops it; cancel nulls the
 * context, which makes that permanent.
 */
package com.bytedance.ies.uikit.toast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ugc.resource.R;

/**
 * Shows a transient message in its own window. Toasts are queued by
 * {@link ToastManager} and shown one at a time.
 */
public class SystemToast {

    /**
     * Null after cancel; then isUnavailable returns true and the toast never shows.
     */
    private Context context;
    private View view;
    private String text;
    private int[] yOffset;
    private TextView textView;
    private ImageView iconView;
    private ViewGroup container;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private int gravity = Gravity.TOP | Gravity.CENTER;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Milliseconds between the show message and the dismiss message in ToastManager.
     */
    private long duration = 2500;
    private boolean paused;
    /**
     * Set by addToWindow and cleared by dismiss, so dismiss removes the container at most once per
     * display.
     */
    private boolean showing;

    public SystemToast(Context context, int layoutId) {
        init(context, null, layoutId);
    }

    private void init(Context context, View view, int layoutId) {
        this.context = context;
        yOffset = new int[4];
        if (!isUnavailable()) {
            container = new FrameLayout(this.context);
            if (view != null) {
                this.view = view;
            } else {
                this.view = inflateView(layoutId);
            }
            textView = (TextView) this.view.findViewById(R.id.text);
            iconView = (ImageView) this.view.findViewById(R.id.icon);
        }
    }

    /**
     * A layoutId of -1, or a custom layout that fails to inflate, gives the default layout. The
     * container is passed only to resolve layout parameters; the view is not attached to it. The
     * result is also stored in the view field.
     */
    private View inflateView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (layoutId == -1) {
            view = inflater.inflate(R.layout.custom_default_toast, container, false);
        } else {
            try {
                view = inflater.inflate(layoutId, container, false);
            } catch (InflateException e) {
                // use default toast layout.
                view = inflater.inflate(R.layout.custom_default_toast, container, false);
            }
        }
        return view;
    }

    private void prepareContent(String text, int icon) {
        if (!isUnavailable()) {
            this.text = text;
            // show always passes -1, so toasts shown through it hide the icon.
            if (icon == -1) {
                iconView.setVisibility(View.GONE);
            }
            // (1 << 30) - 1 is the largest size a MeasureSpec holds, so AT_MOST leaves the view at
            // its natural size; the measured height sets the slide distance in the animators.
            int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST);
            view.measure(widthSpec, heightSpec);
        }
    }

    public SystemToast setYOffset(int offset) {
        // Only index 0 is read. It is read only when building the window params and only if
        // the vertical gravity is Gravity.TOP. Because the params are built once per toast, set it
        // before the first show.
        yOffset[0] = offset;
        return this;
    }

    public void show(String text) {
        prepareContent(text, -1);
        ToastManager.getInstance().enqueue(this);
    }

    /**
     * Built once and cached, so the slide uses the measured height from the first call; a 120 px
     * tall view starts at -120 and reaches 0 over 320 ms.
     */
    public AnimatorSet getShowAnimator() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            float curY = -view.getMeasuredHeight();
            ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, "translationY", curY, 0f);
            showAnimator.playTogether(inAnimator);
            showAnimator.setDuration(320);
        }
        return showAnimator;
    }

    public AnimatorSet getHideAnimator() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            float curY = -view.getMeasuredHeight();
            ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, curY);
            hideAnimator.playTogether(outAnimator);
            hideAnimator.setDuration(320);
        }
        return hideAnimator;
    }

    public View getView() {
        return view;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * isShown is true only while the view is attached and every ancestor is visible; the manager
     * relies on it to avoid showing a toast twice.
     */
    public boolean isViewShown() {
        return view != null && view.isShown();
    }

    public void dismiss() {
        if (showing) {
            if (container != null && container.getParent() != null) {
                windowManager.removeView(container);
                container.removeView(view);
            }
            showing = false;
        }
    }

    public void cancel() {
        // With the context nulled, the toast stays unavailable, and the manager drops it even if
        // it is enqueued again.
        dismiss();
        view.clearAnimation();
        context = null;
        ToastManager.getInstance().removeFromQueue(this);
    }

    /**
     * A paused toast counts as unavailable: addToWindow does nothing, and the manager drops it
     * when it reaches the head of the queue.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    void addToWindow() {
        if (!isUnavailable()) {
            if (!StringUtils.isEmpty(text)) {
                textView.setText(text);
            }
            showing = true;
            // A view can have only one parent, so it is detached from any earlier one before
            // joining the container.
            if (view.getParent() == null) {
                container.addView(view);
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
            }
            // Window params are built on the first display and reused, so later changes to the
            // offset do not apply.
            if (layoutParams == null) {
                int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSPARENT);
                params.flags = flags;
                params.gravity = gravity;
                if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                    params.y = yOffset[0];
                }
                layoutParams = params;
            }
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // An already added container is removed first, because adding the same view to the
            // window manager twice fails.
            if (container.getParent() != null) {
                windowManager.removeView(container);
            }
            windowManager.addView(container, layoutParams);
        }
    }

    boolean isUnavailable() {
        return context == null || paused;
    }
}
