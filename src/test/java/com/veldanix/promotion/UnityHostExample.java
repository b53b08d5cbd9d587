/*
 * Drives PromotionManager as a game would, against the server at the promotion.server address or
 * the default localhost:8080. It runs one fetch, checks the app-open flag, then runs two loads and
 * prints each outcome. When a load launched PromotionActivity, that intent is built into the real
 * activity, so the shown screen is exercised too. It makes no assertions; await throws when
 * nothing arrives within 30 seconds.
 */
package com.veldanix.promotion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part, as Unity would: run the stand-in server first
 * (java stubs/PromotionServer.java 8080 stubs/promotion-server true &), then
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PromotionManager promotion = new PromotionManager(game);

        List<Result<Waterfall>> fetched = new CopyOnWriteArrayList<>();
        promotion.FetchInterstitialAds(fetched::add);
        Result<Waterfall> waterfall = await(fetched);
        // A failed fetch prints the Result subclass name, TimeOut or Error.
        System.out.println("fetch: " + (waterfall instanceof Result.Success
                ? ((Result.Success<Waterfall>) waterfall).data.getApps().size() + " apps"
                : waterfall.getClass().getSimpleName()));
        System.out.println("app-open advertisement: " + promotion.HasAppOpenAdvertisement());

        // Each load gets its own result list, because await returns the list's first element.
        for (int load = 1; load <= 2; load++) {
            List<Result<CustomInterstitial>> loaded = new CopyOnWriteArrayList<>();
            promotion.DownloadIfNecessaryAndDisplayVideo(
                    json -> System.out.println("impression: " + json), loaded::add);
            Result<CustomInterstitial> result = await(loaded);
            System.out.println("load " + load + ": " + result.getClass().getSimpleName());

            // Null when the load started no activity, as after an Error.
            Intent shown = shadowOf(game).getNextStartedActivity();
            if (shown != null) {
                // setup runs onCreate, so the video and images are loaded from the intent's paths.
                Robolectric.buildActivity(PromotionActivity.class, shown).setup();
                System.out.println("PromotionActivity shows " + shown.getStringExtra("AdName")
                        + " (" + shown.getStringExtra("bundleId") + "), video " + shown.getStringExtra("videoFilePath"));
            }
        }
    }

    /** Runs the main looper until a result arrives, for 30 seconds at most. */
    private static <T> T await(List<T> results) {
        long deadline = System.currentTimeMillis() + 30000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Throwing here, rather than returning null, stops the run at the first call whose result
        // never arrives.
        if (results.isEmpty()) {
            throw new IllegalStateException("no result in 30 seconds");
        }
        return results.get(0);
    }
}
