/*
 * Lays an inflated layout over the top of an activity's decor view on the first show, and after
 * that only toggles its visibility. A main-thread handler hides it DURATION milliseconds after the
 * latest show. release takes it off the window, so a later show adds it again.
 */
package com.bytedance.ies.uikit.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ugc.uikit.R;

/**
 * A toast that floats over the top of an activity's content and, unlike PopupToast, can be
 * tapped: the given layout is laid on the activity's window below the top offset, its TextView
 * with id "text" shows the message, and it hides itself after DURATION.
 */
public class FloatToast {
    static final long DURATION = 3000L;

    private final Activity activity;
    private final View contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private int topOffset;
    private boolean attached;

    public FloatToast(Activity activity, int layoutId) {
        this.activity = activity;
        // Inflated without a parent, so the layout's own root params are replaced by the ones show
        // supplies when adding it.
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        this.contentView.setVisibility(View.GONE);
    }

    /** The distance from the top of the window, in pixels. */
    public FloatToast setTopOffset(int offset) {
        // Read only when the view is added, so a change made after the first show takes effect
        // only after release.
        this.topOffset = offset;
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    /** Shows the message; a toast already shown is shown again for a new full duration. */
    public void show(String text) {
        // A finishing activity gets nothing added to its window.
        if (activity.isFinishing()) {
            return;
        }
        if (!attached) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            params.topMargin = topOffset;
            decor.addView(contentView, params);
            attached = true;
        }
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        // A layout without that id still shows, just without the message.
        if (textView != null) {
            textView.setText(text);
        }
        contentView.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the timer, so a second show 2 s after the first
        // keeps the toast until 3 s after the second.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, DURATION);
    }

    /** Hides the toast; it can be shown again. */
    public void hide() {
        handler.removeCallbacks(hideTask);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Behaves exactly like hide: the view stays on the window.
     */
    public void dismiss() {
        hide();
    }

    /** Takes the toast off the window for good. */
    public void release() {
        handler.removeCallbacks(hideTask);
        if (attached) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            attached = false;
        }
    }
}
