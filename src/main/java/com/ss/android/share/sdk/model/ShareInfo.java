/*
 * A narrower read-only view than ShareChannel, holding only what a picture share needs plus its
 * item id.
 */
package com.ss.android.share.sdk.model;

/**
 * An image to share as it is (a picture message rather than a link): its local file, a title, a
 * description, a thumbnail and the item it belongs to.
 */
public interface ShareInfo {
    String getTitle();

    String getDescription();

    byte[] getThumbData();

    String getImagePath();

    long getItemId();
}
