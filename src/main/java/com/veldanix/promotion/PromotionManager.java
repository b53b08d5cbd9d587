/*
 * Loads one cross-promotion interstitial at a time from a server-provided waterfall and shows it
 * in a separate activity. FetchInterstitialAds must succeed first, because it stores the waterfall
 * that DownloadIfNecessaryAndDisplayVideo reads; without one, a load posts an Error at once. A
 * load picks the entry at a persisted rotating index, downloads its video and three images from a
 * single background thread, and clears one flag per asset as each arrives. Whichever asset
 * finishes last reports an impression, launches the activity and posts Success. A failure that
 * ends a load advances the index so the next call tries the next entry, and results are posted
 * through a Handler bound to the looper of the thread that built the manager.
 */
package com.veldanix.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.veldanix.promotion.Unity3d.EventResultCallback;
import com.veldanix.promotion.Unity3d.EventType;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PromotionManager {
    /**
     * Created without an explicit looper, so it binds to the looper of the constructing thread,
     * and every result posted here reaches callbacks on that thread.
     */
    Handler resultHandler = new Handler();

    /**
     * Each executor has a single worker, so queued tasks run one after another in submission
     * order, and waterfall fetches never wait behind asset downloads.
     */
    ExecutorService executorServiceDownloadVideo = Executors.newSingleThreadScheduledExecutor();
    ExecutorService executorServiceDownloadWaterfallForInter = Executors.newSingleThreadScheduledExecutor();


    Activity activity;


    /**
     * isInterstitialLoading guards a whole load; the other four each track one asset, are all
     * raised at the start of a load, and are cleared one by one as their asset arrives.
     */
    boolean isInterstitialLoading = false;
    boolean isVideoLoading = false;
    boolean isIVHeaderLoading = false;
    boolean isLogoLoading = false;
    boolean isPlayLoading = false;

    /**
     * Key under which the next waterfall entry to try is persisted, so the rotation carries over
     * between runs of the app.
     */
    private String WaterfallIndexSharedPreferences = "waterfall_index_inter_shared_preferences";
    private SharedPreferences waterfallPreferences;
    /**
     * Per-app promotion settings, stored in a file named after the package with a .promotion
     * suffix; only HasAppOpenAdvertisement reads it here.
     */
    private SharedPreferences userPreferences;


    private GsonBuilder gsonBuilder;
    private CustomInterstitial customInterstitial;


    /**
     * Stops a second FetchInterstitialAds call from starting while one is in flight; each of the
     * three outcomes clears it.
     */
    boolean isWaterfallForInterLoading = false;
    /**
     * Position in the waterfall's app list of the entry being loaded; reread from preferences at
     * each load and advanced by one after a success or after a failure that ends the load.
     */
    int waterfallIndex = 0;
    /**
     * Set only by a successful waterfall fetch; until then it is null, and every load fails at
     * once.
     */
    private Waterfall interWaterfall;
    /**
     * Start of the current load in milliseconds since the epoch, used only in duration logs; the
     * constructor also sets it so those logs have a baseline.
     */
    private long startTime;

    public PromotionManager(Activity _activity) {
        activity = _activity;

        if (gsonBuilder == null) {
            gsonBuilder = new GsonBuilder();
        }

        waterfallPreferences = activity.getSharedPreferences("WaterfallPreferences", Context.MODE_PRIVATE);
        userPreferences = activity.getSharedPreferences(activity.getPackageName() + ".promotion", Context.MODE_PRIVATE);

        startTime = System.currentTimeMillis();
    }

    public void setActivity(Activity _activity) {
        activity = _activity;
    }

    /**
     * Loads the current waterfall entry and, once all four assets are present, launches the
     * interstitial and posts Success to callback. A call made while a load is running returns
     * without ever invoking callback. The event callback is stored on the shared holder before any
     * download starts because WhenEverythingIsLoaded reads it from there to report the impression.
     */
    public void DownloadIfNecessaryAndDisplayVideo(EventResultCallback eventCallback, DownloadCallback<CustomInterstitial> callback) {
        if (isInterstitialLoading) {
            return;
        }

        if (interWaterfall == null) {
            Log("CP PromotionManager waterfall does not exist");
            resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
            return;
        }

        if (interWaterfall.getApps().size() == 0) {
            Log("CP PromotionManager waterfall is empty");
            resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
            return;
        }

        CallbackHandler.getInstance().callbacks.onEventResultCallbackCallback = eventCallback;


        waterfallIndex = waterfallPreferences.getInt(WaterfallIndexSharedPreferences, 0);

        // The stored index can run past the end of the list, for example after the last entry
        // advanced it: a stored 3 with 3 apps resets to 0, while a stored 2 stays 2.
        if (waterfallIndex >= interWaterfall.getApps().size()) {
            waterfallIndex = 0;
            Log("CP PromotionManager reset to first ad");
        }

        // All five flags are raised together before the task is queued, so isEverythingLoaded
        // cannot see a cleared flag left over from the previous load.
        isInterstitialLoading = true;
        isVideoLoading = true;
        isIVHeaderLoading = true;
        isLogoLoading = true;
        isPlayLoading = true;
        // Restart the timer so success and failure logs measure only this load.
        startTime = System.currentTimeMillis();

        customInterstitial = new CustomInterstitial();
        // A download callback of this load that arrives after a newer load has begun is ignored,
        // so it neither clears the newer load's flags nor puts its files into it.
        CustomInterstitial loadingInterstitial = customInterstitial;


        // The entry is read inside the task, after waterfallIndex has been fixed above. The four
        // requests are issued back to back from this worker, and each callback completes only its
        // own asset.
        executorServiceDownloadVideo.execute(() -> {
            Waterfall.AdData adData = interWaterfall.getApps().get(waterfallIndex);

            // Image file names are the last URL segment, taken by GetFileName; the video instead
            // is named from the app bundle in the VideoDownloader call below.
            String nameHeaderFile = GetFileName(adData.getHeaderImageUrl());
            String nameLogoFile = GetFileName(adData.getLogoImageUrl());
            String namePlayFile = GetFileName(adData.getPlayImageUrl());


            VideoDownloader videoDownloader = new VideoDownloader(activity, resultHandler, adData.getVideoUrl(), adData.getAppBundle(), "/interstitial/video/");
            PhotoDownloader headerDownloader = new PhotoDownloader(activity, resultHandler, adData.getHeaderImageUrl(), nameHeaderFile, ".png", "/common/header/");
            Log("logo url :" + adData.getLogoImageUrl());
            PhotoDownloader logoDownloader = new PhotoDownloader(activity, resultHandler, adData.getLogoImageUrl(), nameLogoFile, ".png", "/common/logo/");
            PhotoDownloader playDownloader = new PhotoDownloader(activity, resultHandler, adData.getPlayImageUrl(), namePlayFile, ".png", "/common/play/");

            Log("URL CONNECTION starting video");
            videoDownloader.makeDownloadRequest(result -> {
                if (loadingInterstitial != customInterstitial) {
                    return;
                }
                // Only a video result sets adData, which both the impression payload and the
                // activity launch read.
                if (result instanceof Result.Success) {
                    Log("inter waterfall downloaded or already in cache");
                    File file = ((Result.Success<File>) result).data;
                    customInterstitial.videoFile = file;
                    customInterstitial.adData = adData;

                    isVideoLoading = false;
                    Log("path " + file.getPath());

                    if (isEverythingLoaded()) {
                        WhenEverythingIsLoaded();
                        resultHandler.post(() -> callback.onComplete(new Result.Success<>(customInterstitial)));
                    }
                }

                // A failed video download is not final: a video already in the cache can still be
                // shown, and the load fails only if the cache lookup fails or its file matches no
                // entry.
                if (result instanceof Result.Error) {
                    Log("inter waterfall Download Failed");

                    videoDownloader.TryToRetrieveFileInCache(new DownloadCallback<File>() {
                        @Override
                        public void onComplete(Result<File> result) {

                            if (result instanceof Result.Success) {
                                File file = ((Result.Success<File>) result).data;

                                boolean adFound = false;

                                // The cached file can belong to any entry, so the whole list is
                                // scanned and the first entry whose bundle plus .mp4 equals the
                                // file name becomes this ad; for example, a cached
                                // com.example.game.mp4 selects the entry with bundle
                                // com.example.game even when that entry is not at waterfallIndex.
                                for (int i = 0; i < interWaterfall.getApps().size(); i++) {
                                    Log("CP bundle id " + interWaterfall.getApps().get(i).getAppBundle());
                                    Log("CP bundle id " + file.getName());

                                    if (file.getName().equals(interWaterfall.getApps().get(i).getAppBundle() + ".mp4")) {
                                        Log("CP bundle id " + interWaterfall.getApps().get(i).getAppBundle());
                                        customInterstitial.adData = interWaterfall.getApps().get(i);
                                        adFound = true;
                                        break;
                                    }
                                }

                                // A cached video that matches no entry cannot be attributed, so
                                // the load ends as a failure and the index advances.
                                if (adFound == false) {
                                    IfAnythingGoesWrong(false);
                                    resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                                    return;
                                }

                                customInterstitial.videoFile = file;

                                isVideoLoading = false;
                                Log("path " + file.getPath());

                                if (isEverythingLoaded()) {
                                    WhenEverythingIsLoaded();
                                    resultHandler.post(() -> callback.onComplete(new Result.Success<>(customInterstitial)));
                                }
                            }

                            if (result instanceof Result.Error) {
                                IfAnythingGoesWrong(false);
                                resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                            }

                        }
                    });
                }

                // A timed-out video follows the same cache fallback as a failed one; if the
                // fallback fails, the load is logged as an other-reason failure, not a timeout.
                if (result instanceof Result.TimeOut) {
                    Log("inter waterfall Download timed out");

                    Log("inter waterfall Trying to retreive video in cache folder ...");

                    videoDownloader.TryToRetrieveFileInCache(new DownloadCallback<File>() {
                        @Override
                        public void onComplete(Result<File> result) {

                            if (result instanceof Result.Success) {
                                File file = ((Result.Success<File>) result).data;

                                boolean adFound = false;

                                for (int i = 0; i < interWaterfall.getApps().size(); i++) {
                                    Log.d("CP bundle id", interWaterfall.getApps().get(i).getAppBundle());
                                    Log.d("CP bundle id", file.getName());

                                    if (file.getName().equals(interWaterfall.getApps().get(i).getAppBundle() + ".mp4")) {
                                        Log.d("CP bundle id", interWaterfall.getApps().get(i).getAppBundle());
                                        adFound = true;
                                        customInterstitial.adData = interWaterfall.getApps().get(i);
                                        break;
                                    }
                                }

                                if (adFound == false) {
                                    IfAnythingGoesWrong(false);
                                    resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                                    return;
                                }

                                customInterstitial.videoFile = file;

                                isVideoLoading = false;
                                Log.d("path", file.getPath());

                                if (isEverythingLoaded()) {
                                    WhenEverythingIsLoaded();
                                    resultHandler.post(() -> callback.onComplete(new Result.Success<>(customInterstitial)));
                                }
                            }

                            if (result instanceof Result.Error) {
                                IfAnythingGoesWrong(false);
                                resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                            }

                        }
                    });
                }
            });

            Log("URL CONNECTION starting header");
            headerDownloader.makeDownloadRequest(new DownloadCallback<File>() {
                @Override
                public void onComplete(Result<File> result) {
                    if (loadingInterstitial != customInterstitial) {
                        return;
                    }
                    // Each image success clears only its own flag; the Success callback fires here
                    // only when this is the last of the four assets to arrive.
                    if (result instanceof Result.Success) {
                        Log("inter waterfall downloaded or already in cache");
                        File file = ((Result.Success<File>) result).data;
                        Log("path" + file.getPath());
                        customInterstitial.ivHeaderFile = file;

                        isIVHeaderLoading = false;
                        if (isEverythingLoaded()) {
                            WhenEverythingIsLoaded();
                            resultHandler.post(() -> callback.onComplete(new Result.Success<>(customInterstitial)));
                        }
                    }

                    // Image failures end the load at once with no cache fallback; Error is logged
                    // as an other-reason failure and TimeOut as a timeout.
                    if (result instanceof Result.Error) {
                        Log("inter waterfall Download Failed");
                        IfAnythingGoesWrong(false);
                        resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                    }

                    if (result instanceof Result.TimeOut) {
                        Log("inter waterfall Download timed out");
                        IfAnythingGoesWrong(true);
                        resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                    }
                }
            });


            Log("URL CONNECTION: starting logo");
            logoDownloader.makeDownloadRequest(new DownloadCallback<File>() {
                @Override
                public void onComplete(Result<File> result) {
                    if (loadingInterstitial != customInterstitial) {
                        return;
                    }
                    if (result instanceof Result.Success) {
                        Log("inter waterfall ivlogo downloaded or already in cache");
                        File file = ((Result.Success<File>) result).data;
                        Log("path " + file.getPath());
                        customInterstitial.ivLogoFile = file;

                        isLogoLoading = false;
                        if (isEverythingLoaded()) {
                            WhenEverythingIsLoaded();
                            resultHandler.post(() -> callback.onComplete(new Result.Success<>(customInterstitial)));
                        }
                    }

                    // Logo and play failures advance the index, so the next call tries the next
                    // entry. Several assets can fail in one load, and each failure that arrives before
                    // the next load begins advances the index and posts its own Error to the callback.
                    if (result instanceof Result.Error) {
                        Log("inter waterfall ivlogo Download Failed: " + ((Result.Error<File>) result).exception.getMessage());
                        IfAnythingGoesWrong(false);
                        resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                    }

                    if (result instanceof Result.TimeOut) {
                        Log("inter waterfall ivlogo Download timed out");
                        IfAnythingGoesWrong(true);
                        resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                    }
                }
            });

            Log("URL CONNECTION starting play");
            playDownloader.makeDownloadRequest(new DownloadCallback<File>() {
                @Override
                public void onComplete(Result<File> result) {
                    if (loadingInterstitial != customInterstitial) {
                        return;
                    }
                    if (result instanceof Result.Success) {
                        Log("inter waterfall ivplay downloaded or already in cache");
                        File file = ((Result.Success<File>) result).data;
                        Log("path " + file.getPath());
                        customInterstitial.ivPlayFile = file;

                        isPlayLoading = false;
                        if (isEverythingLoaded()) {
                            WhenEverythingIsLoaded();
                            resultHandler.post(() -> callback.onComplete(new Result.Success<>(customInterstitial)));
                        }
                    }

                    if (result instanceof Result.Error) {
                        Log("inter waterfall ivplay Download Failed");
                        IfAnythingGoesWrong(false);
                        resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                    }

                    if (result instanceof Result.TimeOut) {
                        Log("inter waterfall ivplay Download timed out");
                        IfAnythingGoesWrong(true);
                        resultHandler.post(() -> callback.onComplete(new Result.Error<>(new Exception())));
                    }
                }
            });

            Log("finished");
        });
    }

    /**
     * True once all four asset flags are cleared; isInterstitialLoading is not part of the check
     * and stays set until WhenEverythingIsLoaded clears it.
     */
    private boolean isEverythingLoaded() {
        return (isVideoLoading == false && isIVHeaderLoading == false && isLogoLoading == false && isPlayLoading == false);
    }

    /**
     * Returns the text after the last slash only when that slash is past index 0: "img/logo.png"
     * has its slash at 3 and gives "logo.png", while "logo.png" (index -1) and "/logo.png" (index
     * 0) both give "". A null path throws NullPointerException.
     */
    private String GetFileName(String path) {
        String returnStr = "";

        int lastIndex = path.lastIndexOf('/');

        if (lastIndex > 0) {
            returnStr = path.substring(lastIndex + 1);
        }

        return returnStr;
    }

    /**
     * Runs once per successful load, from whichever asset callback clears the last flag. The index
     * advance is committed before the launch, so the next load rotates to the next entry even if
     * starting the activity throws.
     */
    private void WhenEverythingIsLoaded() {

        waterfallIndex++;
        CommitSharedPreferences();


        long timeEndLoad = System.currentTimeMillis();

        Log("[CPTimer]CP Load Success, timer: " + (timeEndLoad - startTime) + "ms");

        // tracking
        PromotionActivity.PromotionActivityCallbacks callbacks = CallbackHandler.getInstance().callbacks;
        Log("CP android INTER");
        // The impression is reported only when the callback holder exists and an event callback
        // has been registered; the payload is the JSON string built by GetData.
        if (callbacks != null) {
            callbacks = GetCallbacks();
            if (callbacks.onEventResultCallbackCallback != null) {
                String dateAndTime = GetCurrentDateAndTime();
                String deviceId = GetDeviceId();
                String data = GetData(deviceId, dateAndTime);
                callbacks.onEventResultCallbackCallback.OnResult(data);

                Log("CP android INTER");
            }
        }

        // The loading flag is cleared only after the launch call returns, so a new load cannot
        // start in between.
        SwitchToInterstitialActivity(customInterstitial);
        isInterstitialLoading = false;
    }

    /**
     * True when any string, even an empty one, is stored under that key; the value itself is not
     * examined.
     */
    public boolean HasAppOpenAdvertisement() {
        return userPreferences.getString("X-AppOpen-Enabled", null) != null;
    }

    private int GetWaterfallIndex() {
        return waterfallIndex;
    }

    /**
     * commit writes to storage synchronously on the calling thread; its boolean success result is
     * not checked.
     */
    private void CommitSharedPreferences() {
        SharedPreferences.Editor editor = waterfallPreferences.edit();
        editor.putInt(WaterfallIndexSharedPreferences, waterfallIndex);
        editor.commit();
    }

    private PromotionActivity.PromotionActivityCallbacks GetCallbacks() {
        return CallbackHandler.getInstance().callbacks;
    }

    private EventResultCallback GetEventResultCallback() {
        return CallbackHandler.getInstance().callbacks.onEventResultCallbackCallback;
    }

    /**
     * Formats the current moment as year-month-day, a literal T, then hour:minute:second in UTC
     * with no zone suffix; a new formatter is built on each call rather than shared.
     */
    private String GetCurrentDateAndTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(new Date());
    }


    /**
     * Returns the platform's Settings.Secure ANDROID_ID string, which goes into the impression
     * payload.
     */
    private String GetDeviceId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Serializes an ImpressionInter event with Gson: the host package comes from the activity, and
     * the promoted bundle fills two argument positions. It reads customInterstitial.adData, so it
     * must run only after a video result has set it.
     */
    private String GetData(String deviceId, String dateAndTime) {
        return gsonBuilder.create().toJson(new EventResultCallback.NativeData(EventType.ImpressionInter.toString(), deviceId, activity.getPackageName(), GetPackageName(), GetVideoUrl(), dateAndTime, GetPackageName(), "Inter", GetAdName()));
    }

    /**
     * Like the three getters below, this dereferences adData on the current holder and throws
     * NullPointerException if no video result has set it.
     */
    private String GetPackageName() {
        return customInterstitial.adData.getAppBundle();
    }

    private String GetVideoUrl() {
        return customInterstitial.adData.getVideoUrl();
    }

    private String GetWaterfallName() {
        return customInterstitial.adData.getWaterfallName();
    }

    private String GetAdName() {
        return customInterstitial.adData.getAdName();
    }


    /**
     * Logs elapsed time since this load began, then skips to the next
     * entry and frees the loader for another attempt.
     */
    private void IfAnythingGoesWrong(boolean timeout) {
        long timeEndLoad = System.currentTimeMillis();
        if (timeout) {
            Log("[CPTimer] CP Fail load TimeOut, timer: " + (timeEndLoad - startTime) + "ms");
        } else {
            Log("[CPTimer] CP Fail load Other Reason, timer: " + (timeEndLoad - startTime) + "ms");
        }

        // Advancing and persisting together keeps memory and storage in step, so the failed entry
        // is skipped by the next call and after a restart.
        waterfallIndex++;
        CommitSharedPreferences();

        // The four asset flags are left set; the next load raises all of them again anyway.
        isInterstitialLoading = false;
    }

    /**
     * Fetches the interstitial waterfall from the server.
     */
    public void FetchInterstitialAds(DownloadCallback<Waterfall> callback) {
        // A second call while a fetch runs returns without ever invoking its callback.
        if (isWaterfallForInterLoading) {
            return;
        }
        isWaterfallForInterLoading = true;

        Log("FetchInterstitialAds: app bundle: " + activity.getPackageName());

        executorServiceDownloadWaterfallForInter.execute(() -> {
            String url = URLHelper.getWaterfallURL("interstitial", activity.getPackageName());
            // The current interWaterfall, which may still be null, is handed to the downloader
            // together with a cache name and a folder.
            WaterfallDownloader downloader = new WaterfallDownloader(activity, resultHandler, url, "interstitialWaterfall", interWaterfall, "/interstitial/waterfall/",true);

            downloader.makeWaterfallRequest(new DownloadCallback<Waterfall>() {
                @Override
                public void onComplete(Result<Waterfall> result) {

                    if (result instanceof Result.Success) {
                        Log("FetchInterstitialAds: downloaded : waterfall inter downloaded or already in cache");
                        // Only a success replaces the stored waterfall; on Error or TimeOut the
                        // previous one, if any, stays available to loads.
                        interWaterfall = ((Result.Success<Waterfall>) result).data;
                        isWaterfallForInterLoading = false;
                        // The result object is forwarded unchanged, so callers see Success, Error
                        // or TimeOut directly.
                        resultHandler.post(() -> callback.onComplete(result));
                    }

                    if (result instanceof Result.Error) {
                        Log("FetchInterstitialAds: fail  waterfall inter Download Failed");
                        isWaterfallForInterLoading = false;
                        resultHandler.post(() -> callback.onComplete(result));
                    }

                    if (result instanceof Result.TimeOut) {
                        Log("FetchInterstitialAds: TimeOut waterfall inter download failed");
                        isWaterfallForInterLoading = false;
                        resultHandler.post(() -> callback.onComplete(result));
                    }
                }
            });

            Log("FetchInterstitialAds executorServiceDownloadWaterfallForInter finished");
        });
    }

    private void SwitchToInterstitialActivity(CustomInterstitial customInterstitial) {
        // Créer une intention pour démarrer l'autre activité
        Intent intent = new Intent(activity, PromotionActivity.class);


        // Ajouter les données à l'intention
        intent.putExtra("videoFilePath", customInterstitial.videoFile.getPath());
        // Extra keys are the only link to the launched activity, so renaming one changes what it
        // receives; every asset file must be set here, because each getPath call dereferences it.
        intent.putExtra("headerFilePath", customInterstitial.ivHeaderFile.getPath());
        intent.putExtra("logoFilePath", customInterstitial.ivLogoFile.getPath());
        intent.putExtra("playFilePath", customInterstitial.ivPlayFile.getPath());
        intent.putExtra("bundleId", customInterstitial.adData.getAppBundle());
        intent.putExtra("videoURL", customInterstitial.adData.getVideoUrl());
        intent.putExtra("waterfallName", customInterstitial.adData.getWaterfallName());
        intent.putExtra("AdName", customInterstitial.adData.getAdName());


        // Démarrer l'autre activité
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        // Plays fade_in for the entering activity and no animation for the one being left.
        activity.overridePendingTransition(R.anim.fade_in, 0);

    }


    /**
     * Every message shares one logcat tag and a class prefix; for example, Log("x") prints
     * "[PromotionManager] x" under the tag [Veldanix][NativeSDK].
     */
    private void Log(String content) {
        String prefix = "[PromotionManager] ";
        Log.d("[Veldanix][NativeSDK]", prefix + content);
    }

    /**
     * Logs the call through the imported Logger, then starts the activity; a null intent is
     * ignored rather than passed to startActivity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

}
