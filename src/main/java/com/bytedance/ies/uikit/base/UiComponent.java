/*
 * Adds an active check to ViewHost's view check, so helpers can test both before touching the
 * screen.
 */
package com.bytedance.ies.uikit.base;

/**
 * A screen of the ui kit (AbsActivity, AbsFragment) handed to helpers that must know whether it
 * is still shown: its views are valid and it is active (resumed).
 */
public interface UiComponent extends ViewHost {
    boolean isActive();
}
