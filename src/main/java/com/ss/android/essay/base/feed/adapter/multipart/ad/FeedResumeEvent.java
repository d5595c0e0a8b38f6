package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * The feed came back to the screen.
 */
public class FeedResumeEvent extends DownloadEvent {
}
