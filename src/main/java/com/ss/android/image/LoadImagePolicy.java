/*
 * Two-valued switch; neither constant carries any state or behaviour of its own.
 */
package com.ss.android.image;

/**
 * Whether images may be downloaded on the current network: ALWAYS, or NEVER (off Wi-Fi, when the
 * user turned image loading off; such images wait for a tap).
 */
public enum LoadImagePolicy {
    ALWAYS,
    NEVER
}
