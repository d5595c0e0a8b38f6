package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * The detail page came back to the screen.
 */
public class DetailResumedEvent extends DownloadEvent {
}
