/*
 * Describes one row of the directory switcher. Media are appended in the loader's order, and
 * getCount and getCover derive the row's number and picture from that list, an optional explicit
 * total and the camera flag. The all-media entry differs only in its constructor, which sets a
 * fixed path and a cover.
 */
package com.ss.android.essay.media.chooser;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of media for the directory switcher: its path and media, or the "all media" entry
 * (with a cover and the total count).
 */
public class MediaDirectory {
    private final String path;
    private final boolean all;
    private final MediaModel cover;
    private final List<MediaModel> medias = new ArrayList<>();
    private boolean hasCamera;
    /**
     * -1 means unset, so getCount falls back to the list size.
     */
    private int totalCount = -1;

    public MediaDirectory(String path) {
        this.path = path;
        this.all = false;
        this.cover = null;
    }

    public MediaDirectory(boolean all, MediaModel cover) {
        // The all-media entry is given "/" as its path; rows show a separate label for it instead
        // of getName.
        this.path = "/";
        this.all = all;
        this.cover = cover;
    }

    public void setHasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public void addMedia(MediaModel media) {
        medias.add(media);
    }

    public void addMedia(int index, MediaModel media) {
        medias.add(index, media);
    }

    public List<MediaModel> getMedias() {
        return medias;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isAll() {
        return all;
    }

    /** The folder's last path segment. */
    public String getName() {
        int slash = path.lastIndexOf('/');
        // No slash, or a slash at the very end, returns the whole path: "/a/b" gives "b", while
        // "/" and "a/" come back unchanged.
        return slash >= 0 && slash < path.length() - 1 ? path.substring(slash + 1) : path;
    }

    /** The number of media, the camera cell aside. */
    public int getCount() {
        int count = totalCount >= 0 ? totalCount : medias.size();
        // The camera cell is subtracted from the explicit total as well, so with hasCamera set
        // that total must include the cell; for example, 10 entries with the cell give 9.
        return hasCamera ? count - 1 : count;
    }

    /** The picture shown for the folder: the given cover, else its first medium. */
    public MediaModel getCover() {
        if (cover != null) {
            return cover;
        }
        for (MediaModel media : medias) {
            // Id -1 marks the camera cell, which has no file, so it is passed over; null when
            // nothing else is in the folder.
            if (media.getId() != -1L) {
                return media;
            }
        }
        return null;
    }
}
