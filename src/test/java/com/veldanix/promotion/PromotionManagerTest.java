/*
 * Tests PromotionManager against a MockWebServer, whose dispatcher answers each path from the
 * responses map and gives 404 for the rest. The promotion.server property points URLHelper at that
 * server. fetch and load call the manager's asynchronous entry points, and await runs the main
 * looper until a posted result lands. The tests cover the fetch with its cache fallbacks, the
 * app-open flag, the impression event and the launched intent, the index kept in preferences, and
 * how failed downloads fall back or move on.
 */
package com.veldanix.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionManagerTest {
    /**
     * The path that URLHelper builds for adType interstitial and this package as the bundle.
     */
    private static final String WATERFALL = "/waterfall/interstitial/com.veldanix.promotion";

    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by request path; tests edit it between calls to change what the server answers next.
     */
    private final Map<String, MockResponse> responses = new HashMap<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return responses.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // URLHelper reads this property on every call, so each request in the test goes to the
        // mock server's port.
        System.setProperty("promotion.server", "http://localhost:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fixes ANDROID_ID so that the impression's deviceId can be compared.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchGivesTheServersListAndTheAppOpenFlagFollowsTheHeader() {
        serveWaterfall("a", "b");
        responses.get(WATERFALL).setHeader("X-AppOpen-Enabled", "true");
        PromotionManager manager = new PromotionManager(activity);

        List<Result<Waterfall>> results = new CopyOnWriteArrayList<>();
        // The second fetch starts while the first is still running; the test expects only one
        // result and one request.
        manager.FetchInterstitialAds(results::add);
        manager.FetchInterstitialAds(results::add);
        Waterfall waterfall = ((Result.Success<Waterfall>) await(results)).data;
        assertEquals("b", waterfall.getApps().get(1).getAppBundle());
        assertEquals(1, results.size());
        assertEquals(1, server.getRequestCount());
        assertTrue(manager.HasAppOpenAdvertisement());

        // This time the waterfall is served without the header, so the flag must turn false rather
        // than keep the earlier true.
        serveWaterfall("a");
        assertTrue(fetch(manager) instanceof Result.Success);
        assertFalse(manager.HasAppOpenAdvertisement());
    }

    @Test
    public void fetchFallsBackToTheCachedCopyElseFails() throws Exception {
        // The waterfall path is not in responses yet, so the server answers 404 and the test
        // expects Error.
        assertTrue(fetch(new PromotionManager(activity)) instanceof Result.Error);

        serveWaterfall("a");
        // NO_RESPONSE keeps the socket open without answering, so the 10 second read timeout fires
        // inside await's 20 second deadline and gives TimeOut.
        responses.put(WATERFALL, responses.get(WATERFALL).setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertTrue(fetch(new PromotionManager(activity)) instanceof Result.TimeOut);

        serveWaterfall("a", "b");
        fetch(new PromotionManager(activity));
        // With the server gone the request fails, and a fresh manager holds no current list, so
        // the two-entry result can only come from the cache file written by the fetch above.
        server.shutdown();
        Waterfall cached = ((Result.Success<Waterfall>) fetch(new PromotionManager(activity))).data;
        assertEquals("b", cached.getApps().get(1).getAppBundle());
    }

    @Test
    public void loadDownloadsTheEntryReportsTheImpressionAndShowsIt() {
        PromotionManager manager = fetched("a", "b");
        List<String> events = new CopyOnWriteArrayList<>();

        assertTrue(load(manager, events) instanceof Result.Success);
        // The stored index points one past the entry just tried: showing entry 0 leaves 1.
        assertEquals(1, savedIndex());
        assertEquals(1, events.size());
        JsonObject event = new Gson().fromJson(events.get(0), JsonObject.class);
        assertEquals("ImpressionInter", event.get("eventType").getAsString());
        assertEquals("device-1", event.get("deviceId").getAsString());
        assertEquals("com.veldanix.promotion", event.get("appBundle").getAsString());
        assertEquals("a", event.get("adBundle").getAsString());
        assertEquals("a", event.get("storeId").getAsString());
        // Expects the absolute URL, because serveWaterfall writes server.url into the JSON.
        assertEquals(server.url("/a.mp4").toString(), event.get("videoUrl").getAsString());
        assertEquals("Inter", event.get("adType").getAsString());
        assertEquals("Ad a", event.get("adName").getAsString());
        // The date must be a second-precision timestamp with a T separator and no zone or
        // fraction.
        assertTrue(event.get("date").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("bundleId"));
        assertEquals("Ad a", intent.getStringExtra("AdName"));
        for (String extra : new String[]{"videoFilePath", "headerFilePath", "logoFilePath", "playFilePath"}) {
            assertTrue(extra, new File(intent.getStringExtra(extra)).length() > 0);
        }
        // The start must use the fade_in enter transition on the activity the manager holds.
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void loadFromTheActivitySetLast() {
        PromotionManager manager = fetched("a");
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // setActivity replaces the constructor's activity, so the transition must land on next and
        // not on the first one.
        manager.setActivity(next);

        assertTrue(load(manager, null) instanceof Result.Success);
        assertEquals(R.anim.fade_in, shadowOf(next).getPendingTransitionEnterAnimationResourceId());
        assertNotEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void loadWithNoOrAnEmptyWaterfallFails() {
        PromotionManager manager = new PromotionManager(activity);
        assertTrue(load(manager, null) instanceof Result.Error);

        // An empty apps array fetches fine, but loading from it must still give Error.
        serveWaterfall();
        fetch(manager);
        assertTrue(load(manager, null) instanceof Result.Error);
    }

    @Test
    public void aStoredIndexPastTheEndRestartsAtTheFirstEntry() {
        // 5 lies beyond a two-entry list; the test expects the load to wrap round to entry 0 and
        // then store 1.
        activity.getSharedPreferences("WaterfallPreferences", Context.MODE_PRIVATE).edit()
                .putInt("waterfall_index_inter_shared_preferences", 5).commit();
        PromotionManager manager = fetched("a", "b");

        assertTrue(load(manager, null) instanceof Result.Success);
        assertEquals("a", shadowOf(activity).getNextStartedActivity().getStringExtra("bundleId"));
        assertEquals(1, savedIndex());
    }

    @Test
    public void aFailedVideoFallsBackToTheCachedVideoOfAnotherEntry() {
        PromotionManager manager = fetched("a", "b");
        load(manager, null);
        // Drains the first load's intent so that the next getNextStartedActivity returns the
        // second load's.
        shadowOf(activity).getNextStartedActivity();
        // With b's video gone, the second load tries entry 1; the test expects Success showing a's
        // bundle and cached a.mp4, with the index now at 2.
        responses.remove("/b.mp4");

        assertTrue(load(manager, null) instanceof Result.Success);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("a", intent.getStringExtra("bundleId"));
        assertTrue(intent.getStringExtra("videoFilePath").endsWith("/a.mp4"));
        assertEquals(2, savedIndex());
    }

    @Test
    public void aFailedHeaderFailsTheLoadAndMovesToTheNextEntry() {
        PromotionManager manager = fetched("a", "b");
        responses.remove("/a_header.png");
        // The header fails at once while the logo arrives half a second later, so the failed load
        // returns before its own logo download ends.
        responses.get("/a_logo.png").setBodyDelay(500, TimeUnit.MILLISECONDS);

        assertTrue(load(manager, null) instanceof Result.Error);
        assertEquals(1, savedIndex());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The failed load's delayed logo arrives during the next load and must stay out of it.
        assertTrue(load(manager, null) instanceof Result.Success);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("b", intent.getStringExtra("bundleId"));
        // The logo path must be entry b's own file, not the late logo from the failed load.
        assertTrue(intent.getStringExtra("logoFilePath").endsWith("/b_logo.png.png"));
    }

    /** Serves a waterfall of the given bundles, each with its four files. */
    private void serveWaterfall(String... bundles) {
        StringBuilder apps = new StringBuilder();
        for (String bundle : bundles) {
            // URLs are absolute, built from server.url, and each of the four files is served with
            // its own path as body, so every downloaded file is non-empty.
            apps.append(apps.length() > 0 ? "," : "").append(String.format(
                    "{\"appBundle\":\"%1$s\",\"adName\":\"Ad %1$s\",\"waterfallName\":\"w\",\"videoUrl\":\"%2$s.mp4\","
                            + "\"headerImageUrl\":\"%2$s_header.png\",\"logoImageUrl\":\"%2$s_logo.png\",\"playImageUrl\":\"%2$s_play.png\"}",
                    bundle, server.url("/" + bundle)));
            for (String file : new String[]{".mp4", "_header.png", "_logo.png", "_play.png"}) {
                responses.put("/" + bundle + file, new MockResponse().setBody(bundle + file));
            }
        }
        responses.put(WATERFALL, new MockResponse().setBody("{\"apps\":[" + apps + "]}"));
    }

    private PromotionManager fetched(String... bundles) {
        serveWaterfall(bundles);
        PromotionManager manager = new PromotionManager(activity);
        fetch(manager);
        return manager;
    }

    private Result<Waterfall> fetch(PromotionManager manager) {
        List<Result<Waterfall>> results = new CopyOnWriteArrayList<>();
        manager.FetchInterstitialAds(results::add);
        return await(results);
    }

    private Result<CustomInterstitial> load(PromotionManager manager, List<String> events) {
        List<Result<CustomInterstitial>> results = new CopyOnWriteArrayList<>();
        manager.DownloadIfNecessaryAndDisplayVideo(events == null ? null : events::add, results::add);
        return await(results);
    }

    private int savedIndex() {
        return activity.getSharedPreferences("WaterfallPreferences", Context.MODE_PRIVATE)
                .getInt("waterfall_index_inter_shared_preferences", -1);
    }

    /** Runs the main looper until a result arrives, then a little longer so that the load settles. */
    private static <T> T await(List<T> results) {
        // Twenty seconds leaves room for the 10 second read timeout in the TimeOut case.
        long deadline = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            // idle runs whatever has been posted to the main looper, where the results are
            // expected to arrive; Thread.yield gives other threads a turn between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertFalse("no result in time", results.isEmpty());
        return results.get(0);
    }
}
