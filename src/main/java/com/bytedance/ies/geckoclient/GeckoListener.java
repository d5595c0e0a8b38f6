/*
 * Callback interface for the offline package client, with a success and a failure method for the
 * server version check and, by package id, for download and activation.
 */
package com.bytedance.ies.geckoclient;

/**
 * Told how the offline package client's steps went: checking the server's package versions,
 * downloading a package and activating it (by package id).
 */
public interface GeckoListener {
    void onCheckServerVersionSuccess();

    void onCheckServerVersionFail(Exception e);

    void onDownloadPackageSuccess(int geckoId);

    void onDownloadPackageFail(int geckoId, Exception e);

    void onActivatePackageSuccess(int geckoId);

    void onActivatePackageFail(int geckoId, Exception e);
}
