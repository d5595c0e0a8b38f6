/*
 * Counts started activities in one static counter, shared by every AbsActivity, to tell when the
 * app leaves for the background and when it comes back. It forwards lifecycle events to its own
 * monitors and to the global hooks. After creation it may drop a hidden window background and set
 * up the status bar tint. Subclasses tune this through requestDisableOptimizeViewHierarchy,
 * useImmerseMode, getRootViewId, getWindowsFlags and getStatusBarBgColor.
 */
package com.bytedance.ies.uikit.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.bytedance.ies.uikit.statusbar.TintManager;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.newmedia.app.ImmLeakFix;
import com.ss.android.newmedia.app.StatusBarColorHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: knows whether it is active (resumed) and whether its views are
 * still valid, hands its lifecycle to the registered LifeCycleMonitors and to the app's hooks
 * (AppHooks), tells the app when it goes to the background or comes back, and in immersion mode
 * lays the window under a tinted status bar.
 */
public abstract class AbsActivity extends AppCompatActivity implements UiComponent {
    /**
     * The number of AbsActivity instances between onStart and onStop. A change from 0 to 1 means
     * the app came to the foreground, and from 1 to 0 that it left. Only the lifecycle callbacks
     * touch it, and those run on the main thread.
     */
    private static int sStartedCount;

