/*
 * Shows a short message in its own window through the WindowManager, in one of three layouts fixed
 * at construction: centered text with an icon or Lottie animation (type 1), a full-width strip
 * just below the status and title bars (type 2), or a caller-supplied view (type 3). The
 * constructor builds a FrameLayout container, the set* methods fill it, show() adds it as a
 * window, hide() removes it and release() drops references, each step gated by the state field.
 * Type 2 slides in and out on cached animators, and its animated exit is completed by a
 * ToastDismissTask posted on a shared main-thread Handler.
 */
package com.ss.android.essay.baseview.feed.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.R;

public class FeedToast {
    /**
     * When PatchProxy.isSupport accepts a call, accessDispatch handles it and the rest of that
     * method body is skipped; the same guard opens most methods here.
     */
    public static ChangeQuickRedirect quickRedirect;
    WindowManager windowManager;
    /**
     * Window root: types 1 and 2 inflate their layout into it, and type 3 gets the caller's view
     * through setCustomView.
     */
    FrameLayout container;
    // 1 created, 2 shown, 3 removed from the window, 4 released
    int state;
    private Context context;
    /**
     * Holds what inflateLayout returns; because the layout is inflated with attachToRoot true,
     * that is the container itself, and for type 3 it stays null, so the text setters do nothing.
     */
    private View contentView;
    // 1 simple, 2 sticky below the title bar, 3 custom view
    private int type;
    /**
     * Set only when setTextAndAnimation assigns an animation, so show() plays it and hide()
     * cancels it.
     */
    private LottieAnimationView lottieView;
    private long duration;

    private Animator enterAnimator;
    private Animator exitAnimator;

    /**
     * Created once and reused, so removeCallbacks in hide() matches the exact Runnable that was
     * posted on the static handler shared by all toasts.
     */
    private Runnable dismissTask;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public FeedToast(Context context, int type) {
        this(context, type, 2000);
    }

    /**
     * A negative duration becomes 2000 ms while 0 is kept, so -1 gives 2000 and 0 gives 0.
     */
    public FeedToast(Context context, int type, long duration) {
        this.type = type;
        this.context = context;
        this.duration = duration < 0 ? 2000 : duration;
        initViews();
        state = 1;
    }

