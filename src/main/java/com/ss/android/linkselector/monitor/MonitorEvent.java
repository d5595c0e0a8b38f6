/*
 * data is an Object, so a receiver must check type before casting it, for example to
 * ApiMonitorData for TYPE_API.
 */
package com.ss.android.linkselector.monitor;

/** A link selector event: type TYPE_API carries an ApiMonitorData. */
public class MonitorEvent {

    public static final int TYPE_API = 0;

    public final int type;
    public final Object data;

    public MonitorEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
