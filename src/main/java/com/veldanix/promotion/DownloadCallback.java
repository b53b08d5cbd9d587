package com.veldanix.promotion;

/** Receives the result of a download, on the thread of the Handler that the downloader was given. */
public interface DownloadCallback<T> {
    /**
     * Each request to the shown downloaders posts exactly one result here.
     */
    void onComplete(Result<T> result);
}
