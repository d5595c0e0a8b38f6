/*
 * Write-only, like VideoMetaInfo: both strings are set by the caller and reach a VideoLog through
 * setVersionInfo.
 */
package com.ss.android.essay.mi_videoplay.model.videolog;

/**
 * The player and engine that the logged plays ran on.
 */
public class VideoVersionInfo {
    private String playerVersion;
    private String engineVersion;

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }
}
