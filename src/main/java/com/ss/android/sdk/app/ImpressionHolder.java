/*
 * Keeps the impression type and id the adapter binds apart from the pair last shown, so a rebind
 * to another item can be told from the stay still being recorded.
 */
package com.ss.android.sdk.app;

/**
 * A list row that reports impressions: what it shows (type and id) is set on each bind, and the
 * ImpressionGroup records the row once it has been hidden again.
 */
public abstract class ImpressionHolder extends StayTimeHolder {
    int impressionType;
    String impressionId;
    /** What was bound when the row was last shown; recorded when it is hidden. */
    int shownType;
    String shownId;

    public void setImpressionInfo(int type, String id) {
        this.impressionType = type;
        this.impressionId = id;
    }
}
