/*
 * A plain mutable holder with public fields and no validation; either url may be null.
 */
package com.ss.android.essay.base.feed.data;

/**
 * An item label (hot, top ...) that the server settings define: its number and the icon urls for
 * day and night mode.
 */
public class LabelRes {
    public int label;
    public String dayUrl;
    public String nightUrl;
}
