/*
 * Callback that receives the text, contact string and image bitmap of a feedback that was sent.
 */
package com.ss.android.essay.module.feedback;

import android.graphics.Bitmap;

public interface FeedbackCallback {
	public void onFeedbackSent(String content, String contact, Bitmap imageBitmap);
}
