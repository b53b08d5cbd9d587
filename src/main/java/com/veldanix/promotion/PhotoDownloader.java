/*
 * Fetches one URL into a file under the cache dir on the calling thread and hands the outcome to
 * the callback through the Handler. A file that already exists counts as a hit, and no request is
 * made. On any failure the partial file is deleted, so the next call tries again. connect and
 * failure are shared with WaterfallDownloader, and post with VideoDownloader.
 */
package com.veldanix.promotion;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.file.Files;

/**
 * Downloads one file into a folder of the cache dir, on the calling thread, unless it is there
 * already; the result is posted to the handler.
 */
public class PhotoDownloader {
    private static final int TIMEOUT_MS = 10000;

    protected final Handler handler;
    protected final File folder;
    private final String url;
    private final File file;

    public PhotoDownloader(Context context, Handler handler, String url, String fileName, String extension, String folder) {
        this.handler = handler;
        this.url = url;
        this.folder = new File(context.getCacheDir(), folder);
        this.file = new File(this.folder, fileName + extension);
    }

    public void makeDownloadRequest(DownloadCallback<File> callback) {
        Result<File> result;
        // Existence is the whole cache test; this is sound because a file only stays after a
        // complete copy, since any failure deletes it.
        if (file.exists()) {
            result = new Result.Success<>(file);
        } else {
            try (InputStream in = connect(url).getInputStream()) {
                folder.mkdirs();
                Files.copy(in, file.toPath());
                result = new Result.Success<>(file);
            } catch (Exception e) {
                file.delete();
                result = failure(e);
            }
        }
        post(callback, result);
    }

    protected <T> void post(DownloadCallback<T> callback, Result<T> result) {
        handler.post(() -> callback.onComplete(result));
    }

    /** Opens a GET on url; any status but 200 is an IOException. */
    static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // getResponseCode sends the request and waits, bounded by the 10 second connect and read
        // timeouts; a timeout throws SocketTimeoutException, which failure turns into TimeOut.
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " for " + url);
        }
        return connection;
    }

    /**
     * Only SocketTimeoutException becomes TimeOut; a refused connection or the IOException that
     * connect throws for a 404, for example, gives Error.
     */
    static <T> Result<T> failure(Exception e) {
        return e instanceof SocketTimeoutException ? new Result.TimeOut<>() : new Result.Error<>(e);
    }
}
