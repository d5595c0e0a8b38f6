package com.ss.android.essay.base.preview;

/**
 * Posted when the user subscribed to or left a channel.
 */
public class SubscribeChangedEvent implements BaseEvent {
}
