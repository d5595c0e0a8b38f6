/*
 * A RecyclerView that measures its own drawing rate. Each onDraw calls trackFps, which counts
 * frames over windows of just over a second and folds each window's rate into a running fps value.
 * About every ten seconds it passes that value to an FpsListView.FpsListener. Counting happens
 * only after setFpsSwitch(true), and getFps returns the latest value.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>名称：FpsRecyclerView.java</p>
 * <p/>
 * <p>描述：RecyclerView版，实现帧率播报功能，配合FpsListener使用。</p>
 */
public class FpsRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FpsListView.FpsListener fpsListener;
    private boolean fpsEnabled;// 是否开启帧率统计
    /**
     * Start of the current counting window in milliseconds; it is zero until the first tracked
     * frame.
     */
    private long windowStartMillis;
    private int frameCount;
    private long lastReportMillis;
    /**
     * Minimum gap between listener callbacks, in milliseconds.
     */
    private long reportIntervalMillis = 10000L;
    private float fps;

    public FpsRecyclerView(Context context) {
        super(context);
    }

    public FpsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FpsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5318, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5318, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
            trackFps();
        }
    }

    /**
     * 开始统计fps
     */
    private void trackFps() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5319, new Class[0], Void.TYPE)) {
            if (!fpsEnabled) {
                return;
            }
            long now = System.currentTimeMillis();
            // The first tracked frame only opens a window and is not counted. windowStartMillis is
            // only ever set to a current time afterwards, so this branch runs once per view.
            if (windowStartMillis == 0) {
                windowStartMillis = now;
                frameCount = 0;
                return;
            }
            frameCount++;
            long delta = now - windowStartMillis;
            long delta2 = now - lastReportMillis;
            if (delta > 1000L) {
                //每秒算一次合并
                float f = (frameCount * 1000) / delta;
                if (fps <= 0) {
                    fps = f;
                } else {
                    // Each new window rate is averaged with the previous value, so older windows
                    // lose half their weight each time. For example, 60 and then 40 give 50, and a
                    // further 30 gives 40.
                    fps = (f + fps) / 2;
                }
                Logger.i("FpsListView", "trackFps mFps=" + fps);
                windowStartMillis = now;
                frameCount = 0;
            }
            //每10s处理一次
            if (delta2 >= reportIntervalMillis) {
                lastReportMillis = now;
                if (fpsListener != null && fps > 0) {
                    fpsListener.onFpsUpdated(fps);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5319, new Class[0], Void.TYPE);
        }
    }


    /**
     * 添加fps监听回调
     */
    public void setFpsListener(FpsListView.FpsListener l) {
        fpsListener = l;
    }

    /**
     * 开启fps统计
     */
    public void setFpsSwitch(boolean on) {
        fpsEnabled = on;
    }

    /**
     * 获得当前fps的统计结果
     */
    public float getFps() {
        return fps;
    }


}
