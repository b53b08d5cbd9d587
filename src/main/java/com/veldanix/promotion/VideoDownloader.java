package com.veldanix.promotion;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;

/** Downloads an entry's video as <bundle>.mp4, as PhotoDownloader does an image, or finds one cached. */
public class VideoDownloader extends PhotoDownloader {

    public VideoDownloader(Context context, Handler handler, String url, String bundle, String folder) {
        // The bundle is the file name, so the video is cached as <bundle>.mp4.
        super(context, handler, url, bundle, ".mp4", folder);
    }

    /** Success with any video already in the folder, else Error. */
    public void TryToRetrieveFileInCache(DownloadCallback<File> callback) {
        // Takes any file in the folder, not only this entry's. listFiles gives null when the
        // folder is missing, and its order is not fixed.
        File[] videos = folder.listFiles();
        post(callback, videos != null && videos.length > 0
                ? new Result.Success<>(videos[0])
                : new Result.Error<>(new FileNotFoundException("no cached video in " + folder)));
    }
}
