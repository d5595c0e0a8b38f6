package com.ss.android.essay.base.preview;

/**
 * Posted when the user's profile was updated.
 */
public class ProfileUpdateEvent implements BaseEvent {
}
