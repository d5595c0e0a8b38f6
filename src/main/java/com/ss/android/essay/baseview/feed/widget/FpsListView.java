/*
 * A ListView that estimates its own drawing frame rate and can report it, plus a hook that sees
 * touch events. Each onDraw call feeds updateFps, which counts frames in windows of just over one
 * second, blends each window's rate into fps, and at most once every notifyIntervalMillis hands
 * the current value to fpsListener. Nothing is counted until setFpsSwitch(true). The touch hook
 * only observes: dispatchTouchEvent calls it first and then handles the event as usual.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FpsListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Zero means no window is open, and the next counted draw opens one.
     */
    private long frameWindowStartMillis;
    private int frameCount;
    private float fps;
    private FpsListener fpsListener;
    /**
     * Minimum gap between listener calls, in milliseconds.
     */
    private long notifyIntervalMillis = 10000;
    private boolean fpsEnabled;
    /**
     * Starts at 0, so the first check after enabling always passes.
     */
    private long lastNotifyMillis;

    public FpsListView(Context context) {
        super(context);
    }

    public FpsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FpsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5315, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5315, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        updateFps();
    }

    private void updateFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5316, new Class[0], Void.TYPE);
        } else if (this.fpsEnabled) {
            long nowMillis = System.currentTimeMillis();
            // The first draw only opens the window and is not counted as a frame.
            if (this.frameWindowStartMillis == 0) {
                this.frameWindowStartMillis = nowMillis;
                this.frameCount = 0;
                return;
            }
            this.frameCount++;
            long duration = nowMillis - this.frameWindowStartMillis;
            long notifyElapse = nowMillis - this.lastNotifyMillis;
            if (duration > 1000) {
                // Long division truncates before the float cast: 55 frames in 1100 ms give 50.0,
                // and 59 frames in 1001 ms give 58.0 rather than 58.9.
                float fps2 = (float) ((this.frameCount * 1000) / duration);
                if (this.fps <= 0.0f) {
                    this.fps = fps2;
                } else {
                    // Each new window is averaged half and half with the running value, so 50 then
                    // 60 gives 55 and older windows fade by half each time.
                    this.fps = (fps2 + this.fps) / 2.0f;
                }
                this.frameWindowStartMillis = nowMillis;
                this.frameCount = 0;
            }
            // The first pass after enabling clears this check while fps is still zero, so it only
            // resets the timer and no callback fires for another notifyIntervalMillis.
            if (notifyElapse >= this.notifyIntervalMillis) {
                this.lastNotifyMillis = nowMillis;
                // fps above zero means at least one full window has been measured.
                if (this.fpsListener != null && this.fps > 0.0f) {
                    this.fpsListener.onFpsUpdated(this.fps);
                }
            }
        }
    }

    public void setFpsListener(FpsListener listener) {
        this.fpsListener = listener;
    }

    public void setFpsSwitch(boolean enabled) {
        this.fpsEnabled = enabled;
    }

    public float getFps() {
        return this.fps;
    }

    private TouchListener touchListener;

    public void setDispatchTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void clearDispatchTouchListener() {
        this.touchListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 5317, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 5317, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The listener's result is not used, so it can watch events but cannot consume them.
        if (this.touchListener != null) {
            this.touchListener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface FpsListener {
        void onFpsUpdated(float f);
    }

    public interface TouchListener {
        void onDispatchTouch(MotionEvent motionEvent);
    }
}
