/*
 * Tracks three flags from the fragment lifecycle and forwards start, resume, pause, stop and
 * destroy to its monitors. Only monitors that also implement LifecycleListener get onStart. Each
 * forward loops over a copy of the list, so a monitor may unregister itself, or register another,
 * while it is being called.
 */
package com.bytedance.ies.uikit.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: knows whether it is active (resumed) and whether its views are
 * still valid, and hands its lifecycle to the registered LifeCycleMonitors.
 */
public abstract class AbsFragment extends Fragment implements UiComponent {
    private boolean mActive;
    private boolean mViewDestroyed;
    private boolean mDestroyed;
    private final List<LifeCycleMonitor> mMonitors = new ArrayList<>();

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared again when a fragment gets a new view after onDestroyView, for example on coming
        // back from the back stack.
        mViewDestroyed = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            if (monitor instanceof LifecycleListener) {
                ((LifecycleListener) monitor).onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActive = true;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mActive = false;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Set before super, so code run from the super call already sees the view as invalid.
        mViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onDestroy();
        }
        // Dropped after the last callback, so a destroyed fragment keeps no monitor alive.
        mMonitors.clear();
    }

    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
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

    /** Attached, its view made and not yet destroyed. */
    @Override
    public boolean isViewValid() {
        // isAdded and getView cover the cases the flags miss, such as before the view exists, when
        // both flags are still false.
        return !mDestroyed && !mViewDestroyed && isAdded() && getView() != null;
    }

    /** Sets the user-visible hint when it changes. */
    public void setUserVisibleHintCompat(boolean isVisibleToUser) {
        // Skips the call when the hint already matches, so the platform's setUserVisibleHint work
        // runs only on a real change.
        if (getUserVisibleHint() != isVisibleToUser) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    /** Whether the fragment is the one the user sees (a pager's current page). */
    public boolean getUserVisibleHintCompat() {
        return getUserVisibleHint();
    }
}
