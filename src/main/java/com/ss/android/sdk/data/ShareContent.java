/*
 * Adds nothing to ShareInfo; the constructor passes every value straight through, so the two types
 * behave the same.
 */
package com.ss.android.sdk.data;

/**
 * A page's share request under the name the web screens use; see ShareInfo.
 */
public class ShareContent extends ShareInfo {
    public ShareContent(String title, String text, String imageUrl, String shareUrl, boolean isVideo) {
        super(title, text, imageUrl, shareUrl, isVideo);
    }
}
