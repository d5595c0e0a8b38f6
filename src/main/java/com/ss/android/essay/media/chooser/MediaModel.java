/*
 * Value object for one grid cell. Id and file path are fixed at construction and together decide
 * equality, while thumbnail and duration are filled in later by whoever reads the row. The camera
 * cell is built through the factory method rather than the constructor.
 */
package com.ss.android.essay.media.chooser;

/**
 * One picture or video on the device (a media store row): its id, file, kind (TYPE_IMAGE,
 * TYPE_VIDEO or TYPE_GIF), thumbnail and, for a video, its duration in milliseconds. Id -1 is the
 * camera cell that leads the grid.
 */
public class MediaModel {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_GIF = 2;

    private final long id;
    private final String filePath;
    private final int type;
    /**
     * Null until set; getThumbnail then falls back to the file path.
     */
    private String thumbnail;
    private long duration;

    public MediaModel(long id, String filePath, int type) {
        this.id = id;
        this.filePath = filePath;
        this.type = type;
    }

    /** The camera cell, for media of the given kind. */
    public static MediaModel buildCameraModel(int type) {
        // Since type is not part of equals, any two camera cells compare equal, whatever their
        // kind.
        return new MediaModel(-1L, null, type);
    }

    public long getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }

    /** A small picture of it: the video's thumbnail file, else the file itself. */
    public String getThumbnail() {
        // Images need no separate thumbnail because the file path is used; the result is null only
        // when both are null, as for the camera cell.
        return thumbnail != null ? thumbnail : filePath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaModel)) {
            return false;
        }
        MediaModel other = (MediaModel) o;
        // Type, thumbnail and duration are ignored: two rows with the same id and path compare
        // equal.
        return id == other.id && (filePath == null ? other.filePath == null : filePath.equals(other.filePath));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, folding the 64-bit id to 32 bits as Long.hashCode
        // does; a null path adds 0, so equal models hash alike.
        return (int) (id ^ (id >>> 32)) * 31 + (filePath != null ? filePath.hashCode() : 0);
    }
}
