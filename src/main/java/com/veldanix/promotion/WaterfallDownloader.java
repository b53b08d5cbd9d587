/*
 * Fetches the waterfall JSON on the calling thread, parses it with Gson, and writes the parsed
 * list back out as a cache file. It also records the X-AppOpen-Enabled header in the app's private
 * preferences, then posts the outcome to the Handler. When any step throws, fallback answers with
 * the cached file if useCache allows it, then with the caller's current waterfall, and only then
 * with TimeOut or Error. A Success can therefore carry an older list.
 */
package com.veldanix.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Fetches a waterfall on the calling thread, keeps it as <name>.json in a folder of the cache dir
 * and the server's X-AppOpen-Enabled header in the preferences; the result is posted to the handler.
 */
public class WaterfallDownloader {
    private static final String APP_OPEN_HEADER = "X-AppOpen-Enabled";

    private final Context context;
    private final Handler handler;
    private final String url;
    private final File file;
    private final Waterfall current;
    private final boolean useCache;
    private final Gson gson = new Gson();

    public WaterfallDownloader(Context context, Handler handler, String url, String name, Waterfall current, String folder, boolean useCache) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        // The folder is not created here; request makes it just before the first write.
        this.file = new File(new File(context.getCacheDir(), folder), name + ".json");
        this.current = current;
        this.useCache = useCache;
    }

    public void makeWaterfallRequest(DownloadCallback<Waterfall> callback) {
        Result<Waterfall> result = request();
        handler.post(() -> callback.onComplete(result));
    }

    private Result<Waterfall> request() {
        try {
            HttpURLConnection connection = PhotoDownloader.connect(url);
            Waterfall waterfall;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                waterfall = gson.fromJson(reader, Waterfall.class);
            }
            // The copy is saved only after parsing succeeded, so a malformed body never overwrites
            // a good cache file; a failed write still sends the whole request to fallback, even
            // though a fresh list was parsed.
            file.getParentFile().mkdirs();
            try (Writer writer = Files.newBufferedWriter(file.toPath())) {
                gson.toJson(waterfall, writer);
            }
            String appOpen = connection.getHeaderField(APP_OPEN_HEADER);
            // commit writes synchronously; a missing header removes the key rather than keeping
            // the last value, which PromotionManagerTest relies on when the flag turns off.
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + ".promotion", Context.MODE_PRIVATE).edit();
            (appOpen == null ? editor.remove(APP_OPEN_HEADER) : editor.putString(APP_OPEN_HEADER, appOpen)).commit();
            return new Result.Success<>(waterfall);
        } catch (Exception e) {
            return fallback(e);
        }
    }

    /** The cached copy, else the current waterfall, else the failure as TimeOut or Error. */
    private Result<Waterfall> fallback(Exception failure) {
        // useCache gates only the file; current is still returned when it is false.
        if (useCache && file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                return new Result.Success<>(gson.fromJson(reader, Waterfall.class));
            } catch (Exception unreadable) {
                // an unreadable copy counts as none
            }
        }
        return current != null ? new Result.Success<>(current) : PhotoDownloader.failure(failure);
    }
}