    protected TintManager mTintManager;
    private boolean mActive;
    private boolean mDestroyed;
    private boolean mOptimizeViewHierarchy = true;
    private final List<LifeCycleMonitor> mMonitors = new ArrayList<>();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, after the subclass's onCreate has set the content, so the
        // root's background can be inspected.
        if (mOptimizeViewHierarchy) {
            dropHiddenWindowBackground();
        }
        // Skipped when the subclass already called initImmersion during onCreate and so set
        // mTintManager, which keeps the root from being padded twice. With no root id the bar is
        // still tinted, but nothing is padded.
        if (useImmerseMode() && mTintManager == null) {
            int rootId = getRootViewId();
            initImmersion(rootId > 0 ? findViewById(rootId) : null, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Post-increment, so the hook fires only for the first started activity. Example: A starts
        // (0 to 1, foreground reported), B starts (1 to 2, nothing), A stops (2 to 1, nothing).
        if (sStartedCount++ == 0) {
            UikitHooks.AppHook hook = AppHooks.getAppHook();
            if (hook != null) {
                hook.onAppBackgoundSwitch(false);
            }
        }
        for (LifeCycleMonitor monitor : monitors()) {
            if (monitor instanceof LifecycleListener) {
                ((LifecycleListener) monitor).onStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
        for (LifeCycleMonitor monitor : monitors()) {
            monitor.onResume();
        }
        UikitHooks.ActivityHook hook = AppHooks.getActivityHook();
        if (hook != null) {
            hook.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActive = false;
        for (LifeCycleMonitor monitor : monitors()) {
            monitor.onPause();
        }
        UikitHooks.ActivityHook hook = AppHooks.getActivityHook();
        if (hook != null) {
            hook.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleMonitor monitor : monitors()) {
            monitor.onStop();
        }
        // The > 0 guard keeps the counter from going below zero. The background switch is reported
        // only when the count reaches 0.
        if (sStartedCount > 0 && --sStartedCount == 0) {
            UikitHooks.AppHook hook = AppHooks.getAppHook();
            if (hook != null) {
                hook.onAppBackgoundSwitch(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the monitors run, so isViewValid already returns false inside their
        // onDestroy.
        mDestroyed = true;
        for (LifeCycleMonitor monitor : monitors()) {
            monitor.onDestroy();
        }
        // Lets the monitors be collected with the activity, and none of them is called again.
        mMonitors.clear();
        ImmLeakFix.fixLeak(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UikitHooks.LifecycleHook hook = AppHooks.getLifecycleHook();
        // A lifecycle hook that returns true consumes the result. super is then not called, so the
        // result does not reach fragments through the platform's dispatch.
        if (hook != null && hook.onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the window background, which the activity otherwise drops when its content covers it
     * with an opaque background (a web page shows the window background while it loads). Called
     * before super.onCreate.
     */
    public void requestDisableOptimizeViewHierarchy() {
        mOptimizeViewHierarchy = false;
    }

    /** The window background is never seen under an opaque content background: not drawing it saves a pass. */
    private void dropHiddenWindowBackground() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View root = content != null && content.getChildCount() == 1 ? content.getChildAt(0) : null;
        Drawable background = root != null ? root.getBackground() : null;
        // Only a single child with an opaque background proves that the window background is fully
        // covered. A translucent or missing background keeps it.
        if (background != null && background.getOpacity() == PixelFormat.OPAQUE) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    private List<LifeCycleMonitor> monitors() {
        // A snapshot, so a callback may register or unregister monitors while the loop runs
        // without a ConcurrentModificationException.
        return new ArrayList<>(mMonitors);
    }

    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
        // Duplicates are ignored, so each monitor is called once per event.
        if (monitor != null && !mMonitors.contains(monitor)) {
            mMonitors.add(monitor);
        }
    }

    public void unregisterLifeCycleMonitor(LifeCycleMonitor monitor) {
        mMonitors.remove(monitor);
    }

    /** Resumed and not yet paused. */
    @Override
    public boolean isActive() {
        return mActive;
    }

    /** The views may be used until the activity finishes or is destroyed. */
    @Override
    public boolean isViewValid() {
        // isFinishing turns true as soon as finish() is called, before onDestroy, so the views
        // count as invalid from then on.
        return !mDestroyed && !isFinishing();
    }

    /** Whether onDestroy has run (isDestroyed() of newer platforms). */
    public boolean isDestroyed2() {
        return mDestroyed;
    }

    /** Whether the app's analytics count this activity's resumes and pauses. */
    public boolean enableMobClick() {
        return true;
    }

    public TintManager getTintManager() {
        return mTintManager;
    }

    /** Whether the activity itself lays its window under a tinted status bar after creation. */
    protected boolean useImmerseMode() {
        return true;
    }

    /** The id of the view that is kept below the status bar in immersion mode; 0 for none. */
    public int getRootViewId() {
        return 0;
    }

    /** The window flags for immersion; bit 0 (TintManager.FLAG_LAYOUT_UNDER_STATUS_BAR) lets the content lie under the bar. */
    public int getWindowsFlags() {
        return 0;
    }

    /** The colour painted under the status bar. */
    public int getStatusBarBgColor() {
        return getResources().getColor(com.bytedance.ugc.uikit.R.color.status_bar_bg);
    }

    /**
     * Lays the window under the status bar (API 19 and up) and tints the bar with
     * getStatusBarBgColor. The root view is pushed below the bar unless the window flags let the
     * content lie under it or fullScreen is true. Screens that host status bar colours
     * (StatusBarColorHost) are then given the colour and the night mode.
     */
    protected void initImmersion(View rootView, boolean fullScreen) {
        // FLAG_TRANSLUCENT_STATUS needs API 19. Below that nothing is done, and getTintManager
        // keeps returning null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int flags = getWindowsFlags();
        mTintManager = new TintManager(this, flags);
        // Example: flags 1 sets bit 0, so the root is not padded even when fullScreen is false.
        // Flags 0 with fullScreen false pads the root by the status bar height.
        immersionWindow(rootView, fullScreen || (flags & TintManager.FLAG_LAYOUT_UNDER_STATUS_BAR) != 0);
        int color = getStatusBarBgColor();
        mTintManager.setStatusBarTintColor(color);
        // Night mode is passed as 1 and day as 0, together with the tint colour just set.
        if (this instanceof StatusBarColorHost) {
            ((StatusBarColorHost) this).updateStatusBar(ThemeConfig.isNightModeToggled() ? 1 : 0, color);
        }
    }

    /** Makes the status bar translucent and, unless the content lies under it, pads the root view by its height. */
    public void immersionWindow(View rootView, boolean underStatusBar) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The bar height is added to the current top padding, so calling this twice on the same
        // view pushes it down twice.
        if (rootView != null && !underStatusBar) {
            rootView.setPadding(rootView.getPaddingLeft(),
                    rootView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
    }
}