    /**
     * Only a type 2 toast with non-empty content changes; otherwise this is returned untouched so
     * chained calls still work.
     */
    public FeedToast setContent(String content, int backgroundType) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(backgroundType)}, this, quickRedirect, false, 5231, new Class[]{String.class, Integer.TYPE}, FeedToast.class)) {
            return (FeedToast) PatchProxy.accessDispatch(new Object[]{content, new Integer(backgroundType)}, this, quickRedirect, false, 5231, new Class[]{String.class, Integer.TYPE}, FeedToast.class);
        }
        if (type == 2 && !TextUtils.isEmpty(content) && this.contentView != null) {
            TextView textView = (TextView) this.contentView.findViewById(R.id.content);
            if (textView != null) {
                textView.setText(content);
                textView.setBackgroundResource(getBackgroundForType(backgroundType));
            }
        }
        return this;
    }

    /**
     * Type 1 only: empty or null text hides the text view and an iconRes of 0 or less hides the
     * icon, so text with iconRes 0 shows the text alone.
     */
    public FeedToast setTextAndIcon(String text, int iconRes) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(iconRes)}, this, quickRedirect, false, 5232, new Class[]{String.class, Integer.TYPE}, FeedToast.class)) {
            return (FeedToast) PatchProxy.accessDispatch(new Object[]{text, new Integer(iconRes)}, this, quickRedirect, false, 5232, new Class[]{String.class, Integer.TYPE}, FeedToast.class);
        }
        if (type == 1 && this.contentView != null) {
            TextView textView = (TextView) this.contentView.findViewById(R.id.text);
            ImageView iconView = (ImageView) this.contentView.findViewById(R.id.icon);
            if (!TextUtils.isEmpty(text) && textView != null) {
                textView.setText(text);
            } else if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            if (iconRes > 0 && iconView != null) {
                iconView.setImageResource(iconRes);
            } else if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Type 1 only: the Lottie view loads images from the images/ asset folder and plays once at
     * 1.3x speed, and is kept in lottieView for show() and hide(). A null animationName leaves the
     * Lottie view and field as they were, while an empty one hides the view and clears the field.
     * The static icon is hidden in this path.
     */
    public FeedToast setTextAndAnimation(String text, String animationName) {
        if (PatchProxy.isSupport(new Object[]{text, animationName}, this, quickRedirect, false, 5233, new Class[]{String.class, String.class}, FeedToast.class)) {
            return (FeedToast) PatchProxy.accessDispatch(new Object[]{text, animationName}, this, quickRedirect, false, 5233, new Class[]{String.class, String.class}, FeedToast.class);
        }
        if (type == 1 && this.contentView != null) {
            TextView textView = (TextView) this.contentView.findViewById(R.id.text);
            ImageView iconView = (ImageView) this.contentView.findViewById(R.id.icon);
            LottieAnimationView lottieView = (LottieAnimationView) this.contentView.findViewById(R.id.lottie_icon);
            if (!TextUtils.isEmpty(text) && textView != null) {
                textView.setText(text);
            } else if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(animationName) && lottieView != null) {
                lottieView.setImageAssetsFolder("images/");
                lottieView.setSpeed(1.3f);
                lottieView.loop(false);
                lottieView.setAnimation(animationName);
                lottieView.setVisibility(View.VISIBLE);
                this.lottieView = lottieView;
            } else if (animationName != null) {
                lottieView.setVisibility(View.GONE);
                this.lottieView = null;
            }
            iconView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * No type check is made, so any inflated layout is removed; a view that still has a parent is
     * not added, leaving the container empty.
     */
    public FeedToast setCustomView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 5234, new Class[]{View.class}, FeedToast.class)) {
            return (FeedToast) PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 5234, new Class[]{View.class}, FeedToast.class);
        }
        this.container.removeAllViews();
        if (view.getParent() == null) {
            this.container.addView(view);
        }
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public boolean isSameContext(Context context) {
        return context == this.context;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5235, new Class[0], Void.TYPE);
            return;
        }
        this.container = new FrameLayout(context);
        this.contentView = inflateLayout();
    }

    /**
     * Background codes from setContent: 2 gives the negative color, 3 the error color, and 1 or
     * any unknown value such as 0 the sticky drawable.
     */
    private int getBackgroundForType(int type) {
        return type == 1
                ? R.drawable.bg_sticky_toast
                : type == 2 ? R.color.toast_bg_negative : type == 3 ? R.color.toast_bg_error : R.drawable.bg_sticky_toast;
    }

    /**
     * Type 2 spans the width at the top with y equal to status bar height plus title bar height,
     * e.g. 72 + 144 = 216 px; other types wrap their content and are centered. The flags keep the
     * window from taking focus and let touches outside it reach what lies beneath.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5236, new Class[0], WindowManager.LayoutParams.class)) {
            return (WindowManager.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5236, new Class[0], WindowManager.LayoutParams.class);
        }
        WindowManager.LayoutParams wndParams = new WindowManager.LayoutParams(1999);
        if (type == 2) {
            int heightPx = StatusBarUtils.getStatusBarHeight(context);
            int barHeightPx = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            wndParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wndParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wndParams.x = 0;
            wndParams.y = heightPx + barHeightPx;
            wndParams.gravity = Gravity.TOP;
        } else {
            wndParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wndParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wndParams.x = 0;
            wndParams.y = 0;
            wndParams.gravity = Gravity.CENTER;
        }
        wndParams.format = PixelFormat.TRANSPARENT;
        wndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return wndParams;
    }

    /**
     * Needs the container to exist, which initViews guarantees; type 3 and any other value return
     * null.
     */
    private View inflateLayout() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5237, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5237, new Class[0], View.class);
        }
        return type == 1
                ? LayoutInflater.from(context).inflate(R.layout.toast_simple, this.container, true)
                : type == 2 ? LayoutInflater.from(context).inflate(R.layout.toast_sticky, this.container, true) : null;
    }

    /**
     * Built lazily without a target and cached, with show() setting the target before each start.
     * It moves translationY from minus dip2Px of 26, truncated to int, to 0 in 300 ms, so a
     * converted 78.0 starts at -78.
     */
    private Animator createEnterAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5238, new Class[0], Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5238, new Class[0], Animator.class);
        }
        if (this.enterAnimator == null) {
            enterAnimator = ObjectAnimator
                    .ofFloat(null, "translationY", -(int) UIUtils.dip2Px(this.context, 26f), 0);
            enterAnimator.setDuration(300);
        }
        return enterAnimator;
    }

    /**
     * Reverse of the enter slide; hide() delays the dismiss task by this animator's 300 ms
     * duration so the window is removed only after the slide-out has had time to play.
     */
    private Animator createExitAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5239, new Class[0], Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5239, new Class[0], Animator.class);
        }
        if (this.exitAnimator == null) {
            exitAnimator = ObjectAnimator.ofFloat(null, "translationY", 0, -(int) UIUtils.dip2Px(this.context, 26f));
            exitAnimator.setDuration(300);
        }
        return exitAnimator;
    }

    private Runnable getDismissTask() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5240, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5240, new Class[0], Runnable.class);
        }
        if (this.dismissTask == null) {
            dismissTask = new ToastDismissTask(this);
        }
        return dismissTask;
    }

    /**
     * Acts only in state 1, so repeated calls or calls after hide() do nothing. State becomes 2
     * only after addView returns, so if addView throws the toast stays in state 1.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5241, new Class[0], Void.TYPE);
            return;
        }
        if (state == 1) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(container, createLayoutParams());
            if (this.lottieView != null && this.lottieView.getVisibility() == View.VISIBLE) {
                lottieView.playAnimation();
            }
            if (this.type == 2) {
                Animator enterAnimator = createEnterAnimator();
                enterAnimator.setTarget(this.contentView);
                enterAnimator.start();
            }
            state = 2;
        }
    }

    /**
     * Acts only in state 2 and first cancels a running Lottie or slide-in. For type 2 without
     * immediately, the slide-out starts and window removal is left to the dismiss task, so state
     * stays 2 until that task runs. Otherwise a running slide-out and its pending task are
     * cancelled and the window is removed at once.
     */
    public void hide(boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 5242, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 5242, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (state == 2) {
            if (lottieView != null && this.lottieView.getVisibility() == View.VISIBLE && lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            if (enterAnimator != null && enterAnimator.isRunning()) {
                this.enterAnimator.cancel();
            }
            if (type == 2 && !immediately) {
                Animator exitAnimator = createExitAnimator();
                exitAnimator.setTarget(this.contentView);
                exitAnimator.start();
                mainHandler.postDelayed(this.getDismissTask(),
                        exitAnimator.getDuration());
            } else {
                if (this.exitAnimator != null && this.exitAnimator.isRunning()) {
                    this.exitAnimator.cancel();
                    mainHandler.removeCallbacks(this.getDismissTask());
                }
                windowManager.removeView(container);
                state = 3;
            }
        }
    }

    /**
     * Skipped while the slide-out runs, because the pending ToastDismissTask still needs
     * windowManager and container and calls release() again itself. The dismissTask and duration
     * are kept.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5243, new Class[0], Void.TYPE);
            return;
        }
        if (exitAnimator == null || !exitAnimator.isRunning()) {
            context = null;
            windowManager = null;
            container = null;
            contentView = null;
            lottieView = null;
            enterAnimator = null;
            exitAnimator = null;
            state = 4;
        }
    }
}
