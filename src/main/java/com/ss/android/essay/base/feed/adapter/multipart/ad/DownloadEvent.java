package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * Posted on the EventBus when the ads' download and install states may have changed (the feed or
 * the detail page comes back): ad rows check again whether their app opens.
 */
public class DownloadEvent {
}
